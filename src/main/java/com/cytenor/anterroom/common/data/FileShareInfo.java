/*
 * Describes one share target by type, id and mode, and sorts so that higher target types come
 * first.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class FileShareInfo implements Serializable,Comparable<FileShareInfo> {
    private int ShareTargetType;
    private String ShareTargetId = "";
    private int ShareMode = 0;

    public int getShareTargetType() {
        return ShareTargetType;
    }

    public void setShareTargetType(int shareTargetType) {
        ShareTargetType = shareTargetType;
    }

    public String getShareTargetId() {
        return ShareTargetId;
    }

    public void setShareTargetId(String shareTargetId) {
        ShareTargetId = shareTargetId;
    }

    public int getShareMode() {
        return ShareMode;
    }

    public void setShareMode(int shareMode) {
        ShareMode = shareMode;
    }

    /**
     * Orders by ShareTargetType descending: with types 3 and 1, the type-3 entry gets -1 and sorts
     * first; equal types give 0 whatever their ids or modes.
     */
    @Override
    public int compareTo(FileShareInfo another) {
        return this.getShareTargetType() > another.getShareTargetType() ? -1 : (this.getShareTargetType() == another.getShareTargetType() ? 0 : 1);
    }
}
