/*
 * Success hook for editing a project group, built on BaseListener rather than BaseView.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ModifyProjectGroupView extends BaseListener
{
    void modifyProjectGroupSuccess();
}
