/*
 * Callbacks an implementing screen receives for project ratings: the fetched rating list, and the
 * ProjectRateInfo returned after a rating is created or modified.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectRateView extends BaseView{
    /**
     * 获取评价列表成功
     */
    void onGetProjectRateListSuccess(List<ProjectRateInfo> List);
    /**
     * 创建项目评价成功
     */
    void onCreateProjectRateSuccess(ProjectRateInfo rateInfo);
    /**
     * 修改项目评价成功
     */
    void onModifyProjectRateSuccess(ProjectRateInfo rateInfo);
}
