// Stand-in for the Tencent IM SDK's TIMOfflinePushListener (receives pushes that arrive while the app is in the background).
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
