// Stand-in for the Tencent IM SDK's TIMImageElem (an image element: local path and compression level).
package com.tencent;

public class TIMImageElem extends TIMElem {
    private int level;
    private String path;

    /**
     * Only stored in this stub; the real SDK compresses the image by it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
