/*
 * View callback that receives a version check result: upgrade value, version name, url and
 * description.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface CheckVersionView extends BaseView{
    void onCheckVersionSuccess(int upgrade, String versionname, String url, String describe);

}
