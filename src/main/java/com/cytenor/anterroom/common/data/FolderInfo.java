/*
 * Holds one folder or file entry: its ids, its place in a tree (parent and inner parent ids, level
 * code, item index), state and type codes, a version pair, creation and modification audit, and
 * local paths. No field is checked or derived from another. FileName and FolderName start as empty
 * text and ItemType at 1; every other string starts null and every other int at 0. getFilePreview
 * is the one accessor with logic, turning a relative preview path into a cloud address on each
 * read.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

import java.io.Serializable;

public class FolderInfo implements Serializable {

    private String FileExt;
    private String FolderId;
    private String FileName = "";
    /**
     * Defaults to 1, so an entry built without setItemType reports type 1 rather than 0.
     */
    private int ItemType = 1;
    private int ShareMode;
    private String UserId;
    /**
     * Kept as a string here, unlike the int record state in NewMsgInfo.
     */
    private String RecordState;
    private String Id;
    private String StorageId;
    private int RootType;
    private String ParentId;
    private String InnerId;
    private String InnerParentId;
    private int ItemIndex;
    private String LevelCode;
    private String FolderName = "";
    private int FolderState;
    private int FolderType;
    private String SourceId;
    /**
     * VersionNo and SubVersionNo are stored separately; nothing here combines or compares them.
     */
    private int VersionNo;
    private int SubVersionNo;
    /**
     * Dates are held as text in whatever format the caller supplies; no parsing happens.
     */
    private String CreateDate;
    private String CreatePersonId;
    private String LastModifyDate;
    private String LastModifyPersonId;
    /**
     * LocalPath and LocalRootPath are independent; neither is computed from the other or from
     * FolderName.
     */
    private String LocalPath;
    private String LocalRootPath;
    /**
     * Stored exactly as set; getFilePreview resolves it to a full address only when read.
     */
    private String FilePreview;

    public String getFileExt() {
        return FileExt;
    }

    public void setFileExt(String fileExt) {
        FileExt = fileExt;
    }

    public String getFolderId() {
        return FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getShareMode() {
        return ShareMode;
    }

    public void setShareMode(int shareMode) {
        ShareMode = shareMode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRecordState() {
        return RecordState;
    }

    public void setRecordState(String recordState) {
        RecordState = recordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStorageId() {
        return StorageId;
    }

    public void setStorageId(String storageId) {
        StorageId = storageId;
    }

    public int getRootType() {
        return RootType;
    }

    public void setRootType(int rootType) {
        RootType = rootType;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getInnerId() {
        return InnerId;
    }

    public void setInnerId(String innerId) {
        InnerId = innerId;
    }

    public String getInnerParentId() {
        return InnerParentId;
    }

    public void setInnerParentId(String innerParentId) {
        InnerParentId = innerParentId;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    public String getLevelCode() {
        return LevelCode;
    }

    public void setLevelCode(String levelCode) {
        LevelCode = levelCode;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public int getFolderState() {
        return FolderState;
    }

    public void setFolderState(int folderState) {
        FolderState = folderState;
    }

    public int getFolderType() {
        return FolderType;
    }

    public void setFolderType(int folderType) {
        FolderType = folderType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getSubVersionNo() {
        return SubVersionNo;
    }

    public void setSubVersionNo(int subVersionNo) {
        SubVersionNo = subVersionNo;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }

    public String getLastModifyDate() {
        return LastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        LastModifyDate = lastModifyDate;
    }

    public String getLastModifyPersonId() {
        return LastModifyPersonId;
    }

    public void setLastModifyPersonId(String lastModifyPersonId) {
        LastModifyPersonId = lastModifyPersonId;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public String getLocalRootPath() {
        return LocalRootPath;
    }

    public void setLocalRootPath(String localRootPath) {
        LocalRootPath = localRootPath;
    }

    /**
     * Picks one of three cases, tested in order, each time it is read; the field itself is never
     * rewritten.
     */
    public String getFilePreview() {
        // Null and paths starting with /storage come back unchanged, so callers must still handle
        // null.
        if (FilePreview==null||FilePreview.startsWith("/storage")){
            return FilePreview
                    ;
        }else if (FilePreview!=null&&FilePreview.startsWith("http")){
            return FilePreview;
        }else {
            // Anything else is treated as relative: "img/a.png" becomes
            // Constant.ANTEROOM_CLOUD_URL followed directly by "img/a.png", with no separator
            // added, so the slash must come from one side.
            return Constant.ANTEROOM_CLOUD_URL+FilePreview;
        }
    }

    /**
     * Keeps the raw value, including null; no resolution happens on write.
     */
    public void setFilePreview(String filePreview) {
        FilePreview = filePreview;
    }

}
