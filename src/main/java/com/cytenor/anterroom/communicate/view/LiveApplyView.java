/*
 * Callbacks for sending, fetching, processing and closing a live application, for closing the live
 * session, and for showing a toast text.
 */
package com.cytenor.anterroom.communicate.view;

public interface LiveApplyView {
    void onSendLiveApplySuccess();
    void onGetLiveApplySuccess();
    void onProcessLiveApplySuccess(int result);
    void onCloseLiveApplySuccess();
    void onCloseLiveSuccess();
    void showToast(String result);
}
