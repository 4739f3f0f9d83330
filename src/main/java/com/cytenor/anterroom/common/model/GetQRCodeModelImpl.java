/*
 * Exchanges a type and value for a QR key, and a key back for its stored type and value, through
 * RQRCodeService, authenticating with the global user's token and id. Each success callback parses
 * a JSON array of QRCodeInfo and uses only the first element. An empty array is reported through
 * onError with a fixed no-data message. No state is kept between calls.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.QRCodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;
import com.cytenor.anterroom.common.service.RQRCodeService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetQRCodeModelImpl implements GetQRCodeModel {
    @Override
    public void getQRCodeKey(int type, String value, final OnGetQRCodeListener listener) {
        try {
            // Sends the type and value with the global user's token and id; on success, the
            // listener receives the key.
            RQRCodeService.getInstance().getQRCode(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), type, value, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> qrCodeInfos = gson.fromJson(result, listType);
                    // Only the first record is used, and an empty array becomes an onError call
                    // rather than a key.
                    if (qrCodeInfos.size() > 0){
                        listener.onGetKeySuccess(qrCodeInfos.get(0).getQRKey());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo is passed on; errorCode is dropped.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // A failure to issue the request is only printed, and the listener gets no callback.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getQRCodeValue(String key, final OnGetQRCodeListener listener) {
        try {
            // Asks the service for the type and value stored under the key, authenticating as the
            // global user.
            RQRCodeService.getInstance().getQRCodeValue(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), key, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> qrCodeInfos = gson.fromJson(result, listType);

                    if (qrCodeInfos.size() > 0){
                        // Both fields come from the first record; any further records are ignored.
                        listener.onGetValueSuccess(qrCodeInfos.get(0).getType(), qrCodeInfos.get(0).getValue());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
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
            // As with key lookup, a failure to issue the request is printed and never reaches the
            // listener.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
