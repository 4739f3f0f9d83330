/*
 * Queries RCityService with the raw params string, then logs the method name and reply. It parses
 * the reply as a JSON array of BaseCityModuleInfo and hands the list to the listener. Start, error
 * message and finish are relayed directly.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.service.RCityService;
import com.cytenor.anterroom.contacts.Listener.DistrictListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetDistrictModelImpl implements GetDistrictModel {
    @Override
    public void getCitiesByConditions(String params, final DistrictListener districtListener) {
        try {
            RCityService.getInstance().getCitiesByConditions(params, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                    districtListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    // Logs every successful reply, including the whole response body, at error
                    // level under the tag TAG.
                    Log.e("TAG", "onServiceSuccess: 后台方法："+serviceMethod+"----"+result );
                    ArrayList<BaseCityModuleInfo> districtList = getDistrictList(result);
                    // The list is null when the reply is an empty string, because Gson returns
                    // null for such input; it is passed on as is.
                    districtListener.onGetDistrictList(districtList);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    districtListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    districtListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The TypeToken keeps BaseCityModuleInfo as the element type, so Gson builds those objects
     * instead of generic maps; an empty JSON array yields an empty list.
     */
    private ArrayList<BaseCityModuleInfo> getDistrictList(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BaseCityModuleInfo>>(){}.getType();
        ArrayList<BaseCityModuleInfo> userDistrictModuleInfoList = gson.fromJson(result,type);

        return userDistrictModuleInfoList;
    }
}
