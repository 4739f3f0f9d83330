package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.List;

/**
 * 上传项目内文件
 */

public interface ProjectUploadFileView extends BaseView {

    /**
     * 上传文件成功
     */
    void onProjectUploadFileSuccess(List<ProjectFileInfo> projectFileInfo);

}
