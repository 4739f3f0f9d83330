/*
 * Deletes a group that is identified by both groupId and TXGroupId, and tells the group info view
 * when it is gone. A progress dialog covers the request, and an error message is shown as a toast.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnDeleteGroupListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;

public class DeleteGroupPresenter implements OnDeleteGroupListener{
    private BaseGroupInfoView baseGroupInfoView;
    private GroupModelImpl groupModel;
    
    public DeleteGroupPresenter(BaseGroupInfoView baseGroupInfoView){
        this.baseGroupInfoView = baseGroupInfoView;
        groupModel = new GroupModelImpl();
    }
    
    public void deleteGroup(String groupId, String TXGroupId){
        // Both ids are forwarded as given. The credentials are read from the global user at call
        // time, so a null global user fails here with a NullPointerException.
        groupModel.deleteGroup(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), groupId, TXGroupId, this);
    }
    
    @Override
    public void onStart() {
        baseGroupInfoView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        baseGroupInfoView.hideProgressDialog();
    }
    
    @Override
    public void onSuccess() {
        baseGroupInfoView.onDeleteGroupSuccess();
    }
    
    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
        
    }
}
