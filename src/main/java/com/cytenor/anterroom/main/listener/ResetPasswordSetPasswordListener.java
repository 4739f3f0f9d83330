/*
 * Extends OnListener with two no-argument hooks, onStart and onFinish.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.listener.OnListener;

public interface ResetPasswordSetPasswordListener extends OnListener {
    void onFinish();
    void onStart();
}
