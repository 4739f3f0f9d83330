// Stand-in for the Tencent IM SDK's TIMFileElem (a file element: name and content).
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String fileName;
    private byte[] data;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
