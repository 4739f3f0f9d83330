/*
 * Super-admin change hook combined with project-info callbacks, so one implementer receives both.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.main.listener.OnGetProjectInfoListenter;

public interface OnModifyProjectSuperAdminListener extends BaseListener,OnGetProjectInfoListenter {
    void onModifyProjectSuperAdminListener();
}
