/*
 * View callback receiving a project's blackboard entries, whether loaded from the server or the
 * local store.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectBlackboardView extends BaseView{

    void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> blackBoardInfos);
}
