/*
 * View callbacks for getting a project's module states as a list of ProjectModuleStateInfo and for
 * confirming that a module state change succeeded.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectModuleStateView extends BaseView {
    void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> moduleInfo);

    void onModifyProjectModuleStateSuccess();
}
