/*
 * Forwards a profile update, given as a JSONObject of fields, to ModifyUserInfoModelImpl and
 * relays the model's progress, success and error callbacks to MyDetailView.
 */
package com.cytenor.anterroom.mine.presenter;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import com.cytenor.anterroom.mine.model.ModifyUserInfoModel;
import com.cytenor.anterroom.mine.model.ModifyUserInfoModelImpl;
import com.cytenor.anterroom.mine.view.MyDetailView;

import org.json.JSONObject;

public class ModifyUserInfoPresenter implements OnModifyListener {
    private MyDetailView myDetailView;
    private ModifyUserInfoModel modifyUserInfoModel = new ModifyUserInfoModelImpl();
    public ModifyUserInfoPresenter(MyDetailView myDetailView){this.myDetailView = myDetailView;}
    public void modifyUserInfo(String token, String userId, JSONObject entities){
        // entities is passed as is; which keys it holds and how they are sent is up to the model.
        modifyUserInfoModel.modifyUserInfo(token,userId,entities,this);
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
     * A failure reported through onFail produces no view update.
     */
    @Override
    public void onFail() {

    }
}
