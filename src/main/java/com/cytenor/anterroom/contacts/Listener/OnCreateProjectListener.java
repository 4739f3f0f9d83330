/*
 * Combines project-info and single-group callbacks with a creation hook, so one implementer
 * receives all of them.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

public interface OnCreateProjectListener extends BaseListener,OnGetProjectInfoListenter,OnGetSignleGroupListener {
    void onCreateProjectListener();
}
