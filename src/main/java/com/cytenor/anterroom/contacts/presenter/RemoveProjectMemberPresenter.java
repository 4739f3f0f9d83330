/*
 * Removes members from a project or lets the user leave it through ProjectModelImpl, reporting to
 * a BaseGroupInfoView. deleteGroupMember calls the model's deleteGroupMember, while quitGroup uses
 * the model's removeMember. The isQuit flag set before each call tells onSuccess whether to report
 * a quit with the stored group or a member removal, and start, finish and error drive the progress
 * dialog and toast.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;

import java.util.ArrayList;

public class RemoveProjectMemberPresenter implements OnRemoveMemberListener {

    private boolean isQuit = false;
    private GroupInfo groupInfo = null;
    private BaseGroupInfoView baseGroupInfoView;
    private ProjectModelImpl groupModel;

    public RemoveProjectMemberPresenter(BaseGroupInfoView baseGroupInfoView) {
        this.baseGroupInfoView = baseGroupInfoView;
        this.groupModel = new ProjectModelImpl();
    }

    public void deleteGroupMember(GroupInfo groupInfo, ArrayList<MemberInfo> list) {
        // Cleared so a flag left true by an unfinished quit does not turn this removal's success
        // into a quit report.
        isQuit = false;
        groupModel.deleteGroupMember(groupInfo, list, this);
    }

    public void quitGroup(GroupInfo groupInfo, ArrayList<MemberInfo> list) {
        // The group is kept for onQuitSuccess because the success callback carries no data.
        this.groupInfo = groupInfo;
        isQuit = true;
        groupModel.removeMember(groupInfo, list, this);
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
        // Clearing the flag after a quit makes a later success default to a member removal.
        if(isQuit) {
            baseGroupInfoView.onQuitSuccess(groupInfo);
            isQuit = false;
        }
        else{
            baseGroupInfoView.onRemoveMemberSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
