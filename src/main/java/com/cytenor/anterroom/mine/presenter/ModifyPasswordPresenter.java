/*
 * Drives password changes for MyDetailView through ModifyPasswordModelImpl, with two request forms
 * that share one set of OnModifyListener callbacks. Because both forms report through the same
 * onSuccess, the view's modifyOnSuccess cannot tell which form succeeded.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyPasswordModel;
import com.cytenor.anterroom.mine.model.ModifyPasswordModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;

public class ModifyPasswordPresenter implements OnModifyListener {
    private MyDetailView myDetailView;
    private ModifyPasswordModel modifyPasswordModel;
    public ModifyPasswordPresenter(MyDetailView myDetailView){
        this.myDetailView = myDetailView;
        modifyPasswordModel = new ModifyPasswordModelImpl();
    }
    /**
     * Sets a new password without supplying the current one; token and userId come from the
     * caller.
     */
    public void modifyPassword(String token,String userId,String newPassword){
        modifyPasswordModel.modifyPassword(token,userId,newPassword,this);
    }
    /**
     * Passes surPassword along with newPassword to the model's by-old variant, with the same
     * listener as modifyPassword.
     */
    public void modifyPasswordByOld(String token,String userId,String surPassword,String newPassword){
        modifyPasswordModel.modifyPasswordByOld(token,userId,surPassword,newPassword,this);
    }
    @Override
    public void onStart() {
        myDetailView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        myDetailView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        myDetailView.modifyOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        myDetailView.showToast(errorInfo);
    }

    /**
     * onFail is left empty, so only onError reaches the user.
     */
    @Override
    public void onFail() {

    }


}
