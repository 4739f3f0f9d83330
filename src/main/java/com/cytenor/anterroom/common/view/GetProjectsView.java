/*
 * Base view callbacks plus separate success signals for projects and client projects.
 */
package com.cytenor.anterroom.common.view;

public interface GetProjectsView extends BaseView {

    @Override
    void showToast(String msg);

    void getProjectsOnSuccess();

    void getProjectsForClientOnSuccess();

}
