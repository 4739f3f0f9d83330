/*
 * Declares one no-argument callback that reports a successful WX share.
 */
package com.cytenor.anterroom.common.listener;

public interface OnWXShareListener {
    void onWXShareSuccess();
}
