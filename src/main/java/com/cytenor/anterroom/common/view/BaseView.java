/*
 * Screen callbacks a presenter uses for toasts, a progress dialog, and onFile.
 */
package com.cytenor.anterroom.common.view;

public interface BaseView {

    void showToast(String msg);

    void showProgressDialog();

    void hideProgressDialog();

    void onFile();

}
