/*
 * Builds request parameters for verification applications (querying them, sending them between
 * peers, answering them and sending project invitations) and passes each to the inherited execute
 * with an operation name and the caller's callback. Every call creates its own RJsonParams and
 * starts it with token and userId, so each one is made on behalf of a signed-in user. Peers and
 * project groups are identified by an id together with a TX id, both supplied by the caller.
 * Nothing is stored between calls apart from the shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RVerifyApplyService extends RBaseService {
    /**
     * Created lazily on the first getInstance call and returned unchanged on every later call.
     */
    private static RVerifyApplyService sInstance;
    public static RVerifyApplyService getInstance(){
        if(sInstance == null) sInstance = new RVerifyApplyService();
        return sInstance;
    }

    /**
     * conditions is passed through as the caller's string, unparsed.
     */
    public void getVerifyApply(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("conditions", conditions);
        execute("getVerifyApply", jsonParams, callback);
    }

    /**
     * applyType is put as a JSON number; the sender and the receiver are each given by both an id
     * and a TX id, in four separate fields.
     */
    public void sendVerifyApply(String token, String userId, int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String message, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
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

    /**
     * Answers one application by verifyApplyId; state goes as a number, and its meanings are not
     * defined in this class.
     */
    public void receiveVerifyApply(String token, String userId, String verifyApplyId, int state, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("verifyApplyId", verifyApplyId);
        jsonParams.put("state", state);
        execute("receiveVerifyApply", jsonParams, callback);
    }

    /**
     * Group and user lists are passed as single strings exactly as given, so the caller must
     * encode them in the form the operation expects.
     */
    public void sendProjectVerifyApply(String token, String userId, String projectId, String projectTXGroupId, String projectGroupIds, String projectGroupTXGroupIds, String projectGroupNames, String userIds, String userTXUserIds, String message, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("projectId", projectId);
        jsonParams.put("projectTXGroupId", projectTXGroupId);
        jsonParams.put("projectGroupIds", projectGroupIds);
        jsonParams.put("projectGroupTXGroupIds", projectGroupTXGroupIds);
        jsonParams.put("projectGroupNames", projectGroupNames);
        jsonParams.put("userIds", userIds);
        jsonParams.put("userTXUserIds", userTXUserIds);
        jsonParams.put("message", message);
        execute("sendProjectVerifyApply", jsonParams, callback);
    }

    /**
     * This address-list variant targets one project group and nests the recipients in entities as
     * a JSON object instead of the userIds strings. Its throws clause lists only
     * UnsupportedEncodingException.
     */
    public void sendProjectVerifyApplyofAddressList(String token, String userId, String projectId, String projectGroupId, String projectGroupTXGroupId, String projectGroupName, JSONObject entities, String message, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token", token);
        jsonParams.put("userId", userId);
        jsonParams.put("projectId", projectId);
        jsonParams.put("projectGroupId", projectGroupId);
        jsonParams.put("projectGroupTXGroupId", projectGroupTXGroupId);
        jsonParams.put("projectGroupName", projectGroupName);
        jsonParams.put("entities", entities);
        jsonParams.put("message", message);
        execute("sendProjectVerifyApplyofAddressList", jsonParams, callback);
    }
}
