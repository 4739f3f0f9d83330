// Stand-in for the Tencent IM SDK's TIMGroupMemberResult (the outcome of a member change for one user).
package com.tencent;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    @Override
    public String toString() {
        return "{user=" + user + ", result=" + result + "}";
    }
}
