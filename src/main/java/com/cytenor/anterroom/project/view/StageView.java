/*
 * Single callback an implementing screen receives with the loaded list of project phases.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface StageView extends BaseView{

    /**
     * 获取项目阶段数据成功
     */
    void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos);

}
