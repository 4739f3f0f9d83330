/*
 * Sends blacklist changes to RBlackContactsService and relays the service's start, error and
 * finish callbacks to the given listener. Adding parses the reply as a JSON array of
 * BlackContactInfo and reports just the first entry. Removing reports success without looking at
 * the reply. Exceptions raised while building the request are printed and not passed to the
 * listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.service.RBlackContactsService;
import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackContactsModelImpl implements BlackContactsModel {

    /**
     * obj is passed to the service as is; this class neither builds nor inspects it.
     */
    @Override
    public void addBlackContact(String token, String id, JSONObject obj, final OnAddBlackContactListener listener) {
        try {
            RBlackContactsService.getInstance().addBlackContact(token, id, obj,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<BlackContactInfo>>() {
                            }.getType();
                            ArrayList<BlackContactInfo> list = gson.fromJson(result, type);
                            // An empty array, or a reply Gson reads as null, produces no success
                            // callback; when the array holds several entries, only the first is
                            // reported.
                            if (list != null && list.size() > 0) {
                                listener.onAddBlackContactListener(list.get(0));
                            }
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            listener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            listener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            // Printed only; the listener receives no onError for these exceptions.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * blackUserId names the user to take off the list, while token and id identify the caller.
     */
    @Override
    public void removeBlackContact(String token, String id, String blackUserId, final OnDeleteBlackContactListener listener) {
        try {
            RBlackContactsService.getInstance().removeBlackContact(token, id, blackUserId,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            listener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // The reply body is ignored; any successful response counts as a
                            // removal.
                            listener.onDeletBlackContactListener();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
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
}
