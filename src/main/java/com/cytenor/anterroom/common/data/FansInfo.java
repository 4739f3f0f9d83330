/*
 * Adds a user id, starting as empty text, and a content string, starting null, to the UserInfo
 * fields.
 */
package com.cytenor.anterroom.common.data;

public class FansInfo extends UserInfo{
    private String UserId = "";
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String fansLogs) {
        Content = fansLogs;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
