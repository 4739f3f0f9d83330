/*
 * Bridges a folder-share screen and the storage model. The two request methods read the logged-in
 * user's token and id from GlobalData and pass them, with the storage and file ids, to
 * StorageModelImpl, registering this presenter as the callback. The model answers through the
 * StorageShareListener methods, which forward the share list or the set confirmation straight to
 * the view. The view is also handed to BasePresenter, and GlobalData's user must be set before any
 * request is made.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.mine.view.FolderShareView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class FolderSharePresenter extends BasePresenter implements StorageShareListener {
    private FolderShareView storageView;
    private StorageModel storageModel;

    public FolderSharePresenter(FolderShareView mFolderShareView) {
        super(mFolderShareView);
        this.storageView = mFolderShareView;
        storageModel = new StorageModelImpl();
    }


    @Override
    public void getFolderShareInfoListener(List<FileShareInfo> fileShareInfos) {
        storageView.getFolderShareInfoSuccess(fileShareInfos);
    }

    @Override
    public void setFolderShareInfoListener() {
        storageView.setFolderShareInfoSuccess();
    }

    /**
     * 得到文件分享信息
     */
    public void getFolderShareInfo(String storageId, String fileId){
        // Token and user id are read at call time rather than kept in fields, so each request uses
        // whichever user GlobalData holds at that moment.
        storageModel.getFolderShareInfo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),storageId,fileId,this);
    }

    /**
     * 设置分享信息
     * @param storageId
     * @param fileId
     * @param targetType
     * @param targetId
     * @param isShare
     */
    public void setFolderShareInfoByUserId(String storageId, String fileId,int targetType,String targetId,int isShare){
        // targetType, targetId and isShare are passed through unchecked; their meaning is decided
        // by the model, and completion comes back through setFolderShareInfoListener.
        storageModel.setFolderShareInfoByUserId(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                storageId,fileId,targetType,targetId,isShare,this);
    }
}
