/*
 * Receives remove-member callbacks for company membership and maps them onto a BaseGroupInfoView:
 * start and finish show and hide its progress dialog, errors become a toast, and failure is
 * ignored.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.contacts.Listener.OnRemoveMemberListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;

public class RemoveCompanyMemberPresenter implements OnRemoveMemberListener {

    private boolean isQuit = false;
    private GroupInfo groupInfo = null;
    private BaseGroupInfoView baseGroupInfoView;
    private CompanyModelImpl groupModel;

    public RemoveCompanyMemberPresenter(BaseGroupInfoView baseGroupInfoView) {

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

    /**
     * The quit branch reports groupInfo and clears the flag so the next success reads as a
     * removal; with isQuit at its initial false, success is reported as a member removal.
     */
    @Override
    public void onSuccess() {

        if(isQuit) {
            baseGroupInfoView.onQuitSuccess(groupInfo);
            isQuit = false;
        }else {
            baseGroupInfoView.onRemoveMemberSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        baseGroupInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail()
    {

    }



}
