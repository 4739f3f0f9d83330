// Stand-in for the Tencent IM SDK's TIMMessage: a message of elements, kept in memory by its conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong lastMsgId = new AtomicLong();
    private String msgId = String.valueOf(lastMsgId.incrementAndGet());
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;
    private boolean self;
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private boolean read;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    int getElementCount() {
        return elems.size();
    }

    /** The message's id; a recipient's copy keeps the sender's id. */
    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profileOf(sender);
    }

    boolean isRead() {
        return self || read;
    }

    void markRead() {
        read = true;
    }

    /** The copy a recipient gets: the same elements, in the recipient's conversation, not sent by the recipient. */
    TIMMessage receivedCopy(TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.msgId = msgId;
        copy.elems.addAll(elems);
        copy.conversation = conversation;
        copy.sender = sender;
        copy.self = false;
        copy.timestamp = timestamp;
        return copy;
    }

    void markSent(TIMConversation conversation, String sender, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = true;
        this.timestamp = timestamp;
        this.status = TIMMessageStatus.SendSucc;
    }
}
