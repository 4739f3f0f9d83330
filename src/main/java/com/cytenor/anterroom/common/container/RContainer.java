/*
 * Bridge object for WebView JavaScript. execute receives a JSON command, moves to the UI thread,
 * and calls the RContainerService method chosen by the integer "Id", passing "Data" and "Code"
 * where the case reads them.
 */
package com.cytenor.anterroom.common.container;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cytenor.anterroom.common.service.RContainerService;

import org.json.JSONException;
import org.json.JSONObject;

public class RContainer {

    RContainerService rContainerService;
    /**
     * The service must also be an Activity, since runUiThreadexecute casts it to post work;
     * otherwise that cast throws ClassCastException.
     */
    public RContainer(RContainerService rContainerService) {
        this.rContainerService = rContainerService;
    }
    /**
     * This annotation exposes the method to page script; such calls arrive off the UI thread.
     */
    @JavascriptInterface
    public void  execute(final String json) {
        Log.v("js param:", json);
        runUiThreadexecute(json);
    }

    public void runUiThreadexecute(final String json){
        ((Activity)rContainerService).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // Ids that match no case are ignored. Malformed JSON or a missing "Id", "Data"
                    // or "Code" throws JSONException, which is printed, and no service method is
                    // called.
                    switch (jsonObject.getInt("Id")){
                        case 3:
                            rContainerService.close();
                            break;
                        case 1:
                            rContainerService.setMenus(jsonObject.getString("Data"),1,"");
                            break;
                        case 1005:
                            rContainerService.iamgeAction(jsonObject.getString("Data"));
                            break;
                        case 1001:
                            rContainerService.showInputView("", 1,"");
                            break;
                        case 10001:
                            // Id 10001 reads both "Data" and "Code", while 10008 reads only
                            // "Code".
                            rContainerService.attentionSpace(jsonObject.getString("Data"),jsonObject.getInt("Code"),"");
                            break;
                        case 10008:
                           rContainerService.noAttentionSpace("",jsonObject.getInt("Code"),"");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void syncExecute(String json) {

    }
    public void setup(){}

    public void teardown(){}

}
