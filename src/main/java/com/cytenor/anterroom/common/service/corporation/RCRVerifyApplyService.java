/*
 * Sends one verification apply through the inherited execute. sendVerifyApple puts token, userId,
 * the int applyType, the sender and receiver peer ids (each with its TX id) and a message into one
 * RJsonParams. It passes them under the operation name sendVerifyApply.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

public class RCRVerifyApplyService extends RCompanyRootService {

    private static RCRVerifyApplyService sInstance;

    public static RCRVerifyApplyService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRVerifyApplyService();
        }
        return sInstance;
    }

    /**
     * The method is named sendVerifyApple, but the string given to execute is "sendVerifyApply".
     * Renaming either one does not change the other.
     */
    public void sendVerifyApple(String token, String userId, int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("applyType", applyType);
        jsonParams.put("senderPeerId", senderPeerId);
        jsonParams.put("senderPeerTXId", senderPeerTXId);
        jsonParams.put("receivePeerId", receivePeerId);
        jsonParams.put("receivePeerTXId", receivePeerTXId);
        jsonParams.put("message", message);
        execute("sendVerifyApply", jsonParams, callback);
    }
}
