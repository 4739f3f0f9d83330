/*
 * Callbacks for project signing: creation returns the new ProjectSignInfo, while cancelling,
 * setting sign reminders and saving sign entities only signal completion.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectSignListener extends BaseListener
{
    void onCreateProjectSignListener(ProjectSignInfo projectSignInfo);

    void onCancelProjectSignListener();

    void onSetProjectsSignRemindListener();

    void onSaveProjectSignEntitiesListener();

}
