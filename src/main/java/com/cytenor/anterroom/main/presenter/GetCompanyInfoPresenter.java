/*
 * Asks a company model for company details that match a token, user id and company id, and passes
 * the returned CompanyInfo to the main view. An error message becomes a toast. The start, finish,
 * plain success and fail callbacks are empty, so no progress dialog is shown for this request.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.model.CompanyModel;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;
import com.cytenor.anterroom.main.view.MainView;

public class GetCompanyInfoPresenter implements OnGetCompanyInfoListener {

    private MainView mainView;
    private CompanyModel companyModel;

    public GetCompanyInfoPresenter(MainView mainView) {
        this.mainView = mainView;
        this.companyModel = new CompanyModelImpl();
    }

    public void getCompaniesByConditions(String token, String userId, String companyId) {
        // All three arguments go to the model as given, with this presenter as the listener.
        companyModel.getCompaniesByConditions(token, userId, companyId, this);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        mainView.onGetCompanyInfoSuccess(companyInfo);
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
        mainView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
