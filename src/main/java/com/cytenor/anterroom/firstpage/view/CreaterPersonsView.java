/*
 * View callback that receives the users who created a project's blackboard entries.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface CreaterPersonsView extends BaseView{

    void onGetCreaterPersonsSuccess(ArrayList<UserInfo> creaters);

}
