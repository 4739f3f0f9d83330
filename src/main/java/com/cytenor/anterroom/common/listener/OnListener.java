/*
 * Generic result callback: success, error with a message, or failure with none.
 */
package com.cytenor.anterroom.common.listener;

public interface OnListener {
    public void onSuccess();
    public void onError(String errormsg);
    public void onFail();
}
