/*
 * Declares the verification requests a user can send: a general one chosen by intType, a friend
 * request, a group request and two project requests that carry applicant details.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;

import org.json.JSONObject;

public interface SendVerifyApplyModel
{
    void sendVerifyApply(int intType, String token, String RelationId, String CompanyId, String Content, String Name, final SendVerifyApplyListener sendVerifyApplyService);

    void sendFriendVerifyApply(String token, String FriendId, String content, final SendVerifyApplyListener sendVerifyApplyService);

    void sendGroupVerifyApply(String token, String RelationId, int modular, String remark, final SendVerifyApplyListener sendVerifyApplyService);

    /**
     * The two project variants report through BaseListener rather than SendVerifyApplyListener.
     * The address-list variant also takes a JSON Body.
     */
    void sendProjectVerifyApply(String token, String RelationId, String CompanyId, String remark, String name, String phone, String position, String email, String jobTitle, String branch, final BaseListener sendVerifyApplyService);

    void sendProjectVerifyApplyofAddressList(String token, String RelationId, String CompanyId, String remark, String name, String phone, JSONObject Body, String position, final BaseListener sendVerifyApplyService);
}
