/*
 * Receives the events of one RBaseService post: start, success with the Data string, error with a
 * code and message, and finish.
 */
package com.cytenor.anterroom.rcommon;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface RServiceCallback {
    public abstract void onServiceStart();
    public abstract void onServiceSuccess(String sServiceName, String result) throws JSONException, UnsupportedEncodingException;
    public abstract void onServiceError(String sServiceName, int code, String error);
    public abstract void onFinish();
}
