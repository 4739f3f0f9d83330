/*
 * Extends BaseListener rather than BaseView, and reports project-group creation success without
 * data.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface AddProjectGroupView extends BaseListener
{
    void  AddProjectGroupSuccess();
}
