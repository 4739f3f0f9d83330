/*
 * Fetches user info for a token and user id through a user model and hands the returned UserInfo
 * to the main view. An error message becomes a toast, and the other lifecycle callbacks do
 * nothing. It takes the same MainView type as the company-info presenter, so one view can receive
 * both results.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;
import com.cytenor.anterroom.main.model.UserModel;
import com.cytenor.anterroom.main.model.UserModelImpl;
import com.cytenor.anterroom.main.view.MainView;

public class GetUserInfoPresenter implements OnGetUserInfoListener {

    private MainView mainView;
    private UserModel userModel;

    public GetUserInfoPresenter(MainView mainView) {
        this.mainView = mainView;
        this.userModel = new UserModelImpl();
    }

    public void getUserInfo(String token, String userId) {
        userModel.getUserInfo(token, userId, this);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        mainView.onGetUserInfoSuccess(userInfo);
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
