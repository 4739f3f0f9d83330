/*
 * Receives the share targets fetched for a file, together with the FolderInfo the request was made
 * for, so the caller can match the list to its entry.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetShareListListener extends BaseListener {
    void GetShareListSuccess(ArrayList<FileShareInfo> filesShareInfos,FolderInfo folderInfo);
}
