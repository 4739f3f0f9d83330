// Stand-in for the Tencent IM SDK's TIMElem, the base of the message element kinds.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
