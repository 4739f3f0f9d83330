/*
 * View callbacks for project actions: attention, hiding, listing the project's manager users, and
 * changing its top setting, which returns the updated ProjectInfo.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectView extends BaseView
{
    void onAttentionProjectSuccess();
    void onHideProjectSuccess();
    /**
     * Delivers the managers as ProjectManagerUserInfo entries.
     */
    void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagers);
    void onModifyProjectTopSuccess(ProjectInfo projectInfo);
}
