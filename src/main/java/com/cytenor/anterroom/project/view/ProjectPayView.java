/*
 * One callback an implementing screen receives with the loaded list of project pay records.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectPayView extends BaseView {

    void onGetProjectPaySuccess(List<ProjectPayInfo> pays);

}
