/*
 * Base view callbacks plus a no-argument success signal for fetching companies.
 */
package com.cytenor.anterroom.common.view;

public interface GetCompanysView extends BaseView {

    @Override
    void showToast(String msg);

    void getCompanysOnSuccess();

}
