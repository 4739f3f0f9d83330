/*
 * Declares callbacks for a received key, a value with its schemaqr number, and errors.
 */
package com.cytenor.anterroom.common.listener;

public interface OnGetQRCodeListener {
    void onGetKeySuccess(String key);
    void onGetValueSuccess(int schemaqr, String value);
    void onError(String errormsg);
}
