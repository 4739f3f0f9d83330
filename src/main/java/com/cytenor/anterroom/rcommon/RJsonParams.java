/*
 * Request parameters kept in two stores: file and byte-array parts go into an AbRequestParams, and
 * int, String and JSONObject values go into a JSONObject. getJson returns only the JSONObject
 * text, so file parts can be reached only through getRequestParams.
 */
package com.cytenor.anterroom.rcommon;

import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;

import java.io.File;

import org.json.JSONObject;

public class RJsonParams extends AbJsonParams {
    // 定义请求参数
    private AbRequestParams requestParams;
    private JSONObject jsonObject;

    public RJsonParams() {
        requestParams = new AbRequestParams();
        jsonObject = new JSONObject();
    }

    public void put(String attr, File file) {
        if(attr != null && file != null) {
            requestParams.put(attr, file);
        }
    }

    public void put(String attr, String fileName, byte[] data) {
        if(attr != null && fileName != null) {
            requestParams.put(attr, fileName, data);
        }
    }

    public void put(String attr, int value) {
        // No null check here; a null attr makes JSONObject.put throw, and the exception is caught
        // and only printed.
        try {
            jsonObject.put(attr, value);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String attr, String value) {
        // A null value is skipped instead of being put, so an earlier value stored under the same
        // key is kept.
        if (attr != null && value != null) {
            try {
                jsonObject.put(attr, value);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void put(String attr, JSONObject value) {
        if (attr != null && value != null) {
            try {
                jsonObject.put(attr, value);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AbRequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * Replaces the whole file store, so parts added earlier through put are lost with the old
     * object.
     */
    public void setRequestParams(AbRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public String getJson() {
        return jsonObject.toString();
    }
}
