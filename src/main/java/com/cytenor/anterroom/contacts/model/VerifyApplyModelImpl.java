/*
 * Submits applyResult for one application through RVerifyApplyService. Each callback stage (start,
 * success, error and finish) is relayed unchanged to the listener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class VerifyApplyModelImpl implements VerifyApplyModel {
    @Override
    public void receiveVerifyApply(String token, String userId, String id, final int applyResult, final AcceptVerifyApplyListener linstener) {
        try {
            // token and userId are passed through as given, not read from GlobalData.
            RVerifyApplyService.getInstance().receiveVerifyApply(token, userId, id, applyResult, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    linstener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String response) throws JSONException, UnsupportedEncodingException {
                    // The response body is not read; success alone is reported.
                    linstener.onSuccess();

                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String response) {
                    linstener.onError(response);
                }

                @Override
                public void onFinish() {
                    linstener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
