/*
 * Relays add-member callbacks to a BaseGroupInfoView. Start and finish show and hide the progress
 * dialog, errors are shown as a toast, and the GroupInfo variant of onSuccess hands the updated
 * group to the view. The parameterless onSuccess and onFail do nothing, so of the success
 * callbacks only the GroupInfo one reaches the view.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;

public class AddCompanyMemberPresenter implements OnAddMemberListener{

   private BaseGroupInfoView baseGroupInfoView;

    private CompanyModelImpl groupModel;

    public AddCompanyMemberPresenter(BaseGroupInfoView baseGroupInfoView){
        this.baseGroupInfoView = baseGroupInfoView;
        this.groupModel = new CompanyModelImpl();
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

    }

    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        baseGroupInfoView.onAddMemberSuccess(groupInfo);
    }
}
