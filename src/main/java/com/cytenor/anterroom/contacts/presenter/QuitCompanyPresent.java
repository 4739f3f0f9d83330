/*
 * Asks CompanyModelImpl to remove the signed-in user from a company and tells a QuitCompanyView
 * when that succeeds. The token and user id are captured from GlobalData when the presenter is
 * constructed. QuitCompany passes the company id and CompanyInfo along, and the quit-success
 * callback hands the CompanyInfo it receives to the view. The generic start, finish, success,
 * error and fail callbacks do nothing, so no progress or error is shown from here.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.model.CompanyModel;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;

public class QuitCompanyPresent implements BaseListener,OnQuitCompanyListener {

    private String token = GlobalData.getInstace().user.getToken();
    private String userId = GlobalData.getInstace().user.getId();
    private QuitCompanyView quitCompanyView;
    private CompanyModel companyModel;

    public QuitCompanyPresent(QuitCompanyView quitCompanyView){
        this.quitCompanyView=quitCompanyView;
        this.companyModel=new CompanyModelImpl();
    }

    public void QuitCompany(String companyId,CompanyInfo companyInfo){
        companyModel.quitCompany(token,userId,companyId, companyInfo, this);
    }

    @Override
    public void onQuitCompanyInfoSuccess(CompanyInfo companyInfo) {
        quitCompanyView.quitCompanySuccess(companyInfo);
    }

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

    }

    @Override
    public void onFail() {

    }
}
