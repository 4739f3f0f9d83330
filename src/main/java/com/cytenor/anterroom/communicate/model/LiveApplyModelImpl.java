/*
 * Runs the live apply requests of the current user through the RMessageApplyService singleton,
 * taking the token and user id from GlobalData for every call. Replies are written into shared
 * GlobalData fields, the apply list, the room number and the chat AV id, before the matching
 * success callback fires, so listeners read those fields after being notified. Service errors go
 * to onError; exceptions thrown by the service calls are only printed. Start and finish callbacks
 * are ignored.
 */
package com.cytenor.anterroom.communicate.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MessageApplyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageApplyService;
import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveApplyModelImpl implements LiveApplyModel {
    @Override
    public void sendLiveApply(String peerId, String TXId, String roomId, int messageType, final OnLiveApplyListener listener) {
        try {
            RMessageApplyService.getInstance().sendMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), GlobalData.getInstace().user.getTXUserId(),
                    peerId, TXId, roomId, messageType, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                            Gson gsonObj = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<MessageApplyInfo>, which a plain class literal would lose
                            // to erasure, so Gson builds MessageApplyInfo elements.
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            // Replaces the whole shared apply list with the reply, discarding what
                            // an earlier call stored.
                            GlobalData.getInstace().messageApplyInfo = gsonObj.fromJson(data, listType);
                            listener.onSendSuccess();
                        }

                        @Override
                        public void onServiceError(String method, int retCode, String error) {
                            listener.onError(error);
                        }


                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processLiveApply(String applyId, final int agree, final OnLiveApplyListener listener) {
        try {
            RMessageApplyService.getInstance().receiveMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), applyId, agree, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                            JSONArray array = new JSONArray(data);
                            if (array.length() > 0) {
                                JSONObject object = array.getJSONObject(0);
                                // getInt throws JSONException if TXRoomId is missing or not a
                                // number, and that exception leaves onServiceSuccess before any
                                // listener call.
                                GlobalData.getInstace().roomNum = object.getInt("TXRoomId");
                                GlobalData.getInstace().chatAVId = object.getString("ChatAVId");
                                listener.onProcessSuccess(agree);
                            } else {
                                // An empty reply array is reported as an error with a fixed
                                // message, and the shared room fields keep their previous values.
                                listener.onError("回复消息申请失败！");
                            }
                        }

                        @Override
                        public void onServiceError(String method, int retCode, String error) {
                            listener.onError(error);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeLiveApply(String applyId, final OnLiveApplyListener listener) {
        try {
            RMessageApplyService.getInstance().closeMessageApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), applyId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    listener.onCloseSuccess();
                }

                @Override
                public void onServiceError(String method, int retCode, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a filter on the apply id, so id 42 gives m.Id='42' and O'Neil gives m.Id='O''Neil'; a
     * null id becomes the text null. The reply always ends in onGetSuccess, whether or not it
     * updated the room fields.
     */
    @Override
    public void getLiveApply(String applyId, final OnLiveApplyListener listener) {
        // Quotes are doubled so the id cannot end the SQL literal early
        String condition = "m.Id='" + String.valueOf(applyId).replace("'", "''") + "'";
        try {
            RMessageApplyService.getInstance().getMessageApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), condition, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                            Gson gsonObj = new Gson();
                            Type listType = new TypeToken<ArrayList<MessageApplyInfo>>() {
                            }.getType();
                            // Stores the whole list first, so it is replaced even when the room
                            // fields below are left alone.
                            GlobalData.getInstace().messageApplyInfo = gsonObj.fromJson(data, listType);
                            // The same reply is parsed a second time as raw JSON, because TXRoomId
                            // and ChatAVId are read from the JSON rather than from the Gson
                            // objects.
                            JSONArray array = new JSONArray(data);
                            // The length test comes first so get(0) is never reached on an empty
                            // reply; the room number and chat AV id change only when the first
                            // apply has type 2 and state 1, otherwise they keep earlier values.
                            if (array.length() > 0 && GlobalData.getInstace().messageApplyInfo.get(0).getApplyType() == 2 && GlobalData.getInstace().messageApplyInfo.get(0).getState() == 1) {
                                JSONObject object = array.getJSONObject(0);
                                GlobalData.getInstace().roomNum = object.getInt("TXRoomId");
                                GlobalData.getInstace().chatAVId = object.getString("ChatAVId");
                            }
                            listener.onGetSuccess();
                        }

                        @Override
                        public void onServiceError(String method, int retCode, String error) {
                            listener.onError(error);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeLive(String chatAVId, final OnLiveApplyListener listener) {
        try {
            RMessageApplyService.getInstance().closeChatAV(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), chatAVId, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    listener.onCloseAVSuccess();
                }

                @Override
                public void onServiceError(String method, int retCode, String error) {
                    listener.onError(error);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
