/*
 * Callbacks a list item raises so its owner can like, unlike, reply to or delete a post on a
 * BaseInfo entry; like changes also carry an int type.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;

public interface ListLikeListener
{
    void onListLikeListener(BaseInfo baseInfo, int type);
    void onListCancelLikeListener(BaseInfo baseInfo, int type);
    void onListPostListener(BaseInfo baseInfo, String content, String to_user_id);
    void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo projectPostInfo);
}
