/*
 * Uploads a face image given as a string and reports the resulting file URL through
 * OnUploadFaceImageListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;

public interface UploadFaceImageModel {
    void uploadFaceImage(String faceImage, OnUploadFaceImageListener uploadFaceImageListener);
}
