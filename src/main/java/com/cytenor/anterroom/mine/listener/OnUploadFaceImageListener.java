/*
 * Receives the string returned by a successful face image upload as its file URL.
 */
package com.cytenor.anterroom.mine.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnUploadFaceImageListener extends BaseListener {
    void onSuccess(String fileUrl);
}
