// Stand-in for the Tencent IM SDK's TIMManager: sign-in, conversations and listeners kept in this process; callbacks on the main looper.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static TIMManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<TIMConversation>> conversationsByUser = new HashMap<>();
    private final Map<String, List<TIMConversation>> listedByUser = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private String identifier;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The sdkAppId and userSig are ignored here, so any non-empty identifier signs in; the real
     * SDK has the IM service check the signature, and the login can fail there.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        if (id == null || id.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6013, "identifier is empty");
                }
            });
            return;
        }
        synchronized (this) {
            identifier = id;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
                if (connListener != null) {
                    connListener.onConnected();
                }
            }
        });
    }

    public synchronized void logout() {
        identifier = null;
    }

    public void logout(final TIMCallBack cb) {
        logout();
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /**
     * Stands for the IM server seeing the same identifier log in on another device: as the real service does, the
     * device signed in here with it is forced offline and told so through its user status listener.
     */
    public void loginOnOtherDevice(String otherIdentifier) {
        final TIMUserStatusListener listener;
        synchronized (this) {
            if (otherIdentifier == null || !otherIdentifier.equals(identifier)) {
                return;
            }
            identifier = null;
            listener = userStatusListener;
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onForceOffline();
                }
            });
        }
    }

    public synchronized String getIdentification() {
        return identifier;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * The listener is only stored: nothing in this stub ever calls it, so no offline push reaches
     * it.
     */
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = find(all(), type, peer);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            all().add(conversation);
        }
        if (!listed().contains(conversation)) {
            listed().add(conversation);
        }
        return conversation;
    }

    public synchronized long getConversationCount() {
        return listed().size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return listed().get((int) index);
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = find(listed(), type, peer);
        return conversation != null && listed().remove(conversation);
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conversation = find(all(), type, peer);
        if (conversation == null) {
            return false;
        }
        listed().remove(conversation);
        return all().remove(conversation);
    }

    /**
     * Hands a sent message to its recipients, as the IM server does: the C2C peer, or the other members of a group
     * this SDK knows. Each gets a copy in its own conversation with the sender (or the group), listed and unread; the
     * user signed in here gets it through the message listeners.
     */
    void deliver(TIMConversation from, TIMMessage msg) {
        String sender = msg.getSender();
        List<String> recipients = new ArrayList<>();
        if (from.getType() == TIMConversationType.C2C) {
            recipients.add(from.getPeer());
        } else if (from.getType() == TIMConversationType.Group) {
            recipients.addAll(TIMGroupManager.getInstance().membersOf(from.getPeer()));
        }
        for (String recipient : recipients) {
            if (recipient == null || recipient.equals(sender)) {
                continue;
            }
            final TIMMessage copy;
            final List<TIMMessageListener> listeners;
            synchronized (this) {
                String peer = from.getType() == TIMConversationType.C2C ? sender : from.getPeer();
                TIMConversation conversation = find(listOf(conversationsByUser, recipient), from.getType(), peer);
                if (conversation == null) {
                    conversation = new TIMConversation(from.getType(), peer);
                    listOf(conversationsByUser, recipient).add(conversation);
                }
                if (!listOf(listedByUser, recipient).contains(conversation)) {
                    listOf(listedByUser, recipient).add(conversation);
                }
                copy = msg.receivedCopy(conversation);
                conversation.receive(copy);
                listeners = recipient.equals(identifier) ? new ArrayList<>(messageListeners) : new ArrayList<TIMMessageListener>();
            }
            if (!listeners.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        List<TIMMessage> list = new ArrayList<>();
                        list.add(copy);
                        for (TIMMessageListener listener : listeners) {
                            listener.onNewMessages(list);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stands for the IM server's REST API (openim/sendmsg with From_Account): sends a message as another account,
     * as that user's own phone or the app's backend would, to a C2C peer or a group.
     */
    public void sendAs(String fromAccount, TIMConversationType type, String peer, TIMMessage msg) {
        TIMConversation conversation;
        synchronized (this) {
            conversation = find(listOf(conversationsByUser, fromAccount), type, peer);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                listOf(conversationsByUser, fromAccount).add(conversation);
            }
        }
        msg.markSent(conversation, fromAccount, System.currentTimeMillis() / 1000);
        conversation.receive(msg);
        deliver(conversation, msg);
    }

    private List<TIMConversation> all() {
        return listOf(conversationsByUser, identifier);
    }

    private List<TIMConversation> listed() {
        return listOf(listedByUser, identifier);
    }

    private static List<TIMConversation> listOf(Map<String, List<TIMConversation>> byUser, String user) {
        String key = user == null ? "" : user;
        List<TIMConversation> list = byUser.get(key);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(key, list);
        }
        return list;
    }

    private static TIMConversation find(List<TIMConversation> list, TIMConversationType type, String peer) {
        for (TIMConversation conversation : list) {
            if (conversation.getType() == type && TextUtils.equals(conversation.getPeer(), peer)) {
                return conversation;
            }
        }
        return null;
    }
}
