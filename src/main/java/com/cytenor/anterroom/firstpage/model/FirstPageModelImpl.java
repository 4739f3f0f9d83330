/*
 * Fetches three system-setting lists, for index images, logo images and recommended background
 * images, through the RSystemSettingService singleton, each keyed by a child key from the caller.
 * Each success handler turns an empty-string AnteroomValue into an empty JSON array and caches the
 * result in SharedPreferences under its own key. It then parses the text with Gson as a list of
 * keyed wrappers and hands the first wrapper's item list to the listener. Results arrive
 * asynchronously, so callers get data only through their listener. Only the background request
 * forwards start and finish, and only the other two forward errors.
 */
package com.cytenor.anterroom.firstpage.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.service.RSystemSettingService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppIndexImages;
import com.cytenor.anterroom.firstpage.data.AppLogoImages;
import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class FirstPageModelImpl implements FirstPageModel{
    @Override
    public void getAppIndexImages(String childKey,final OnGetAppIndexImagesListener listener) {

        try {
            // The child key picks which setting is fetched. The anonymous callback holds the final
            // listener until the service answers.
            RSystemSettingService.getInstance().getSystemSetting(childKey, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {

                    // The server can send an empty string where a list is expected, and Gson
                    // expects an array for AnteroomValue. For example
                    // {"AnteroomKey":"k","AnteroomValue":""} becomes
                    // {"AnteroomKey":"k","AnteroomValue":[]}, which parses to an empty list.
                    String newData = data.replace("\"AnteroomValue\":\"\"","\"AnteroomValue\":[]");
                    // The cache write comes before parsing, so the rewritten text is stored under
                    // local_appIndexImages even if parsing then throws.
                    SharedPreferencesHelper.getInstance().saveData("local_appIndexImages",newData);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<AppIndexImages>>(){}.getType();
                    ArrayList<AppIndexImages> appIndexImagesArrayList = gson.fromJson(newData,type);
                    // An empty top-level array skips the callback entirely, so the listener hears
                    // nothing. Any wrappers after the first are ignored.
                    if (appIndexImagesArrayList.size()>0 ){
                        listener.onGetAppIndexImagesListener(appIndexImagesArrayList.get(0).getAnteroomValue());
                    }
                }

                @Override
                public void onServiceError(String method, int errorCode, String msg) {
                    // Only the message text reaches the listener; the method name and error code
                    // are dropped.
                    listener.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAppLogoImages(String childKey, final OnGetAppLogoImagesListener listener) {
        try {
            RSystemSettingService.getInstance().getSystemSetting(childKey, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {

                    // Same rewrite as for index images, with the text cached under
                    // local_appLogoImages and then parsed into AppLogoImages wrappers.
                    String newData = data.replace("\"AnteroomValue\":\"\"","\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_appLogoImages",newData);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<AppLogoImages>>(){}.getType();
                    ArrayList<AppLogoImages> appIndexImagesArrayList = gson.fromJson(newData,type);
                    // As with index images, an empty array means no callback, and only the first
                    // wrapper's list is delivered.
                    if (appIndexImagesArrayList.size()>0){
                        listener.onGetAppLogoImagesListener(appIndexImagesArrayList.get(0).getAnteroomValue());
                    }
                }

                @Override
                public void onServiceError(String method, int errorCode, String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRecommendBgImages(String childKey, final OnRecommendBackImagesListener listener) {

        try {
            RSystemSettingService.getInstance().getSystemSetting(childKey, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    // This is the only request in this class that reports start and finish to its
                    // listener.
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    String newData = data.replace("\"AnteroomValue\":\"\"","\"AnteroomValue\":[]");
                    SharedPreferencesHelper.getInstance().saveData("local_recommendBackImages",newData);
                    Gson gson = new Gson();
                    // Background images reuse the AppIndexImages wrapper shape, so the listener
                    // receives AppIndexImage items. The cache key is local_recommendBackImages.
                    Type type = new TypeToken<ArrayList<AppIndexImages>>(){}.getType();
                    ArrayList<AppIndexImages> recommendBackImages = gson.fromJson(newData,type);
                    if (recommendBackImages.size()>0){
                        listener.onRecommendBackImagesListener(recommendBackImages.get(0).getAnteroomValue());
                    }
                }

                // Errors are not forwarded to the listener here. It still gets onFinish whenever
                // the service invokes that callback.
                @Override
                public void onServiceError(String method, int errorCode, String msg) {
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
