/*
 * Row callback, not a BaseListener, that passes a RecentEntity and its position to either the
 * chat-info hook or the delete hook.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.RecentEntity;

public interface RecentAdapterListener {
    void onChatInfoListener(RecentEntity recentEntity, int position);
    void onDeleteRecentListener(RecentEntity recentEntity, int position);
}
