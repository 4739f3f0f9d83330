/*
 * Callbacks for post deletion and creation; only creation carries the resulting ProjectPostInfo.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * 项目下帖子相关
 */

public interface ProjectPostView extends BaseView {

    void onDeletePostSuccess();

    void onCreatePostSuccess(ProjectPostInfo projectPostInfo);
}
