/*
 * Adds a QRKey, an int Type and a string Value to BaseInfo, defaulting to "", 0 and "". The
 * meaning of each Type number is not defined here.
 */
package com.cytenor.anterroom.common.data;

public class QRCodeInfo extends BaseInfo {
    private String QRKey = "";
    private int Type = 0;
    private String Value = "";

    public String getQRKey() {
        return QRKey;
    }

    public void setQRKey(String QRKey) {
        this.QRKey = QRKey;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
