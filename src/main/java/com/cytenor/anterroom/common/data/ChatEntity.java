/*
 * Holds a single TIMMessage behind a getter and setter; the message is null until it is set.
 */
package com.cytenor.anterroom.common.data;

import com.tencent.TIMMessage;

public class ChatEntity {
    private TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }
}
