/*
 * Callbacks an implementing screen receives for project memo operations: listing, fetching,
 * publishing, creating, modifying and deleting memos, and a cache-database insert. Single-memo
 * callbacks carry the affected ProjectMemoInfo, except delete, which carries nothing.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

public interface ProjectMemoView extends BaseView{

    /**
     * 获取项目备忘录列表成功
     */
    void onGetProjectMemoListSuccess(List<ProjectMemoInfo> memoList);

    /**
     * 删除项目备忘录成功
     */
    void onDeleteProjectMemoSuccess();

    /**
     * 发布备忘录成功
     */
    void onPublishProjectMemoSuccess(ProjectMemoInfo memoInfo);

    /**
     * 修改项目备忘录成功
     * @param memoInfo
     */
    void onModifyProjectMemoSuccess(ProjectMemoInfo memoInfo);

    /**
     * 获取项目备忘录信息成功
     * @param memoInfo
     */
    void onGetProjectMemoInfoSuccess(ProjectMemoInfo memoInfo);

    void onCreateMemoSuccess(ProjectMemoInfo memoInfo);
    void onInsertCacheDbSuccess();
}
