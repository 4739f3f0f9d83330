/*
 * Declares one callback that receives the ID of a deleted group.
 */
package com.cytenor.anterroom.common.listener;

public interface OnDeleteGlobalGroupListener {
    public void onDeleteGlobalGroupListener(String groupId);
}
