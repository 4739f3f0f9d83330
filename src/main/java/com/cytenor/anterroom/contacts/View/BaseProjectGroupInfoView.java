/*
 * View callbacks for project-group member edits. Removal reports the group and the list of
 * selected members, while modification reports success only.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface BaseProjectGroupInfoView extends BaseView
{
    void onRemoveProjectGroupMemberSuccess(SubProjectInfo projectGroupInfo, ArrayList<MemberInfo> selectedMembers);
    void onModifyMemberSuccess();
}
