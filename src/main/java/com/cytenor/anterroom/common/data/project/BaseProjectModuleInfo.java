/*
 * Holds one project item as a Serializable BaseInfo subclass. It carries identity and grouping
 * ids, title and memo text, counters for signs, thumbs, posts and reads, link data and a
 * local-cache flag, plus nine public lists of related records and nine single related entity
 * references. Most accessors store and return fields as they are; getTitle and getMem pass their
 * value through RUtils.filerEmpty, and getFaceImage builds a prefixed value. The lists start empty
 * and the entity references start null, and nothing in the class keeps a list, its count field and
 * its matching entity in step.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseProjectModuleInfo extends BaseInfo implements Serializable {
    /**
     * Id and the other String fields start as empty strings, so their getters return an empty
     * string rather than null until set.
     */
    private String Id = "";
    private String ProjectId = "";
    private String ProjectPhaseId = "";
    private String ProjectGroupId = "";
    private String ProjectGroupName = "";
    private int SourceType;
    private String ProjectPhaseName = "";
    /**
     * ReadAuthority starts at 1 rather than 0, so an instance that never has it set reports 1.
     */
    private int ReadAuthority = 1;
    private String Title = "";
    private String RemarkName = "";
    private String Mem = "";
    private String FaceImage = "";
    private int State = 0;
    private String SignId = "";
    /**
     * SignCount, ThumbCount, PostCount, ThumbDownCount and ReadCount are plain ints set from
     * outside; they are not derived from the sizes of the lists below.
     */
    private int SignCount = 0;
    private String ThumbId = "";
    private String ThumbDownId = "";
    private int ThumbCount = 0;
    private int PostCount = 0;
    private int ThumbDownCount = 0;
    private String LinkId = "";
    /**
     * LinkType, IsNeedConfirm, LinkTaskState and LinkNoteState have no initializer and start at 0.
     */
    private int LinkType ;
    private String SourceId = "";
    /**
     * IsRead and ReadCount both start at 0 and are set independently; setting one does not change
     * the other.
     */
    private int IsRead = 0;
    private int ReadCount = 0;
    private int IsNeedConfirm ;
    private int LinkTaskState ;
    private int LinkNoteState ;
    /**
     * Defaults to false; its accessors are isLocalCacheUnSubmit and setLocalCacheUnSubmit rather
     * than a get/set pair.
     */
    private boolean isLocalCacheUnSubmit = false;
    /**
     * The related-record lists are public, start empty and have no accessors, so callers read and
     * replace them directly. Reassigning one to null removes the empty-list starting state for
     * every later reader.
     */
    public  ArrayList<ProjectFileInfo>fileInfos = new ArrayList<>();
    public  ArrayList<ProjectAuthorityInfo>authorityInfos = new ArrayList<>();
    public  ArrayList<ProjectLogInfo>logInfos = new ArrayList<>();
    public  ArrayList<ProjectSignInfo>signInfos = new ArrayList<>();
    public  ArrayList<ProjectPostInfo>postInfos = new ArrayList<>();
    /**
     * thumbInfos and thumbDownInfos hold ProjectPostInfo elements, the same type as postInfos, and
     * browseInfos holds ProjectLogInfo like logInfos.
     */
    public  ArrayList<ProjectPostInfo>thumbInfos = new ArrayList<>();
    public  ArrayList<ProjectPostInfo>thumbDownInfos = new ArrayList<>();
    public  ArrayList<ProjectLogInfo>browseInfos = new ArrayList<>();
    public  ArrayList<ProjectUnReadInfo>unReadInfos = new ArrayList<>();

    public String getProjectGroupName() {
        return ProjectGroupName;
    }

    public void setProjectGroupName(String projectGroupName) {
        ProjectGroupName = projectGroupName;
    }

    public int getIsNeedConfirm() {
        return IsNeedConfirm;
    }

    public void setIsNeedConfirm(int isNeedConfirm) {
        IsNeedConfirm = isNeedConfirm;
    }

    public int getLinkNoteState() {
        return LinkNoteState;
    }

    public void setLinkNoteState(int linkNoteState) {
        LinkNoteState = linkNoteState;
    }

    public int getLinkTaskState() {
        return LinkTaskState;
    }

    public void setLinkTaskState(int linkTaskState) {
        LinkTaskState = linkTaskState;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getLinkType() {
        return LinkType;
    }

    public void setLinkType(int linkType) {
        LinkType = linkType;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    public String getTitle() {
        // Returns the title after RUtils.filerEmpty instead of the raw field, so reads go through
        // that helper while setTitle stores the raw argument.
        return RUtils.filerEmpty(Title) ;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getThumbDownId() {
        return ThumbDownId;
    }

    public void setThumbDownId(String thumbDownId) {
        ThumbDownId = thumbDownId;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getThumbDownCount() {
        return ThumbDownCount;
    }

    public void setThumbDownCount(int thumbDownCount) {
        ThumbDownCount = thumbDownCount;
    }
    /**
     * These are single related entity references with no initializer, so each getter returns null
     * until its setter is called.
     */
    private RProjectUnReadEntity RProjectUnRead;
    private RProjectLogBrowseEntity RProjectLogBrowse;
    private RProjectPostThumbDownEntity RProjectPostThumbDown;
    private RProjectPostThumbEntity RProjectPostThumb;
    private RProjectPostEntity RProjectPost;
    private RProjectAuthorityEntity RProjectAuthority;
    private RProjectLogEntity RProjectLog;
    private RProjectSignEntity RProjectSign;
    private RProjectFileEntity RProjectFile;

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectPhaseId() {
        return ProjectPhaseId;
    }

    public void setProjectPhaseId(String projectPhaseId) {
        ProjectPhaseId = projectPhaseId;
    }

    public String getMem() {
        // Same pattern as getTitle: Mem is passed through RUtils.filerEmpty on read and stored raw
        // by setMem.
        return RUtils.filerEmpty(Mem);
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public int getReadAuthority() {
        return ReadAuthority;
    }

    public void setReadAuthority(int readAuthority) {
        ReadAuthority = readAuthority;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getSignId() {
        return SignId;
    }

    public void setSignId(String signId) {
        SignId = signId;
    }

    public int getSignCount() {
        return SignCount;
    }

    public void setSignCount(int signCount) {
        SignCount = signCount;
    }

    public String getThumbId() {
        return ThumbId;
    }

    public void setThumbId(String thumbId) {
        ThumbId = thumbId;
    }

    public int getThumbCount() {
        return ThumbCount;
    }

    public void setThumbCount(int thumbCount) {
        ThumbCount = thumbCount;
    }

    public int getPostCount() {
        return PostCount;
    }

    public void setPostCount(int postCount) {
        PostCount = postCount;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectPhaseName() {
        return ProjectPhaseName;
    }

    public void setProjectPhaseName(String projectPhaseName) {
        ProjectPhaseName = projectPhaseName;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public String getFaceImage() {
        // Returns an empty string when RUtils.isEmpty judges the field empty; otherwise it always
        // prepends Constant.ANTEROOM_CLOUD_URL, with no check of how the stored value begins. For
        // example, a stored "p.jpg" reads back as the base value followed by "p.jpg". A value read
        // from here and passed back to setFaceImage gets the prefix added again on the next read.
        return RUtils.isEmpty(FaceImage)?"":(Constant.ANTEROOM_CLOUD_URL+FaceImage);
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getProjectGroupId() {
        return ProjectGroupId;
    }

    public void setProjectGroupId(String projectGroupId) {
        ProjectGroupId = projectGroupId;
    }

    public RProjectUnReadEntity getRProjectUnRead() {
        return RProjectUnRead;
    }

    /**
     * Each entity setter stores the reference it receives; no list above is updated when an entity
     * is set.
     */
    public void setRProjectUnRead(RProjectUnReadEntity RProjectUnRead) {
        this.RProjectUnRead = RProjectUnRead;
    }

    public RProjectLogBrowseEntity getRProjectLogBrowse() {
        return RProjectLogBrowse;
    }

    public void setRProjectLogBrowse(RProjectLogBrowseEntity RProjectLogBrowse) {
        this.RProjectLogBrowse = RProjectLogBrowse;
    }

    public RProjectPostThumbDownEntity getRProjectPostThumbDown() {
        return RProjectPostThumbDown;
    }

    public void setRProjectPostThumbDown(RProjectPostThumbDownEntity RProjectThumbDown) {
        this.RProjectPostThumbDown = RProjectThumbDown;
    }

    public RProjectPostThumbEntity getRProjectPostThumb() {
        return RProjectPostThumb;
    }

    public void setRProjectPostThumb(RProjectPostThumbEntity RProjectPostThumb) {
        this.RProjectPostThumb = RProjectPostThumb;
    }

    public RProjectPostEntity getRProjectPost() {
        return RProjectPost;
    }

    public void setRProjectPost(RProjectPostEntity RProjectPost) {
        this.RProjectPost = RProjectPost;
    }

    public RProjectAuthorityEntity getRProjectAuthority() {
        return RProjectAuthority;
    }

    public void setRProjectAuthority(RProjectAuthorityEntity RProjectAuthority) {
        this.RProjectAuthority = RProjectAuthority;
    }

    public RProjectLogEntity getRProjectLog() {
        return RProjectLog;
    }

    public void setRProjectLog(RProjectLogEntity RProjectLog) {
        this.RProjectLog = RProjectLog;
    }

    public RProjectSignEntity getRProjectSign() {
        return RProjectSign;
    }

    public void setRProjectSign(RProjectSignEntity RProjectSign) {
        this.RProjectSign = RProjectSign;
    }

    public RProjectFileEntity getRProjectFile() {
        return RProjectFile;
    }

    public void setRProjectFile(RProjectFileEntity RProjectFile) {
        this.RProjectFile = RProjectFile;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public boolean isLocalCacheUnSubmit() {
        return isLocalCacheUnSubmit;
    }

    public void setLocalCacheUnSubmit(boolean localCacheUnSubmit) {
        isLocalCacheUnSubmit = localCacheUnSubmit;
    }
}
