/*
 * Passes a file upload request to ProjectUploadFileModelImpl and forwards the uploaded file list
 * to the view. Only onError touches the view's progress state, hiding the dialog after a toast.
 * This class never shows that dialog, and onStart, onSuccess, onFail and onFinish do nothing.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.project.model.ProjectUploadFileModel;
import com.cytenor.anterroom.project.model.ProjectUploadFileModelImpl;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;

import java.util.List;

public class ProjectUploadFilePresenter implements ProjectUploadFileListener {

    private ProjectUploadFileView uploadFileView;
    private ProjectUploadFileModel uploadFileModel;

    public ProjectUploadFilePresenter(ProjectUploadFileView uploadFileView){
        this.uploadFileView = uploadFileView;
        uploadFileModel = new ProjectUploadFileModelImpl();
    }

    /**
     * All arguments go to the model unchanged. The file ids and date times are single strings
     * passed alongside the list of paths.
     */
    public void uploadFiles(String projectId,int sourceType,String sourceId,String fileIds,String fileDateTimes,List<String> filePaths){
        uploadFileModel.uploadFiles(projectId,sourceType,sourceId,fileIds,fileDateTimes,filePaths,this);
    }

    @Override
    public void onProjectUploadFileListener(List<ProjectFileInfo> list) {
        uploadFileView.onProjectUploadFileSuccess(list);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {
    }

    /**
     * The toast comes before hiding the dialog, so the error message shows even when no dialog is
     * open.
     */
    @Override
    public void onError(String error) {
        uploadFileView.showToast(error);
        uploadFileView.hideProgressDialog();

    }

    @Override
    public void onFinish() {

    }
}
