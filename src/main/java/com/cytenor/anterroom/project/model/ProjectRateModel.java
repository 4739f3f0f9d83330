/*
 * Declares listing, modifying and creating project rate records, with the caller supplying the
 * token and user id. In ProjectRateModelImpl, the list reads also refill the given phase's rate
 * list.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.project.listener.ProjectRateListener;

import org.json.JSONObject;

public interface ProjectRateModel{
    void getList(String token, String userID, String projectID, String conditions, ProjectPhaseInfo projectPhaseInfo,ProjectRateListener projectRateListener);
    void modify(String token, String userID, String projectID, JSONObject dbObjects,ProjectRateListener projectRateListener);
    void create(String token, String userID, String projectID, JSONObject dbObjects,ProjectRateListener projectRateListener);
    /**
     * Unlike getList, this takes no conditions string; the query is built from the phase's id.
     */
    void getProjectRateListOfNoResult(String token, String userID, String projectID,ProjectPhaseInfo projectPhaseInfo,ProjectRateListener projectRateListener);
}
