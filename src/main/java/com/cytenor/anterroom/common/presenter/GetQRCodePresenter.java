/*
 * Runs a two-step QR code lookup for a view: GetQRCodeKey asks the model for a key, and
 * GetQRCodeValue exchanges a key for QR data. The presenter passes itself to the model as the
 * listener and forwards each result, or each error message, to the view. The presenter does not
 * keep the key, so the caller must take the key from onGetKeySuccess and pass it to
 * GetQRCodeValue.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;
import com.cytenor.anterroom.common.model.GetQRCodeModel;
import com.cytenor.anterroom.common.model.GetQRCodeModelImpl;
import com.cytenor.anterroom.common.view.GetQRCodeView;

public class GetQRCodePresenter implements OnGetQRCodeListener {

    private GetQRCodeView qrCodeView;
    private GetQRCodeModel qrCodeModel;

    public GetQRCodePresenter(GetQRCodeView view) {
        this.qrCodeView = view;

        // The model is created here rather than passed in, so each presenter owns its own
        // GetQRCodeModelImpl.
        qrCodeModel = new GetQRCodeModelImpl();
    }

    public void GetQRCodeKey(int type, String detailId) {
        qrCodeModel.getQRCodeKey(type, detailId, this);
    }

    public void GetQRCodeValue(String key) {
        qrCodeModel.getQRCodeValue(key, this);
    }

    @Override
    public void onGetKeySuccess(String key) {
        qrCodeView.onGetKeySuccess(key);
    }

    @Override
    public void onGetValueSuccess(int type, String qrcodeData) {
        qrCodeView.onGetValueSuccess(type, qrcodeData);
    }

    @Override
    public void onError(String error) {
        // Errors reach the view only as a toast text; there is no separate failure callback on
        // this view.
        qrCodeView.showToast(error);
    }
}
