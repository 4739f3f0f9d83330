/*
 * Declares one operation that fetches a project's payment records and delivers them to a listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectPayLisntener;

public interface ProjectPayModel {
    void getProjectPayList(String token, String userId, String projectId, String condition, ProjectPayLisntener payLisntener);
}
