/*
 * Reports the outcome of a file upload: the resulting ProjectFileInfo list on success, or an error
 * message string otherwise.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface ProjectUploadFileListener extends BaseListener {

    void onProjectUploadFileListener(List<ProjectFileInfo> projectFileInfos);

    void onError(String error);

}
