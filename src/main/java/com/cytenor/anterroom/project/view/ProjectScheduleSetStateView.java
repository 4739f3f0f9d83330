/*
 * Callbacks an implementing screen receives after schedule entries are marked accepted or
 * finished, each carrying the affected entries as an ArrayList.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectScheduleSetStateView  extends BaseView{
    /**
     * 接受项目日历成功
     */
    void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);

    /**
     * 完成项目日历成功
     */
    void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos);
}
