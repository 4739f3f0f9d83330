/*
 * BaseListener callback with two hooks: one receives module states as a ProjectModuleStateInfo
 * list, and the other takes no arguments.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface ProjectModuleStateListener extends BaseListener {
    void onGetProjectModuleStateListener( ArrayList<ProjectModuleStateInfo> infoArrayList);
    void onCreateDataStateListener();
}
