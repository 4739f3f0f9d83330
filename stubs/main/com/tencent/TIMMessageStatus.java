// Stand-in for the Tencent IM SDK's TIMMessageStatus.
package com.tencent;

public enum TIMMessageStatus {
    SendSucc,
    HasDeleted
}
