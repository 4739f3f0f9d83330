/*
 * Sends an account change request through ModifyAccountModelImpl and maps its callbacks onto
 * MyDetailView: the progress dialog on start and finish, modifyOnSuccess on success, and a toast
 * with the error text on error.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyAccountModel;
import com.cytenor.anterroom.mine.model.ModifyAccountModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;

public class ModifyAccountPresenter implements OnModifyListener {
    private MyDetailView myDetailView;
    private ModifyAccountModel modifyAccountModel = new ModifyAccountModelImpl();
    public ModifyAccountPresenter(MyDetailView myDetailView){this.myDetailView = myDetailView;}
    public void modifyAccount(String token,String userId,String account){
        // The request goes to the model's hasAccount method with this presenter as listener, and
        // the view hears back only through the OnModifyListener callbacks below.
        modifyAccountModel.hasAccount(token,userId,account,this);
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
     * onFail does nothing here, so the view learns only of problems reported through onError.
     */
    @Override
    public void onFail() {

    }
}
