/*
 * Declares callbacks for a returned temporary token or an error message.
 */
package com.cytenor.anterroom.common.listener;

public interface OnGetTempTokenListener {
    void onSuccess(String token);
    void onError(String error_msg);
}
