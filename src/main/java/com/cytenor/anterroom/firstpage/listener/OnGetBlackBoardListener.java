/*
 * Receives the flattened blackboard entries, plus the start, error and finish events inherited
 * from BaseListener.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface OnGetBlackBoardListener extends BaseListener{

    void onGetBlackBoardListener(ArrayList<ProjectBlackBoardInfo> blackBoardInfoList);
}
