/*
 * Creates a chat group from a name and a member list, showing a progress dialog while the model
 * works. The model reports the created GroupInfo through the one-argument onSuccess, which hands
 * it to the view, and an error message becomes a toast.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnCreateGroupListener;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class CreateGroupPresenter implements OnCreateGroupListener {
    private CreateGroupView createGroupView;
    private GroupModelImpl groupModel;
    
    public CreateGroupPresenter(CreateGroupView createGroupView){
        this.createGroupView = createGroupView;
        groupModel = new GroupModelImpl();
    }
    
    public void createGroup(ArrayList<String> memberIds, String groupName, ArrayList<MemberInfo> members){
        // The name passes through RUtils.getSubString with 12 before the model sees it, and the
        // model receives the MemberInfo list together with an empty string.
        groupModel.createGroup(RUtils.getSubString(groupName, 12), "", members, this);
    }
    
    @Override
    public void onStart() {
        createGroupView.showProgressDialog();
    }
    
    @Override
    public void onFinish() {
        createGroupView.hideProgressDialog();
    }
    
    /**
     * The no-argument success callback stays empty because the result arrives through the
     * GroupInfo overload below.
     */
    @Override
    public void onSuccess() {
        
    }
    
    @Override
    public void onSuccess(GroupInfo groupInfo) {
        createGroupView.onCreateGroupSuccess(groupInfo);
    }
    
    @Override
    public void onError(String errorInfo) {
        createGroupView.showToast(errorInfo);
    }
    
    @Override
    public void onFail() {
    
    }
}
