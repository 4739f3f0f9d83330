/*
 * BaseListener callback with a no-argument success method that carries no URL value.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetServiceUrlListener extends BaseListener{
    void OnGetServiceUrlSuccess();
}
