/*
 * Delivers the list of phases fetched for a project as ProjectPhaseInfo objects.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectStageListener extends BaseListener
{
    void onGetProjectPhasesLisntener(List<ProjectPhaseInfo> projectPhaseInfoList);
}
