/*
 * Declares two ways to set a schedule item's state, finish and accept, each reporting back through
 * its own listener type.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ScheduleSetAcceptStateListener;
import com.cytenor.anterroom.project.listener.ScheduleSetFinishStateListener;

/**
 * 设置项目进度任务状态Model接口
 */
public interface ProjectScheduleSetStateModel {

    void setProjectScheduleFinishState(String token, String userId, String projectId, String projectScheduleId, int state, ScheduleSetFinishStateListener listener);

    void setProjectScheduleAcceptState(String token, String userId, String projectId, String projectScheduleId, int state, ScheduleSetAcceptStateListener listener);
}
