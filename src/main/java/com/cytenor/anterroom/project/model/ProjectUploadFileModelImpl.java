/*
 * Uploads files for a project through RPJUploadService and reports back to a
 * ProjectUploadFileListener. A successful response is parsed as a JSON array of ProjectFileInfo,
 * each record's id and creation date are copied into its file id and file date, and the list goes
 * to onProjectUploadFileListener. Service errors and exceptions thrown while issuing the request
 * both end in onError followed by onFail.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.service.project.RPJUploadService;
import com.cytenor.anterroom.project.listener.ProjectUploadFileListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectUploadFileModelImpl implements ProjectUploadFileModel {
    @Override
    public void uploadFiles(String projectId, int type, String sourceId, String filePath, String fileDate, List<String> list, final ProjectUploadFileListener changePhotoListener) {
        try {
            // Unlike the project module models, no user token or id is passed; the request carries
            // only the arguments given here.
            RPJUploadService.getInstance().uploadFiles(projectId, type, sourceId, filePath, fileDate, list, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    changePhotoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the element type so that Gson builds
                    // ProjectFileInfo objects rather than maps.
                    Type listType = new TypeToken<ArrayList<ProjectFileInfo>>() {
                    }.getType();
                    ArrayList<ProjectFileInfo> fileInfos = gson.fromJson(result, listType);
                    // Example: a record parsed with id "a1" ends with fileId "a1" and a fileDate
                    // equal to its createDate.
                    for (ProjectFileInfo info : fileInfos) {
                        info.setFileId(info.getId());
                        info.setFileDate(info.getCreateDate());
                    }
                    changePhotoListener.onProjectUploadFileListener(fileInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // The error text goes out first, and onFail follows, so the listener gets both
                    // calls in that order.
                    changePhotoListener.onError(errorInfo);
                    changePhotoListener.onFail();
                }

                @Override
                public void onFinish() {
                    changePhotoListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Failures raised while starting the upload are reported with the same onError then
            // onFail pair as service errors; getMessage may return null.
            changePhotoListener.onError(e.getMessage());
            changePhotoListener.onFail();
            e.printStackTrace();
        } catch (JSONException e) {
            changePhotoListener.onError(e.getMessage());
            changePhotoListener.onFail();
            e.printStackTrace();
        }
    }
}
