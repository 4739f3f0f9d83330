/*
 * Requests two calendar views of a project over a date range, the days that carry marks and the
 * reminder list, and passes each result unchanged to the view. Both requests use this object as
 * listener, so the inherited handlers show and hide progress and toast errors.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.project.listener.ProjectCalendarListener;
import com.cytenor.anterroom.project.model.ProjectCalendarModel;
import com.cytenor.anterroom.project.model.ProjectClalendarModelImpl;
import com.cytenor.anterroom.project.view.ProjectClalendarView;

import java.util.List;

public class ProjectClalendarPresenter extends BasePresenter implements ProjectCalendarListener {

    private ProjectClalendarView projectClalendarView;
    private ProjectCalendarModel projectCalendarModel;
    public ProjectClalendarPresenter(ProjectClalendarView projectClalendarView){
        super(projectClalendarView);
        this.projectClalendarView = projectClalendarView;
        projectCalendarModel = new ProjectClalendarModelImpl();
    }

    public void getProjectDotList(String projectId, String fromDate, String toDate, String userId){
        projectCalendarModel.getProjectDotList(projectId, fromDate, toDate, userId, this);
    }

    public void getProjectReminderList(String projectId, String fromDate, String toDate, String userId){
        projectCalendarModel.getProjectReminderList(projectId, fromDate, toDate, userId, this);
    }

    /**
     * ymds arrives as one string and is passed through without parsing; this presenter does not
     * split it into days.
     */
    @Override
    public void onGetProjectDotListListener(String ymds) {
        projectClalendarView.onGetProjectDotListSuccess(ymds);
    }

    @Override
    public void onGetProjectScheduleListener(List<ProjectScheduleInfo> projectScheduleList) {
        projectClalendarView.onGetProjectScheduleSuccess(projectScheduleList);
    }
}
