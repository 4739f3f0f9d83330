/*
 * Base view callbacks plus a no-argument success signal for fetching spaces.
 */
package com.cytenor.anterroom.common.view;

public interface GetSpacesView extends BaseView {

    @Override
    void showToast(String msg);

    void getSpacesOnSuccess();

}
