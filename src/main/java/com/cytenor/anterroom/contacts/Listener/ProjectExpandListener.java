/*
 * Extends the group-list hooks with sub-project child clicks and an operation-button click that
 * passes the clicked view and its project.
 */
package com.cytenor.anterroom.contacts.Listener;

import android.view.View;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;

public interface ProjectExpandListener extends GroupExpandListener{
    boolean onChildClickListener(SubProjectInfo subProjectInfo);//子项目的点击事件
    boolean onOperatorListener(View view, ProjectInfo projectInfo);//群的操作按钮的点击事件
}
