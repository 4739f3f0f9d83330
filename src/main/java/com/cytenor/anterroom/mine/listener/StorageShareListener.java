/*
 * Callbacks for folder sharing: one delivers the share entries read for a folder, and the other
 * signals that a share setting was saved.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface StorageShareListener extends BaseListener {

    void getFolderShareInfoListener(List<FileShareInfo> fileShareInfos);

    void setFolderShareInfoListener();
}
