// Stand-in for the Tencent IM SDK's TIMUserProfile: a user's profile as the IM keeps it, its identifier and its nickname.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
