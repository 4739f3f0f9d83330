// Stand-in for the WeChat SDK's SendMessageToWX (a request to share a message into a WeChat scene).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
