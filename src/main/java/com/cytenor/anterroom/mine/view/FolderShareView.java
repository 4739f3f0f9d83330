/*
 * Callbacks for folder share settings: one delivers the share list that was read, the other
 * confirms a save.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface FolderShareView extends BaseView {


    void getFolderShareInfoSuccess(List<FileShareInfo> fileShareInfos);
    void setFolderShareInfoSuccess();
}
