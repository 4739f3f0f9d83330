/*
 * View callback that receives the newly created group's GroupInfo on success.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface CreateGroupView extends BaseView
{
    void onCreateGroupSuccess(GroupInfo groupInfo);
}
