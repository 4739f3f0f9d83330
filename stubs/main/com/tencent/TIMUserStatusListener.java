// Stand-in for the Tencent IM SDK's TIMUserStatusListener (kicked off or signature expired).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
