/*
 * Declares one no-argument callback, OnProjectChangeListener, for project change notifications.
 */
package com.cytenor.anterroom.common.listener;

public interface OnProjctChangeListener {
    public void OnProjectChangeListener();
}
