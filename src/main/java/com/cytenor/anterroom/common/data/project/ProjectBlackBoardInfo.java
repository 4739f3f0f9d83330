/*
 * Extends BaseProjectModuleInfo with the fields of a blackboard entry: a responsible user, two
 * dates, a sign state, and a set of Link title and Mem texts. Each is a plain String or int behind
 * a getter and a setter, and nothing is computed.
 */
package com.cytenor.anterroom.common.data.project;

/**
 * 项目公告信息类
 */
public class ProjectBlackBoardInfo extends BaseProjectModuleInfo
{
    /**
     * All fields default to "" or 0, so getters return non-null Strings until a caller stores
     * null; the setters do not check.
     */
    private String ResponsibleUserId = "";	//责任人
    /**
     * SortDate and PublishDate are separate Strings; the class never derives one from the other or
     * parses either, so any ordering by SortDate depends on how callers format it.
     */
    private String SortDate = "";		//排序时间
    private String PublishDate = "";	//发布日期
    /**
     * Plain int; no values are defined or checked here.
     */
    private int SignState = 0;	//签收状态
    /**
     * The Link fields form Title and Mem pairs for Note, Task and Memo, while LinkContent and
     * LinkSuperVisionMem stand alone. Each field is set independently, and nothing here keeps a
     * pair consistent.
     */
    private String LinkNoteTitle = "";
    private String LinkContent = "";
    private String LinkTaskTitle = "";
    private String LinkMemoTitle = "";
    private String LinkSuperVisionMem = "";
    private String LinkNoteMem = "";

    private String LinkTaskMem = "";
    private String LinkMemoMem = "";

    /**
     * The accessors are not in field order; each one only reads or writes its own field.
     */
    public String getPublishDate()
    {
        return PublishDate;
    }

    public int getSignState() {
        return SignState;
    }

    public void setSignState(int signState) {
        SignState = signState;
    }

    public void setPublishDate(String publishDate)
    {
        PublishDate = publishDate;
    }

    public String getLinkTaskTitle() {
        return LinkTaskTitle;
    }

    public void setLinkTaskTitle(String linkTaskTitle) {
        LinkTaskTitle = linkTaskTitle;
    }

    public String getLinkTaskMem() {
        return LinkTaskMem;
    }

    public void setLinkTaskMem(String linkTaskMem) {
        LinkTaskMem = linkTaskMem;
    }

    public String getLinkMemoTitle() {
        return LinkMemoTitle;
    }

    public void setLinkMemoTitle(String linkMemoTitle) {
        LinkMemoTitle = linkMemoTitle;
    }

    public String getLinkMemoMem() {
        return LinkMemoMem;
    }

    public void setLinkMemoMem(String linkMemoMem) {
        LinkMemoMem = linkMemoMem;
    }

    public String getLinkSuperVisionMem() {
        return LinkSuperVisionMem;
    }

    public void setLinkSuperVisionMem(String linkSuperVisionMem) {
        LinkSuperVisionMem = linkSuperVisionMem;
    }

    public String getLinkNoteMem() {
        return LinkNoteMem;
    }

    public void setLinkNoteMem(String linkNoteMem) {
        LinkNoteMem = linkNoteMem;
    }

    public String getLinkNoteTitle() {
        return LinkNoteTitle;
    }

    public void setLinkNoteTitle(String linkNoteTitle) {
        LinkNoteTitle = linkNoteTitle;
    }

    public String getResponsibleUserId()
    {
        return ResponsibleUserId;
    }

    public void setResponsibleUserId(String responsibleUserId)
    {
        ResponsibleUserId = responsibleUserId;
    }

    public String getLinkContent() {
        return LinkContent;
    }

    public void setLinkContent(String linkContent) {
        LinkContent = linkContent;
    }

    public String getSortDate() {
        return SortDate;
    }

    public void setSortDate(String sortDate) {
        SortDate = sortDate;
    }
}
