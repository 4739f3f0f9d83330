// Stand-in for the Tencent AV SDK's AVVideoCtrl (the camera device; none is driven here).
package com.tencent.av.sdk;

public class AVVideoCtrl {
    AVVideoCtrl() {
    }

    public String getQualityTips() {
        return "video: no camera\n";
    }
}
