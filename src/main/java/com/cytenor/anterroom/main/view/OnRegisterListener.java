/*
 * Registration result callback extending BaseListener: success carries the user id and error a
 * message string.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnRegisterListener extends BaseListener{
    void onSuccess(String userId);
    void onError(String errorInfo);
}
