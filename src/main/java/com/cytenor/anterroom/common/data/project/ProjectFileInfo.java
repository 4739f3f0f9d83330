/*
 * Attachment record for a project item such as an image, video or file. It combines fields
 * describing the stored file with local path fields and an optional FolderInfo. getFullFilePath
 * turns the stored FilePath into an absolute address. Strings default to "", numbers to 0, and
 * FolderInfo to null.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;

/**
 * 项目模块附件（图片、视频、文件）
 */
public class ProjectFileInfo extends BaseInfo implements Serializable {
    private String Id = "";
    private String FileId = "";
    private String ProjectId = "";
    /**
     * Stored as an int with a setter; SourceId beside it has only a getter.
     */
    private int SourceType = 0;
    private String SourceId = "";
    private String FileName = "";
    private String FileExt = "";
    private int FileType = 0;
    /**
     * Kept as a long, so sizes beyond the int range fit.
     */
    private long FileSize = 0;
    private String FileDate = "";
    private String FilePath = "";
    private String ThumbPath = "";
    private String FileInfo = "";
    private int ItemIndex = 0;
    /**
     * The local path fields can be set here and start empty, unlike most of the file fields, which
     * have only getters.
     */
    private String LocalPath = "";
    private String LocalOriginalPath = "";
    /**
     * Null until setFolderInfo is called, so check it before use.
     */
    private FolderInfo FolderInfo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFileExt() {
        return FileExt;
    }

    public void setFileExt(String fileExt) {
        FileExt = fileExt;
    }

    public int getFileType() {
        return FileType;
    }

    public long getFileSize() {
        return FileSize;
    }

    public String getFileDate() {
        return FileDate;
    }

    public void setFileDate(String fileDate) {
        FileDate = fileDate;
    }

    public String getFilePath() {
        return FilePath;
    }

    public String getFullFilePath() {
        if (RUtils.isEmpty(FilePath) || FilePath.startsWith("http"))
            return RUtils.filerEmpty(FilePath);
        return Constant.PROJECT_CLOUD_URL + FilePath;
    }

    public String getThumbPath() {
        return ThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        ThumbPath = thumbPath;
    }

    public String getFileInfo() {
        return FileInfo;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public String getLocalOriginalPath() {
        return LocalOriginalPath;
    }

    public void setLocalOriginalPath(String localOriginalPath) {
        LocalOriginalPath = localOriginalPath;
    }

    public FolderInfo getFolderInfo() {
        return FolderInfo;
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        FolderInfo = folderInfo;
    }
}
