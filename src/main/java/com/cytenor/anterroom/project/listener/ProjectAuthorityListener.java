/*
 * Completion callback for setting project authority; ProjectAuthorityModelImpl calls it when the
 * service reports success.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectAuthorityListener extends BaseListener {
    void setAuthorityListener();
}
