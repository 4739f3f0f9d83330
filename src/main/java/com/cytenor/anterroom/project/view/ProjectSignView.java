/*
 * Callbacks an implementing screen receives for project sign-in actions: creating a sign-in
 * returns its ProjectSignInfo, while cancelling, setting the reminder time and saving entities
 * return nothing.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectSignView extends BaseView{
    /**
     * 添加签到成功
     */
    void onCreateProjectSignSuccess(ProjectSignInfo signInfo);

    /**
     * 取消签到成功
     */
    void onCancelProjectSignSuccess();

    /**
     * 设置签到时间成功
     */
    void onSetProjectSignRemindSuccess();

    /**
     * 保存签到人数成功
     */
    void onSaveProjectSignEntitiesSuccess();
}
