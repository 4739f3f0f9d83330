/*
 * Renames a group and reports success to the rename view, with a progress dialog around the
 * request and a toast for errors.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.contacts.Listener.onModifyGroupNameListener;
import com.cytenor.anterroom.contacts.View.ModifyGroupNameView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;

public class ModifyGroupNamePresenter implements onModifyGroupNameListener {
    private ModifyGroupNameView modifyGroupNameView;
    private GroupModelImpl groupModel;
    
    public ModifyGroupNamePresenter(ModifyGroupNameView modifyGroupNameView){
        this.modifyGroupNameView = modifyGroupNameView;
        groupModel = new GroupModelImpl();
    }
    
    public void modifyGroupName(GroupInfo groupInfo, String groupName){
        // The GroupInfo object goes to the model together with the new name, and this presenter
        // passes no token or user id.
        groupModel.modifyGroupName(groupInfo,groupName,this);
    }
    
    @Override
    public void onStart() {
        modifyGroupNameView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        modifyGroupNameView.hideProgressDialog();
    }
    
    @Override
    public void onSuccess() {
        modifyGroupNameView.onModifyGroupNameSuccess();
    }
    
    @Override
    public void onError(String errorInfo) {
        modifyGroupNameView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
}
