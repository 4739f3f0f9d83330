/*
 * Declares one call that submits applyResult for the application with the given id.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;

public interface VerifyApplyModel {
    void receiveVerifyApply(String token,String userId,String id,int applyResult,AcceptVerifyApplyListener linstener);
}
