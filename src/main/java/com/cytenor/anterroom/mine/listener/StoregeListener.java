/*
 * Success callbacks for storage requests, one per kind of request: storage info, folder listings,
 * upload preparation, folder creation, renaming, upload, deletion and download preparation. The
 * download preparation callback carries the download path, a version uuid and the FolderInfo it
 * concerns.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface StoregeListener extends BaseListener {
    void onGetStorage(StorageInfo storageInfo);
    void onGetFolderListener(ArrayList<FolderInfo> folderInfos);
    void onPrepareUploadListener();
    void onCreateFolderListener();
    void onModifyFolderListener(String newModifyName);
    void onUpLoadFileListener();
    void onDeleteFileListener();
    void onPrepareDownloadListener(String downloadPath, String versionUuid, FolderInfo folderInfo);
}
