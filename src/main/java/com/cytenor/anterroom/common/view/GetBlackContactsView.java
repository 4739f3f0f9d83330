/*
 * Base view callbacks plus a no-argument success signal for black contacts.
 */
package com.cytenor.anterroom.common.view;

public interface GetBlackContactsView extends BaseView {

    void getBlackContactsOnSuccess();
}
