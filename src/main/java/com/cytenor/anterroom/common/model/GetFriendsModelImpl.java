/*
 * Loads the current user's contacts from RContactsService, sorted by nickname, and mirrors the
 * result: the raw JSON in preferences under local_friends, parsed FriendInfo objects in
 * GlobalData.friendInfos, then a friend change broadcast through GlobalHelper before the
 * listener's onSuccess. The token and user ID come from GlobalData, so a user must be set first.
 * Service errors and exceptions thrown while starting the request call onError and then onFail.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RContactsService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetFriendsModelImpl implements GetFriendsModel {
    @Override
    public void getFriends(final OnListener onListener) {
       // The condition is a SQL-style fragment: 1=1 is an always-true filter, so the clause only
       // sets the ordering by u.NickName.
       final String condition = " 1=1 order by u.NickName";
        try {
            RContactsService.getInstance().getContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    condition,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String data) throws JSONException, UnsupportedEncodingException {
                            // The raw response is stored before parsing, so the saved copy is
                            // written even if Gson then rejects the data.
                            SharedPreferencesHelper.getInstance().saveData("local_friends", data);
                            Gson gson = new Gson();
                            java.lang.reflect.Type type2 = new TypeToken<ArrayList<FriendInfo>>() {
                            }.getType();
                            List<FriendInfo> friendInfos = gson.fromJson(data, type2);
                            // The list is refilled in place, so existing references to
                            // GlobalData's list see the new friends.
                            GlobalData.getInstace().friendInfos.clear();
                            GlobalData.getInstace().friendInfos.addAll(friendInfos);
                            // The broadcast comes before onSuccess, so change listeners run before
                            // the caller's success callback.
                            GlobalHelper.getInstance().executeFriendChangeListener();
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorMsg) {
                            onListener.onError(errorMsg);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {



                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
}
