/*
 * Looks up who a project file is shared with, and where each share lives, for a
 * ProjectFileShareView. The constructor copies the current user's token and id from GlobalData, so
 * every later request uses that pair even if the global user changes. Requests go to
 * ProjectFileShareModelImpl with this presenter as both list and path listener. Results come back
 * through GetShareListSuccess and onGetSharePathSuccess, which carry a FolderInfo or FileShareInfo
 * back with the data so the view can match each answer to its request.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;
import com.cytenor.anterroom.mine.model.ProjectFileShareModel;
import com.cytenor.anterroom.mine.model.ProjectFileShareModelImpl;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;

import java.util.ArrayList;

public class ProjectFileSharePresenter implements GetShareListListener,GetSharePathListener {

    private ProjectFileShareView projectFileShareView;
    private ProjectFileShareModel projectFileShareModel;
    /**
     * Captured once in the constructor from GlobalData's user, so create this presenter only after
     * that user has been set.
     */
    private String token;
    private String userId;
    public ProjectFileSharePresenter(ProjectFileShareView projectFileShareView){
        token = GlobalData.getInstace().user.getToken();
        userId = GlobalData.getInstace().user.getId();
        this.projectFileShareView = projectFileShareView;
        projectFileShareModel = new ProjectFileShareModelImpl();
    }

    /**
     * Start, finish and plain success make no view update, so no progress dialog is shown for
     * these requests; only onError shows a toast.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        projectFileShareView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    /**
     * 获取文件分享的目标列表
     */
    public void getFileShareTargetList(String storageId,String fileId,FolderInfo folderInfo){
        // folderInfo is handed to the model beside the ids, and GetShareListSuccess receives a
        // FolderInfo with the list so the view can tie the answer to a folder.
        projectFileShareModel.getFileShareTargetList(token,userId,storageId,fileId,folderInfo,this);
    }

    /**
     * 根据用户id查询某个分享的路径
     * @param storageId
     * @param fileId
     * @param friendId
     */
    public void getFileSharePathByUserId(String storageId,String fileId,
                                                String friendId,String groupOwnerId,FileShareInfo fileShareInfo){
		// fileShareInfo travels with the request so that onGetSharePathSuccess can branch on its
		// share target type.
		projectFileShareModel.getFileSharePathByUserId(token,userId,storageId,fileId,friendId,groupOwnerId,fileShareInfo,this);
    }

    /**
     * 根据群id查询某个分享的路径
     * @param storageId
     * @param fileId
     * @param groupId
     */
    public void getFileSharePathByGroupId(String storageId,String fileId,String groupId,FileShareInfo fileShareInfo){
		projectFileShareModel.getFileSharePathByGroupId(token,userId,storageId,fileId,groupId,fileShareInfo,this);
    }
    @Override
    public void GetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        projectFileShareView.onGetShareListSuccess(fileShareInfos, folderInfo);
    }

    @Override
    public void onGetSharePathSuccess(String path, FileShareInfo fileShareInfo) {
        // The path is routed by target type: SHARE_TO_FRIEND goes to the user-path handler, and
        // any other type goes to the group-path handler. fileShareInfo must not be null here.
        if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            projectFileShareView.onGetFileShareUserPathSuccess(path);
        }else{
            projectFileShareView.onGetFileShareGroupPathSuccess(path);
        }
    }
}
