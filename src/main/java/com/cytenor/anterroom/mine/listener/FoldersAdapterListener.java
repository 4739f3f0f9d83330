/*
 * Callbacks for creating a file, and for showing or deleting a FolderInfo entry; the delete
 * callback also passes the entry's list position.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FolderInfo;

public interface FoldersAdapterListener {
    void onCreateFileListener();
    void onDisplayFriendInfoListener(FolderInfo folderInfo);
    void onDeleteFriendListener(FolderInfo folderInfo, int position);
}
