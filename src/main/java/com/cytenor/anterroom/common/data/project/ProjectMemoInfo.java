/*
 * Serializable memo record built on BaseProjectModuleInfo that adds a publish date and Link title
 * and Mem texts as plain Strings. Its only behaviour is the constructor, which sets the inherited
 * source type.
 */
package com.cytenor.anterroom.common.data.project;

import java.io.Serializable;

/**
 * 项目备忘信息类
 */
public class ProjectMemoInfo extends BaseProjectModuleInfo implements Serializable{
    /**
     * All added fields start as "", so their getters return non-null values until a caller stores
     * null.
     */
    private String PublishDate = "";	//发布日期
    /**
     * These are the same Link Title/Mem pairs as in ProjectBlackBoardInfo but declared separately
     * here, so a change to one class is not reflected in the other.
     */
    private String LinkTaskTitle = "";
    private String LinkTaskMem = "";
    private String LinkMemoTitle = "";
    private String LinkMemoMem = "";
    private String LinkSuperVisionMem = "";
    private String LinkNoteMem = "";
    private String LinkNoteTitle = "";
    private String LinkContent = "";
    /**
     * Calls the inherited setSourceType with 1 on every construction, so each new instance starts
     * with that source type. A later setSourceType call overwrites it.
     */
    public ProjectMemoInfo()
    {
        setSourceType(1);
    }

    public String getLinkContent() {
        return LinkContent;
    }

    public void setLinkContent(String linkContent) {
        LinkContent = linkContent;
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

    public String getPublishDate()
    {
        return PublishDate;
    }

    public void setPublishDate(String publishDate)
    {
        PublishDate = publishDate;
    }
}
