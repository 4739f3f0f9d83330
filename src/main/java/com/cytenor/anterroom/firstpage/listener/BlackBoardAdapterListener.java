/*
 * Callback fired with the blackboard entry whose item was clicked.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;

public interface BlackBoardAdapterListener {

    void onClickBlackBoardItemListener(ProjectBlackBoardInfo blackBoardInfo);
}
