/*
 * Declares the single upload operation for project files, reporting progress and parsed file
 * records to a ProjectUploadFileListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;

import java.util.List;

public interface ProjectUploadFileModel {
    void uploadFiles(String projectId, int type, String sourceId, String filePath, String fileDate, List<String> list, ProjectUploadFileListener changePhotoListener);
}
