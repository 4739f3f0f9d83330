/*
 * Contract for turning a typed value into a QR key, and a key back into its type and value.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;

public interface GetQRCodeModel {
    void getQRCodeKey(int type, String value, OnGetQRCodeListener listener);

    void getQRCodeValue(String key, OnGetQRCodeListener listener);
}
