/*
 * Sends a verification application between a sender and a receiver, each given by company id and
 * user id, with a message.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface CRVerifyApplyModel {
    void sendVerifyApply(String mtoken, String muserid, int applyType,String senderCompanyId,
                                  String senderUserId,String receiverCompanyId,String receiverUserId
            , String message, BaseListener listener);
}
