// Stand-in for the Tencent IM SDK's TIMFriendshipManager: the IM's nicknames of its users, kept in this process; callbacks on the main looper.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static TIMFriendshipManager instance;

    private final Map<String, String> nickNames = new HashMap<>();

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    public void setNickName(String nickName, final TIMCallBack cb) {
        final String identifier = TIMManager.getInstance().getIdentification();
        final boolean loggedIn = identifier != null;
        if (loggedIn) {
            serverSetNickName(identifier, nickName);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    cb.onSuccess();
                } else {
                    cb.onError(6014, "not logged in");
                }
            }
        });
    }

    /** Stands for the IM server's REST API as the app's backend calls it (account_import with its Nick): the user's nickname. */
    public synchronized void serverSetNickName(String identifier, String nickName) {
        nickNames.put(identifier, nickName);
    }

    /** The user's profile as the IM keeps it; its nickname is empty where the IM has none. */
    synchronized TIMUserProfile profileOf(String identifier) {
        String nickName = nickNames.get(identifier);
        return new TIMUserProfile(identifier, nickName == null ? "" : nickName);
    }
}
