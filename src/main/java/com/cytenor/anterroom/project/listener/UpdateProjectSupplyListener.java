/*
 * Success callback for a project supply update; start, error and finish events come from
 * BaseListener.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface UpdateProjectSupplyListener extends BaseListener {
    void updateProjectSupplyOnSuccess();
}
