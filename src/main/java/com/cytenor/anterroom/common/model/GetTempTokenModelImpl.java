/*
 * Requests a temporary token for the logged-in user from RUserService and passes the raw reply
 * string, unparsed, to the listener's onSuccess. A service error passes only its error text to
 * onError; the error code is not forwarded.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class GetTempTokenModelImpl implements GetTempTokenModel{
    @Override
    public void GetTempToken(final OnGetTempTokenListener listener){
        try {
            RUserService.getInstance().getTempToken(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    listener.onSuccess(result);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown by the call itself are only printed; in that case the listener
            // receives neither onSuccess nor onError.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
