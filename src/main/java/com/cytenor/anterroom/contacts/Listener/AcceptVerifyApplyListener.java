/*
 * Start and finish hooks for accepting a verification request, on top of OnListener.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.listener.OnListener;

public interface AcceptVerifyApplyListener extends OnListener {
    void onStart();
    void onFinish();
}
