/*
 * Login screen callbacks: login and city list success, plus toast and progress dialog control on
 * top of BaseView.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface LoginView extends BaseView{
    void loginOnSuccess();
    void getCityListSuccess();
    void showToast(String message);
    void showProgressDialog();
    void hideProgressDialog();
}
