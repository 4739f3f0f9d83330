/*
 * Base view callbacks that hand the fetched temporary token string to the screen.
 */
package com.cytenor.anterroom.common.view;

public interface GetTempTokenView extends BaseView {

    void onGetTempTokenSuccess(String tempToken);
}
