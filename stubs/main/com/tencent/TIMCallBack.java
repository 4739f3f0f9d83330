// Stand-in for the Tencent IM SDK's TIMCallBack (a callback with no result value).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
