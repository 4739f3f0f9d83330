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

    public synchronized String getIdentification() {
        return identifier;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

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

    private List<TIMConversation> all() {
        return listOf(conversationsByUser);
    }

    private List<TIMConversation> listed() {
        return listOf(listedByUser);
    }

    private List<TIMConversation> listOf(Map<String, List<TIMConversation>> byUser) {
        String key = identifier == null ? "" : identifier;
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
