/*
 * Standalone callback, not a BaseListener, that reports an error as text, the telephone number
 * when a code is sent, and a passed check.
 */
package com.cytenor.anterroom.main.listener;

public interface VerifyCodeListener {
    void onError(String errorInfo);
    void onGetVerifyCodeSuccess(String telephone);
    void onCheckVerifyCodeSuccess();
}
