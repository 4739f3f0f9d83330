// Stand-in for the Weibo SDK's WeiboMultiMessage (a Weibo post: text and a media object).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
