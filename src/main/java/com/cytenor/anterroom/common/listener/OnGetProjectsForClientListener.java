/*
 * Extends BaseListener with one extra no-argument success callback for fetched projects.
 */
package com.cytenor.anterroom.common.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetProjectsForClientListener extends BaseListener{
    void OnGetProjectsForClientOnSuccess();
}
