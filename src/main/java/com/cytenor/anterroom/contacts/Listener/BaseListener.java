/*
 * Start and finish hooks added to OnListener, inherited by the many contact and project listeners
 * that extend it.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.listener.OnListener;

public interface BaseListener extends OnListener {
    void onStart();//<S> 表示开始获取信息
    void onFinish();//<F> 表示获取信息结束
}
