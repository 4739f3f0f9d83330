/*
 * Click hooks for an expandable group list whose parents are GroupInfo and whose children are
 * member UserInfo, plus expand and collapse by group position. It repeats BaseExpandListener's
 * methods rather than extending it.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;

public interface GroupExpandListener {
    boolean onChildClickListener(UserInfo groupUserInfo);//群成员的点击事件
    boolean onGroupClickListener(GroupInfo groupInfo);//群的点击事件
    boolean onOpenListener(int groupPosition);//展开父列表
    boolean onCloseListener(int groupPosition);//关闭父列表
}
