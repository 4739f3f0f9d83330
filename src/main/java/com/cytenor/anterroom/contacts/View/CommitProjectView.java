/*
 * Reports a committed project's id to the view as a String.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

public interface CommitProjectView extends BaseView
{
    void onCommitProejctSuccess(String projectID);
}
