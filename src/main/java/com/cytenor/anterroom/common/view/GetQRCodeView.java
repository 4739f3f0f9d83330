/*
 * Base view callbacks that deliver a fetched key, and a QR string with page.
 */
package com.cytenor.anterroom.common.view;

public interface GetQRCodeView extends BaseView{
    void onGetKeySuccess(String key);

    void onGetValueSuccess(int page,String qrcode);
}
