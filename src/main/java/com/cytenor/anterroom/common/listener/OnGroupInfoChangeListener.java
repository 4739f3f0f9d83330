/*
 * Declares one callback that receives a folder ID when group info changes.
 */
package com.cytenor.anterroom.common.listener;

public interface OnGroupInfoChangeListener {
    public void onGroupInfoChangeListener(String folderId);
}
