/*
 * View callbacks for group operations. Quitting and adding members hand back the GroupInfo, while
 * member removal and group deletion report success only.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface BaseGroupInfoView extends BaseView
{
     void onQuitSuccess(GroupInfo groupInfo);
    void onRemoveMemberSuccess();
    void onAddMemberSuccess(GroupInfo groupInfo);
    void onDeleteGroupSuccess();
}
