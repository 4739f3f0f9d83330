/*
 * Callbacks for the storage screen, one per completed operation: folder list and storage info
 * loaded, folder created or renamed, file deleted, upload prepared or finished, and download
 * prepared with its URL, full path and folder.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface  StorageView extends BaseView {

    void onGetFolderSuccess(ArrayList<FolderInfo> folderInfos);
    void onGetStorageSuccess(StorageInfo storageInfo);
    void onCreateFolderSuccess();
    void onDeleteFileSuccess();
    void onModifyFolderSuccess(String folderName);
    void onPrepareUploadSuccess();
    void onPrepareDownload(String downUrl,String fullPath,FolderInfo folderInfo);
    void onUpLoadFileSuccess();
}
