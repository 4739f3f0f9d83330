/*
 * Uploads a profile image file through UplaodFaceImageModelImpl and hands the resulting file URL
 * to MyDetailView, with the progress dialog and error toast wired to the start, finish and error
 * callbacks.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnUploadFaceImageListener;
import com.cytenor.anterroom.mine.model.UplaodFaceImageModelImpl;
import com.cytenor.anterroom.mine.model.UploadFaceImageModel;
import com.cytenor.anterroom.mine.view.MyDetailView;

public class UploadFaceImagePresenter implements OnUploadFaceImageListener {
    private MyDetailView myDetailView;
    private UploadFaceImageModel uploadFaceImageModel;
    public UploadFaceImagePresenter(MyDetailView myDetailView){
        this.myDetailView = myDetailView;
        uploadFaceImageModel = new UplaodFaceImageModelImpl();
    }
    /**
     * filePath is passed unchanged; reading and sending the file is done by the model.
     */
    public void uploadFaceImage(String filePath){
        uploadFaceImageModel.uploadFaceImage(filePath,this);
    }

    /**
     * This overload carries the uploaded file's URL and is the one that updates the view; the
     * no-argument onSuccess below does nothing.
     */
    @Override
    public void onSuccess(String fileUrl) {
        myDetailView.OnUploadFaceImageSuccess(fileUrl);
    }

    @Override
    public void onStart() {
        myDetailView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        myDetailView.hideProgressDialog();
    }



    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        myDetailView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
