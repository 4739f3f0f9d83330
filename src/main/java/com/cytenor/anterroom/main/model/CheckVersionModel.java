/*
 * Declares the contract for looking up the latest product file and reporting the result to a
 * listener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnCheckVersionListener;

public interface CheckVersionModel {
    void getLastProductFile(String productCode, int osType, int versionKind, OnCheckVersionListener listener);
}
