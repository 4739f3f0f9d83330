/*
 * Declares a callback that receives a GroupInfo and returns a boolean.
 */
package com.cytenor.anterroom.find.listener;

import com.cytenor.anterroom.common.data.GroupInfo;

public interface OnGroupClickListener {
    public boolean onGroupClickListener(GroupInfo groupInfo);
}
