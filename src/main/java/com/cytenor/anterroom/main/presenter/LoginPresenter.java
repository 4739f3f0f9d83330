/*
 * Runs phone or account login and several lookups done alongside it: the service URL, invitation
 * message settings, dictionaries and the city list. The login calls set isLoging before the
 * request, and the finish, success, error and fail callbacks clear it. On success a persisted
 * isLogin flag is saved before the view is told. The service URL, invitation and dictionary
 * requests report to otherListener, whose methods are empty, so their outcomes never reach the
 * view.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.listener.CityListener;
import com.cytenor.anterroom.main.model.LoginModel;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.main.view.LoginView;

import java.util.ArrayList;

public class LoginPresenter implements CityListener {

    private LoginView loginView;
    private LoginModel loginModel;
    /**
     * Public, so callers can read whether a login request is in progress. The service URL,
     * invitation, dictionary and city requests do not set it.
     */
    public boolean isLoging = false;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl();
    }

    public void loginByPhone(String phone, String password, int phoneKind, int userKind) {
        isLoging = true;
        loginModel.loginByPhone(phone, password, phoneKind, userKind, this);
    }

    public void loginByAccount(String account, String password, int phoneKind, int userKind) {
        isLoging = true;
        loginModel.loginByAccount(account, password, phoneKind, userKind, this);
    }

    public void getServiceURL() {
        // Reports to otherListener, not to this presenter, so none of its callbacks reach the view
        // or change isLoging.
        loginModel.getServiceURL(Constant.ANTERROOM_REPAIR, "", "", otherListener);
    }

    public void getAppInvitationMessage() {
        // A filter over six AnteroomKey names joined by or, passed to the model as one string.
        loginModel.getAppInvitationMessage(" AnteroomKey='OwnerAppDownLoadUrl' or AnteroomKey='AnteroomAppDownLoadUrl' or AnteroomKey='BuildingAppDownLoadUrl'"
                + " or AnteroomKey='AppInvitationWXMessage' or AnteroomKey='AppInvitationMessage' or AnteroomKey='AppDownLoadUrl'", otherListener);
    }

    public void getDictionariesByConditions() {
        loginModel.getDictionariesByConditions(otherListener);
    }

    public void getCitiesAndHotCities() {
        loginModel.getCitiesAndHotCities(this);
    }

    /**
     * Shared listener for the background lookups. Every method is empty, so their results and
     * errors are dropped here.
     */
    private OnListener otherListener = new OnListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String errormsg) {

        }

        @Override
        public void onFail() {

        }
    };

    @Override
    public void onGetCityListListener(ArrayList<ProvinceInfo> cityInfoArrayList) {
        // The city list itself is not passed on; the view only learns that the load succeeded.
        loginView.getCityListSuccess();
    }

    @Override
    public void onStart() {
        loginView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        isLoging = false;
        loginView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        isLoging = false;
        // Saved before the view callback, so the flag is already stored when the view reacts to
        // the login.
        SharedPreferencesHelper.getInstance().saveData("isLogin", true);
        loginView.loginOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        isLoging = false;
        loginView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        isLoging = false;
        loginView.onFile();
    }
}
