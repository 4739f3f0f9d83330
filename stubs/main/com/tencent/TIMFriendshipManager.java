// Stand-in for the Tencent IM SDK's TIMFriendshipManager: the signed-in user's own profile, kept in this process; callbacks on the main looper.
package com.tencent;

public class TIMFriendshipManager {
    private static TIMFriendshipManager instance;

    private String nickName;

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    public void setNickName(String nickName, final TIMCallBack cb) {
        final boolean loggedIn = TIMManager.getInstance().getIdentification() != null;
        if (loggedIn) {
            synchronized (this) {
                this.nickName = nickName;
            }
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
}
