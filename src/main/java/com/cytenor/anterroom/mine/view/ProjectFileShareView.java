/*
 * Callbacks for project file sharing: the share path URL for a user or for a group, and the share
 * list together with the folder it belongs to.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface ProjectFileShareView extends BaseView {
    void onGetFileShareUserPathSuccess(String url);
    void onGetFileShareGroupPathSuccess(String url);
    void onGetShareListSuccess(ArrayList<FileShareInfo> mFileShareInfos,FolderInfo folderInfo);
}
