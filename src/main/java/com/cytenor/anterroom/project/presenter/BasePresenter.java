/*
 * Maps the shared request lifecycle callbacks onto the view: start shows a progress dialog, finish
 * hides it, and an error message is shown as a toast, while success and failure do nothing here.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public class BasePresenter implements BaseListener{

    private BaseView baseView;

    public BasePresenter(BaseView baseView){
        this.baseView=baseView;
    }

    @Override
    public void onStart() {
        baseView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        baseView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        baseView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
