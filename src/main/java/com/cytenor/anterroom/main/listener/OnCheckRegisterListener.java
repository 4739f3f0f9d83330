/*
 * BaseListener callback with a single no-argument method for the registration check.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnCheckRegisterListener extends BaseListener{
    void OnCheckRegisterListener();
}
