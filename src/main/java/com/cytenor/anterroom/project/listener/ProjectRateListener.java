/*
 * Callbacks for project rate records: a fetched list, a newly created record and a modified
 * record, each delivered as ProjectRateInfo objects.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectRateListener extends BaseListener
{
    void onGetProjectRateListLisntener(List<ProjectRateInfo> projectRateList);

    void onCreateProjectRateLisntener(ProjectRateInfo projectRateInfo);

    void onModifyProjectRateLisntener(ProjectRateInfo projectRateInfo);
}
