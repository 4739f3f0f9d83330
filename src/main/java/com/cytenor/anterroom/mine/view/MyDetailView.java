/*
 * Callbacks for profile edits: details saved, and a face image uploaded along with its URL.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface MyDetailView extends BaseView {
    void modifyOnSuccess();
    void OnUploadFaceImageSuccess(String faceUrl);
}
