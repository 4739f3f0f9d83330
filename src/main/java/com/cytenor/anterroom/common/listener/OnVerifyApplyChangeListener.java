/*
 * Declares one no-argument callback for verification application change notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnVerifyApplyChangeListener {
    void OnVerifyApplyChangeListener();
}
