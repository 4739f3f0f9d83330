// Stand-in for the Tencent IM SDK's TIMUserProfile (a sender's profile; no profiles are fetched here).
package com.tencent;

public class TIMUserProfile {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
