/*
 * Callback an implementing screen receives after a project phase is modified.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectPhaseView extends BaseView{
        /**
         * 修改项目阶段成功
         */
        void onModifyProjectPhaseSuccess();

}
