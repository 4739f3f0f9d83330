/*
 * Declares one no-argument callback for changes to the current user.
 */
package com.cytenor.anterroom.common.listener;

public interface OnMeChangeListener {
    public void onMeChangeListener();
}
