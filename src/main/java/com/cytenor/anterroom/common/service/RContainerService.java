/*
 * Declares the actions a hosting container offers to embedded content, such as following or
 * unfollowing a space, showing an input view, sharing and closing; an implementer supplies the
 * behaviour of each action.
 */
package com.cytenor.anterroom.common.service;

public interface RContainerService {
    void attentionSpace(String spaceName, int moduleCode, String parentUserId);

    void noAttentionSpace(String spaceName, int moduleCode, String parentUserId);

    void showInputView(String parentName, int moduleCode, String parentUserId);

    void iamgeAction(String imageUrl);

    void setMenus(String spaceName, int moduleCode, String parentUserId);

    void advice();

    void close();

    void shareWXFriend();

    void shareWX(int type, String param1);
}
