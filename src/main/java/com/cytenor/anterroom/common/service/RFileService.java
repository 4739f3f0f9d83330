/*
 * Uploads a face image as a multipart request. The file goes in one part, and a JSON string with
 * the current user's credentials and thumbnail settings goes in another. The request is passed to
 * the inherited execute as AbRequestParams instead of RJsonParams.
 */
package com.cytenor.anterroom.common.service;

import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RFileService extends RBaseService {

    private static RFileService instance;

    public static RFileService getInstance() {
        if (null == instance) {
            instance = new RFileService();
        }
        return instance;
    }

    public void uploadFaceImage(String filePath, RServiceCallback serviceCallback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();
        // new File does not check that the path exists; a bad path only surfaces when the request
        // is sent.
        params.put("uploadedFile", new File(filePath));
        JSONObject jsonObject = new JSONObject();
        // Reads the token and id from GlobalData.user, so a user must be set before this call or
        // it throws a NullPointerException.
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        jsonObject.put("IsThumbImages", true);
        // Holds one thumbnail spec of 100 by 100 with isScaling true. The server receives it as
        // ThumbImages inside the fileParams string.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectItem = new JSONObject();
        jsonObjectItem.put("ThumbImageWidth", 100);
        jsonObjectItem.put("ThumbImageHeight", 100);
        jsonObjectItem.put("isScaling", true);
        jsonArray.put(jsonObjectItem);
        jsonObject.put("ThumbImages", jsonArray);
        params.put("fileParams", jsonObject.toString());

        execute("uploadFaceImage", params, serviceCallback);
    }
}
