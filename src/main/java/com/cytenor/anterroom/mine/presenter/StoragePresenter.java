/*
 * Connects a StorageView to StorageModelImpl for browsing and managing storage: listing spaces and
 * their folders and files, preparing uploads and downloads, and creating, renaming and deleting
 * items. Most methods take the token and user id from the caller, while
 * prepareUploadProjectFileList reads them from GlobalData. Every request registers this presenter
 * as the StoregeListener. Each result callback forwards its data to a matching StorageView method,
 * and onStart and onFinish show and hide the progress dialog.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.StoregeListener;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.mine.view.StorageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoragePresenter implements StoregeListener {
    private StorageView storageView;
    private StorageModel storageModel;

    public StoragePresenter(StorageView mStoregeView) {
        this.storageView = mStoregeView;
        storageModel = new StorageModelImpl();
    }

    /**
     * 获取空间列表
     */
    public void getStorage(String token, String userId, int size){
        // size is passed to the model unchanged; its meaning is set there, and the result returns
        // through onGetStorage.
        storageModel.getStorage(token,userId,size,this);
    }

    /**
     * 获取空间中的文件夹和文件列表
     */
    public void getChildFolderAndFileList(String token, String userId, String id, String parentId,
                                          int filter, int order, int page, int countPerPage){
        // filter, order, page and countPerPage are forwarded as given, so paging and sorting are
        // left to the model. The list comes back through onGetFolderListener.
        storageModel.getChildFolderAndFileList(token,userId,id,parentId,filter,order,page,countPerPage,this);
    }

    /**
     * 准备上传文件
     * @param token
     * @param userId
     * @param Id
     * @param parentId
     * @param entities
     */
    public void prepareUploadFileList(String token, String userId, String Id, String parentId, JSONObject entities){
		// A successful preparation comes back through onPrepareUploadListener, which calls the
		// view's onPrepareUploadSuccess.
		storageModel.prepareUploadFileList(token, userId,  Id,  parentId, entities, this);
    }

    /**
     * 准备上传项目文件
     * @param id
     * @param entities
     */
    public void prepareUploadProjectFileList(String  id, String  projectId, String  projectName,
                                             String  projectOwnerId, JSONObject entities){
		// Unlike the other methods, this one takes the token and user id from GlobalData, so a
		// user must be set there when it is called.
		storageModel.prepareUploadProjectFileList(GlobalData.getInstace().user.getToken(),
				GlobalData.getInstace().user.getId(),
				 id,
				 projectId,
				 projectName,
				 projectOwnerId,
				 entities, this);
    }

    /**
     * 准备多文件下载
     * @param token
     * @param userId
     * @param folderInfos
     * @param entities
     */
    public void prepareDownloadFileList(String token, String userId, List<FolderInfo> folderInfos, JSONObject entities){
        // The model answers through onPrepareDownloadListener with a sign, a file path and a
        // FolderInfo, which are forwarded to the view unchanged.
        storageModel.prepareDownloadFileList(token, userId, folderInfos, entities, this);
    }


    /**
     * 删除文件
     */
    public void deleteFile(String token,String userId , FolderInfo folderInfo){
        // An item type of 1 is sent to deleteFolder and every other value to deleteFile; both use
        // the item's own storage id and id, so folderInfo must not be null.
        if(folderInfo.getItemType() == 1){
            storageModel.deleteFolder(token,userId,folderInfo.getStorageId(),folderInfo.getId(),this);
        }else{
            storageModel.deleteFile(token,userId,folderInfo.getStorageId(),folderInfo.getId(),this);
        }

    }


    /**
     * 获取项目的文件夹列表
     */
    public void getProjectFolderAll(String token,String userId, String projectId , String groupIds){
        // groupIds is one string passed straight through; how it is split or read is left to the
        // model.
        storageModel.getProjectFolderAll(token, userId, projectId, groupIds, this);
    }

    /**
     * 获取项目的可写文件夹列表
     */
    public void getProjectWritableFolderAll(String token,String userId, String projectId , String groupIds){
        // Same call shape as getProjectFolderAll, but calls the model's writable-folder query
        // instead.
        storageModel.getProjectWritableFolderAll(token, userId, projectId, groupIds, this);
    }

    /**
     * 新建文件夹
     */
    public void addFolder(String token, String userId, String id, String parentId, String fileName){
        storageModel.addFolder(token,userId,id,parentId,fileName,this);
    }

    /**
     * 新建项目文件夹
     */
    public void addProjectFolder(String token, String userId, String storageId,
								 String projectId, String projectName , String projectOwnerId ,
								 String parentId, String folderName){
        // The project name and owner id are sent alongside the storage, project and parent ids, so
        // callers must supply all three project values.
        storageModel.addProjectFolder(token, userId, storageId,projectId,projectName,projectOwnerId,
				parentId, folderName, this);
    }

    public void modifyFile(String token, String userId, FolderInfo folderInfo , String fileName){
        // Uses the same type test as deleteFile: 1 picks modifyFolder, and any other value picks
        // modifyFileName.
        if(folderInfo.getItemType() == 1){
            storageModel.modifyFolder(token, userId, folderInfo.getStorageId(),folderInfo.getId(),fileName,this);
        }else{
            storageModel.modifyFileName(token, userId, folderInfo.getStorageId(),folderInfo.getId(),fileName,this);
        }


    }
    @Override
    public void onStart() {
        storageView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        storageView.hideProgressDialog();
    }

    /**
     * onSuccess and onFail do nothing here; results reach the view only through the typed listener
     * callbacks below.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        storageView.showToast(errorInfo);
    }

    @Override
    public void onGetFolderListener(ArrayList<FolderInfo> folderInfoArrayList) {
        storageView.onGetFolderSuccess(folderInfoArrayList);
    }

    @Override
    public void onUpLoadFileListener() {
        storageView.onUpLoadFileSuccess();
    }

    @Override
    public void onPrepareUploadListener() {
        storageView.onPrepareUploadSuccess();
    }

    @Override
    public void onPrepareDownloadListener(String Sign, String FilePath,FolderInfo folderInfo) {
        storageView.onPrepareDownload(Sign,FilePath,folderInfo);
    }

    @Override
    public void onDeleteFileListener() {
        storageView.onDeleteFileSuccess();
    }

    @Override
    public void onGetStorage(StorageInfo storageInfo) {
        storageView.onGetStorageSuccess(storageInfo);
    }

    @Override
    public void onCreateFolderListener() {
        storageView.onCreateFolderSuccess();
    }

    @Override
    public void onModifyFolderListener(String oldFileName) {
        storageView.onModifyFolderSuccess(oldFileName);
    }

    @Override
    public void onFail() {

    }
}
