/*
 * Sends a version check for a product code, OS type and version kind to a model, which calls this
 * presenter back. onStart and onFinish show and hide the view's progress dialog. A successful
 * check passes code, version, url and info to the view unchanged, and an error message becomes a
 * toast. onSuccess and onFail do nothing.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.main.listener.OnCheckVersionListener;
import com.cytenor.anterroom.main.model.CheckVersionModel;
import com.cytenor.anterroom.main.model.CheckVsersionModelImpl;
import com.cytenor.anterroom.main.view.CheckVersionView;

public class CheckVersionPresenter implements OnCheckVersionListener {

    private CheckVersionView checkVersionView;
    private CheckVersionModel checkVersionModel;

    public CheckVersionPresenter(CheckVersionView checkVersionView) {
        this.checkVersionView = checkVersionView;
        this.checkVersionModel = new CheckVsersionModelImpl();
    }

    public void checkVersion(String productCode, int osType, int versionKind) {
        // This presenter is passed as the listener, so the outcome comes through the callbacks
        // below rather than a return value.
        checkVersionModel.getLastProductFile(productCode, osType, versionKind, this);
    }

    @Override
    public void onCheckVersionSuccess(int code, String version, String url, String info) {
        checkVersionView.onCheckVersionSuccess(code, version, url, info);
    }

    @Override
    public void onStart() {
        checkVersionView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        checkVersionView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        checkVersionView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
