/*
 * BaseListener callback that receives a single ProjectInfo object through onGetProjectInfoSuccess.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetProjectInfoListenter extends BaseListener{
    void onGetProjectInfoSuccess(ProjectInfo projectInfo);
}
