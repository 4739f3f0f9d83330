/*
 * Fetches the targets a file version is shared with, and the share path of a file version for a
 * target user or a project group. The FolderInfo or FileShareInfo argument comes back with the
 * result so the caller can match it.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;

public interface ProjectFileShareModel {
    void getFileShareTargetList(String identifier, String userId, String fileId, String versionId, FolderInfo folderInfo, GetShareListListener listListener);
    void getFileSharePathByUserId(String identifier, String userId, String fileId, String versionId, String targetUserId, String targetUserGroupId, FileShareInfo fileShareInfo, GetSharePathListener sharePathListener);
    void getFileSharePathByGroupId(String identifier, String userId, String fileId, String versionId, String targetUserGroupId, FileShareInfo fileShareInfo, GetSharePathListener sharePathListener);

}
