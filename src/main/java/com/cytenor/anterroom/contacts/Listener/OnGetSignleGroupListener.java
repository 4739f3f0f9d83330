/*
 * Delivers one group's data as a string on success.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface OnGetSignleGroupListener extends BaseListener{
    void onGetSignleGroupSuccess(String info);
}
