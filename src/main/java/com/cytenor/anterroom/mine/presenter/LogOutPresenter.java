/*
 * Logs the user out through LogOutModelImpl and relays the model's start, success, finish and
 * error callbacks to the MineView.
 */
package com.cytenor.anterroom.mine.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.mine.listener.OnLogOutListener;
import com.cytenor.anterroom.mine.model.LogOutModel;
import com.cytenor.anterroom.mine.model.LogOutModelImpl;
import com.cytenor.anterroom.mine.view.MineView;

public class LogOutPresenter implements OnLogOutListener {
    private MineView mineView;
    private LogOutModel logOutModel = new LogOutModelImpl();
    public LogOutPresenter(MineView mineView){this.mineView = mineView;}
    public void logOut(String token){
        // With no network the server call is skipped and onSuccess runs directly, so the view
        // still finishes its local logout; onStart and onFinish are not called on that path, so no
        // progress dialog appears.
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            logOutModel.logout(token,this);
        }else{
            onSuccess();
        }
    }
    @Override
    public void onStart() {
        mineView.showProgressDialog();
    }

    @Override
    public void onSuccess() {
        mineView.loginOutOnSuccess();
    }

    @Override
    public void onFinish() {
        mineView.hideProgressDialog();
    }

    @Override
    public void onError(String msg) {
        mineView.showToast(msg);
    }

    /**
     * onFail is left empty, so only errors that arrive through onError reach the user.
     */
    @Override
    public void onFail() {
    }
}
