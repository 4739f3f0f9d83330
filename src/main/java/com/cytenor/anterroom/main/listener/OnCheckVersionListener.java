/*
 * BaseListener callback that carries a version check's code, version string, url and info text.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnCheckVersionListener extends BaseListener{
    void onCheckVersionSuccess(int code, String version, String url, String info);
}
