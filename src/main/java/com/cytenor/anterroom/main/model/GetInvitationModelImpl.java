/*
 * Fetches invitations for the given phone, email and QQ values from the invitation service and
 * relays each stage of the call to the listener. Start, error and finish events are passed
 * straight through. A successful reply is parsed with Gson into a list of InvitationListInfo and
 * handed on only when it holds at least one entry.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.service.RInvitationService;
import com.cytenor.anterroom.main.listener.OnGetInvitationListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetInvitationModelImpl implements GetInvitationModel {

    private static final String TAG = GetInvitationModelImpl.class.getSimpleName();

    @Override
    public void getInvitationList(String mobilePhone, String invitedEmail, String invitedQQ, final OnGetInvitationListener listener) {

        try {
            RInvitationService.getInstance().getInvitationList(mobilePhone, invitedEmail, invitedQQ, new RServiceCallback() {

                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // A null reply makes no success callback.
                    if (result != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<InvitationListInfo>>(){}.getType();
                        ArrayList<InvitationListInfo> invitationListInfos = gson.fromJson(result, listType);
                        // An empty list also makes no success call, so the listener gets no result
                        // for it.
                        if (invitationListInfos.size() != 0){
                            listener.OnGetInvitationSuccess(invitationListInfos);
                        }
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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
