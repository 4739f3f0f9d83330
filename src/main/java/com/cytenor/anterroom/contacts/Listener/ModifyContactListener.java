/*
 * Start and finish hooks for a contact-edit operation, on top of OnListener.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.listener.OnListener;

//修改好友信息
public interface ModifyContactListener extends OnListener {
    void onStart();
    void onFinish();
}
