/*
 * Delivers a ProjectInfo after project member details are modified.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.ProjectInfo;

//修改项目内组员信息
public interface OnModifyProjectMemberListener extends BaseListener {
    void modifyProjectMemberSuccess(ProjectInfo projectInfo);
}
