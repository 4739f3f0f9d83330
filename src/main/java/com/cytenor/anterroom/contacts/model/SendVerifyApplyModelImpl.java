/*
 * Sends verification applications (friend, group, generic, whole-project and project address-list)
 * through RVerifyApplyService and relays the service callback lifecycle to the caller's listener.
 * Every method forwards start, success, error and finish to the listener. The service's result
 * string is never read, so callers learn only that the request succeeded, not what came back. The
 * friend, group and generic variants take the token and requesting user id from GlobalData's
 * current user. The two project variants take them from the caller. Only the generic variant also
 * signals onFail, both on service errors and on local exceptions.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVerifyApplyModelImpl implements SendVerifyApplyModel{

    /**
     * Friend application sent as the current user: applyType is fixed at 1, and the current user's
     * id and TX user id fill the sender slots. The friend's ids fill the receiver slots.
     */
    @Override
    public void sendFriendVerifyApply(String friendUserId, String friendTXUserId, String sendMessage, final SendVerifyApplyListener listener) {
        try {
            // The current user's id is passed twice, first as the requesting user next to the
            // token and then as the sender peer id.
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    1,
                    GlobalData.getInstace().user.getId(),
                    GlobalData.getInstace().user.getTXUserId(),
                    friendUserId,
                    friendTXUserId,
                    sendMessage,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            // The result payload is ignored, and a successful response only
                            // triggers onSuccess.
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            // A JSON or encoding exception thrown while building the request is only printed here.
            // The listener gets no onError or onFinish for it.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group application, laid out like the friend variant, but the caller supplies the applyType
     * through group_type and the group's ids go into the receiver slots.
     */
    @Override
    public void sendGroupVerifyApply(String groupId, String groupTXGroupId, int group_type, String sendMessage, final SendVerifyApplyListener listener) {
        try {
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    group_type,
                    GlobalData.getInstace().user.getId(),
                    GlobalData.getInstace().user.getTXUserId(),
                    groupId,
                    groupTXGroupId,
                    sendMessage,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic form where the caller chooses applyType and both peers. Only the token and
     * requesting user id come from the current user.
     */
    @Override
    public void sendVerifyApply(int applyType, String senderPeerId, String senderPeerTXId, String receivePeerId, String receivePeerTXId, String sendMessage, final SendVerifyApplyListener listener) {
        try {
            RVerifyApplyService.getInstance().sendVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    applyType,
                    senderPeerId,
                    senderPeerTXId,
                    receivePeerId,
                    receivePeerTXId,
                    sendMessage,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                            // onFail follows onError, so a listener gets both calls for one
                            // service error, in that order.
                            listener.onFail();
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            // Unlike the friend and group variants, local exceptions here reach the listener
            // through onError(message) and then onFail, before the stack trace is printed.
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        }
    }

    /**
     * Project application in which token and userId come from the caller rather than GlobalData.
     * The id, TX id and name lists are passed through to the service unchanged as strings.
     */
    @Override
    public void sendProjectVerifyApply(String token, String userId, String projectId, String projectTXGroupId, String projectGroupIds, String projectGroupTXGroupIds, String projectGroupNames, String userIds, String userTXUserIds, String message, final BaseListener listener) {
        try {
            RVerifyApplyService.getInstance().sendProjectVerifyApply(token,
                    userId,
                    projectId,
                    projectTXGroupId,
                    projectGroupIds,
                    projectGroupTXGroupIds,
                    projectGroupNames,
                    userIds,
                    userTXUserIds,
                    message,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {

                            listener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {

                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendProjectVerifyApplyofAddressList(String token, String userId, final String projectId, String projectGroupId, String projectGroupTXGroupId, String projectGroupName, JSONObject entities, String message, final BaseListener listener) {
        try {
            RVerifyApplyService.getInstance().sendProjectVerifyApplyofAddressList(token,
                    userId,
                    projectId,
                    projectGroupId,
                    projectGroupTXGroupId,
                    projectGroupName,
                    entities,
                    message,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();

                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            // onSuccess fires before the refresh, so the listener reacts before
                            // RMessageService.updateSingleProject(projectId) runs.
                            listener.onSuccess();
                            RMessageService.getInstance().updateSingleProject(projectId);
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught here. As in the other non-generic variants,
            // the listener is not told about it.
            e.printStackTrace();
        }

    }
}
