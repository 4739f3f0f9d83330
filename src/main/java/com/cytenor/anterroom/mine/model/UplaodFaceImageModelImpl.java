/*
 * Uploads a face image through RFileService and passes each callback on to the listener. On
 * success, the service's result string is handed on unparsed as the file URL. The faceImage string
 * is passed through as given. Exceptions thrown while issuing the upload are printed and reach no
 * listener callback.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.service.RFileService;
import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UplaodFaceImageModelImpl implements UploadFaceImageModel {
    @Override
    public void uploadFaceImage(String faceImage, final OnUploadFaceImageListener uploadFaceImageListener) {
        try {
            RFileService.getInstance().uploadFaceImage(faceImage, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    uploadFaceImageListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    uploadFaceImageListener.onSuccess(result);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    uploadFaceImageListener.onError(error);
                }

                @Override
                public void onFinish() {
                    uploadFaceImageListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Both catch blocks only print, so the listener never receives onFinish for an upload
            // that fails to start.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
