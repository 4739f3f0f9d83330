/*
 * Asks the model to fetch verification applications and tells the view when loading succeeded, or
 * shows the error message as a toast. No data is passed through; the view only learns that the
 * load finished.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetVerifyApplysModel;
import com.cytenor.anterroom.common.model.GetVerifyApplysModelImpl;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;

public class GetVerifyApplysPresenter implements OnListener {

    private GetVerifyApplysView verifyApplysView;

    private GetVerifyApplysModel verifyApplysModel;

    public GetVerifyApplysPresenter(GetVerifyApplysView view) {
        this.verifyApplysView = view;

        // The model is created by the presenter itself, one per presenter instance.
        verifyApplysModel = new GetVerifyApplysModelImpl();
    }

    public void getVerifyApplys() {
        verifyApplysModel.getVerifyApplys(this);
    }

    @Override
    public void onSuccess() {
        // The null check means a presenter built without a view silently ignores the result.
        if (verifyApplysView != null) {
            verifyApplysView.getVerifyApplysOnSuccess();
        }
    }

    @Override
    public void onError(String error) {

        if (verifyApplysView != null) {
            verifyApplysView.showToast(error);
        }
    }

    @Override
    public void onFail() {

    }

}
