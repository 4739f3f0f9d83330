/*
 * Requests the service URL for the repair product key from the login model, then tells the view
 * about success or failure, or shows the error text.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;
import com.cytenor.anterroom.main.model.LoginModel;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.main.view.GetServiceUrlView;

public class GetServiceUrlPresenter implements OnGetServiceUrlListener {

    private GetServiceUrlView getServiceUrlView;
    private LoginModel loginModel;

    public GetServiceUrlPresenter(GetServiceUrlView getServiceUrlView) {
        this.getServiceUrlView = getServiceUrlView;
        this.loginModel = new LoginModelImpl();
    }

    public void getServiceURL() {
        // Constant.ANTERROOM_REPAIR is the only input that varies here; the other two string
        // arguments are always empty.
        loginModel.getServiceURL(Constant.ANTERROOM_REPAIR, "", "", this);
    }

    @Override
    public void OnGetServiceUrlSuccess() {
        getServiceUrlView.OnGetServiceUrlSuccess();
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
        getServiceUrlView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        // A failure goes to the view's onFile, apart from onError, which carries a message for a
        // toast.
        getServiceUrlView.onFile();
    }
}
