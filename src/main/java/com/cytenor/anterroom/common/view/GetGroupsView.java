/*
 * Base view callbacks plus a no-argument success signal for fetching groups.
 */
package com.cytenor.anterroom.common.view;

public interface GetGroupsView extends BaseView {

    @Override
    void showToast(String msg);

    void getGroupsOnSuccess();

}
