/*
 * Callbacks for project posts: creation returns the new post, while deletion only signals
 * completion.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectPostListener extends BaseListener
{
    void onCreatePostListener(ProjectPostInfo postInfo);

    void onDeletePostListener();
}
