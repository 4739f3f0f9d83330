/*
 * Fetches the user's black contacts from RBlackContactsService and mirrors the result in three
 * places: the raw JSON in preferences under local_blackContactsInfos, the parsed list in
 * GlobalData, and a change broadcast through GlobalHelper. The caller's BaseListener gets
 * onSuccess only after all three are done, or onError with the service or exception message.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RBlackContactsService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetBlackContactsModelImpl implements GetBlackContactsModel {
    @Override
    public void getBlackContacts(String token, String userId, String condition, final BaseListener listener) {
        try {
            RBlackContactsService.getInstance().getBlackContacts(token, userId, condition, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String data) throws JSONException, UnsupportedEncodingException {
                    // The raw response is saved before parsing, so the stored copy is written even
                    // if Gson then rejects the data.
                    SharedPreferencesHelper.getInstance().saveData("local_blackContactsInfos", data);
                    Gson gson = new Gson();
                    java.lang.reflect.Type type2 = new TypeToken<ArrayList<BlackContactInfo>>() {
                    }.getType();
                    // The TypeToken keeps the element type at runtime, so Gson builds
                    // BlackContactInfo objects rather than plain maps.
                    List<BlackContactInfo> blackContactInfos = gson.fromJson(data, type2);
                    // Clearing and then adding keeps the same list instance, so anything holding
                    // GlobalData's list sees the new contents.
                    GlobalData.getInstace().blackContactsInfos.clear();
                    GlobalData.getInstace().blackContactsInfos.addAll(blackContactInfos);

                    // The broadcast runs after the list is refilled, so notified code reads the
                    // new contacts.
                    GlobalHelper.getInstance().executeBlackContactChangeListener();
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorMsg) {
                    listener.onError(errorMsg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }

    }
}
