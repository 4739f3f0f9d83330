/*
 * Base view callbacks plus a no-argument success signal for fetching friends.
 */
package com.cytenor.anterroom.common.view;

public interface GetFriendsView extends BaseView {

    @Override
    void showToast(String msg);

    void getFriendsViewOnSuccess();

}
