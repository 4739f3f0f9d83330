/*
 * Requests a verify code for a phone number, or checks one, through a VerifyCodeModelImpl, with
 * this presenter as listener. Each request shows the view's progress dialog and records which
 * action was started in actionType. onError reads actionType to choose its message, and the
 * success callbacks forward to the view.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.main.listener.VerifyCodeListener;
import com.cytenor.anterroom.main.model.VerifyCodeModel;
import com.cytenor.anterroom.main.model.VerifyCodeModelImpl;
import com.cytenor.anterroom.main.view.BaseVerifyCodeView;

public class VerifyCodePresenter implements VerifyCodeListener{

    private BaseVerifyCodeView verifyCodeView;
    private VerifyCodeModel verifyCodeModel;

    // 1: getting a verify code, 2: checking a verify code
    private int actionType = 0;
    public VerifyCodePresenter(BaseVerifyCodeView verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
        this.verifyCodeModel = new VerifyCodeModelImpl();
    }

    public void getVerifyCode(String userPhone, int sendVerifyCodeType){
        verifyCodeView.showProgressDialog();
        verifyCodeModel.getVerifyCode(userPhone, sendVerifyCodeType, this);
        // actionType is set after the model call, and it keeps its value until the other request
        // is made.
        actionType = 1;
    }

    public void checkVerifyCode(String userPhone, String verifyCode, int sendVerifyCodeType){
        verifyCodeView.showProgressDialog();
        verifyCodeModel.checkVerifyCode(sendVerifyCodeType, verifyCode, userPhone, this);
        actionType = 2;
    }

    @Override
    public void onError(String errorInfo) {
        verifyCodeView.hideProgressDialog();
        // The message is chosen from actionType: 1 prefixes 获取验证码失败 and 2 prefixes 验证码错误. At 0,
        // before any request, no toast appears, but the dialog is still hidden.
        if(actionType == 1)
            verifyCodeView.showToast("获取验证码失败："+errorInfo);
        else if(actionType == 2)
            verifyCodeView.showToast("验证码错误："+errorInfo);
    }

    @Override
    public void onGetVerifyCodeSuccess(String verifyCode) {
        verifyCodeView.hideProgressDialog();
        verifyCodeView.GetVerifyCodeSuccess();
    }

    @Override
    public void onCheckVerifyCodeSuccess(){
        // No hideProgressDialog call is made on this path.
        verifyCodeView.checkVerifyCodeOnSuccess();
    }
}
