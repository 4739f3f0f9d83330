/*
 * Outcome callbacks for live apply requests: one success callback per operation and a common error
 * callback.
 */
package com.cytenor.anterroom.communicate.listener;

public interface OnLiveApplyListener {
    void onProcessSuccess(int result);
    void onSendSuccess();
    void onCloseSuccess();
    void onGetSuccess();
    void onCloseAVSuccess();
    void onError(String error);
}
