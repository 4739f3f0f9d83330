/*
 * Base view callbacks plus a no-argument success signal for verify applies.
 */
package com.cytenor.anterroom.common.view;

public interface GetVerifyApplysView extends BaseView {

    @Override
    void showToast(String msg);

    void getVerifyApplysOnSuccess();

}
