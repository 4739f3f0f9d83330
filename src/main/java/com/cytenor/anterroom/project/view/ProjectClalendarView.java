/*
 * Callbacks delivering a project's schedule entries for the calendar and the calendar's dot data,
 * which arrives as one ids string.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectClalendarView extends BaseView{
    /**
     * 获取项目具体日历数据成功
     */
    void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> scheduleInfos);

    /**
     * 获取项目日历日期信息
     */
    void onGetProjectDotListSuccess(String ids);
}
