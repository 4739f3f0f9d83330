/*
 * Wraps five server actions on message applications and audio/video chats behind one lazily
 * created shared instance. Each method builds a fresh RJsonParams with the caller's token and
 * userId plus its own arguments under fixed key names. It then passes the action name, the params
 * and the callback to the inherited execute. Results reach the caller only through that callback.
 * No request state is kept between calls; the only field is the instance reference.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RMessageApplyService extends RBaseService {
    /**
     * The single instance returned by getInstance; it stays null until the first call.
     */
    private static RMessageApplyService sInstance=null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RMessageApplyService getInstance(){
        if (sInstance == null) {
            sInstance = new RMessageApplyService();

        }

        return sInstance;
    }


    /**
     * conditions is sent as given under the key conditions; no format is imposed here.
     */
    public void getMessageApply(String token, String userId, String conditions,RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("conditions", conditions);
        execute("getMessageApply",rJsonParams,rServiceCallback);
    }

    /**
     * applyType travels as an int beside the four ids. None of the ids is checked here before
     * being put into the params.
     */
    public void sendMessageApply(String token, String userId, String txUserId, String receivePeerId, String receivePeerTXId, String chatRoomId, int applyType, RServiceCallback rServiceCallback)
            throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("txUserId", txUserId);
        rJsonParams.put("receivePeerId", receivePeerId);
        rJsonParams.put("receivePeerTXId", receivePeerTXId);
        rJsonParams.put("chatRoomId", chatRoomId);
        rJsonParams.put("applyType", applyType);
        execute("sendMessageApply",rJsonParams,rServiceCallback);
    }

    /**
     * Answers the application named by applyId with the int state; the code itself gives no
     * meaning to particular state values.
     */
    public void receiveMessageApply(String token, String userId, String applyId, int state,RServiceCallback rServiceCallback)throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("applyId", applyId);
        rJsonParams.put("state", state);
        execute("receiveMessageApply",rJsonParams,rServiceCallback);
    }

    /**
     * Sends only applyId besides the credentials, so the application is identified solely by that
     * id.
     */
    public void closeMessageApply(String token, String userId, String applyId,RServiceCallback rServiceCallback)throws  UnsupportedEncodingException{
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("applyId", applyId);
        execute("closeMessageApply",rJsonParams,rServiceCallback);
    }

    /**
     * Targets a chat session by chatAVId under the same credential keys as the application
     * methods.
     */
    public void closeChatAV(String token, String userId, String chatAVId,RServiceCallback rServiceCallback)throws JSONException, UnsupportedEncodingException {
        RJsonParams rJsonParams = new RJsonParams();
        rJsonParams.put("token", token);
        rJsonParams.put("userId", userId);
        rJsonParams.put("chatAVId", chatAVId);
        execute("closeChatAV",rJsonParams,rServiceCallback);
    }
}
