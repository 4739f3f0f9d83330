/*
 * View callbacks for project edits, super-admin changes and project creation, each without data.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

public interface ModifyProjectView extends BaseView
{
    void onModifyProjectSuccess();
    void onModifyProjectSuperAdminSuccess();
    void onCreateProjectSuccess();

}
