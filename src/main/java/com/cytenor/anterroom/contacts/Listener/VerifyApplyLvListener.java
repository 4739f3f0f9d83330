/*
 * Callbacks from a list of verification applications: accept, delete, or open the applicant's
 * details.
 */
package com.cytenor.anterroom.contacts.Listener;

import android.view.View;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;

public interface VerifyApplyLvListener
{
    /**
     * Passes the row view and its position along with the application.
     */
    void onAcceptVerifyApplyListener(View view,VerifyApplyInfo info,int position);
    /**
     * The id is passed separately from the info object.
     */
    void onDeleteVerifyApplyListener(int vapID,VerifyApplyInfo info);
    void onClickItemVerifyFriendInfo(UserInfo friendInfo, String verifyID);
}
