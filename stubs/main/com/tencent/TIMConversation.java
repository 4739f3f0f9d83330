// Stand-in for the Tencent IM SDK's TIMConversation: one conversation per (type, peer), its messages kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        synchronized (messages) {
            for (TIMMessage message : messages) {
                if (!message.isRead()) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /** Marks every message of the conversation read. */
    public void setReadMessage() {
        synchronized (messages) {
            for (TIMMessage message : messages) {
                message.markRead();
            }
        }
    }

    void receive(TIMMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    /**
     * This stub reads only messages held in this process; the real SDK can also fetch older ones
     * from the server.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int from = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg) - 1;
            for (int i = from; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final TIMManager manager = TIMManager.getInstance();
        if (manager.getIdentification() == null) {
            manager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        if (msg.getElementCount() == 0) {
            manager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6001, "message has no element");
                }
            });
            return;
        }
        // This stub always succeeds at once, with no network; the real SDK sends to the server,
        // which can fail.
        msg.markSent(this, manager.getIdentification(), System.currentTimeMillis() / 1000);
        synchronized (messages) {
            messages.add(msg);
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
        manager.deliver(this, msg);
    }
}
