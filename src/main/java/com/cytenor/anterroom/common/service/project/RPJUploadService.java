/*
 * Sends files to the project server's uploadfile operation as a multipart AbRequestParams. Each
 * file becomes its own part, and the metadata travels as one JSON string in the fileParams part.
 * Token and user id are read from GlobalData's current user, so that user must be set before
 * either method is called. The instance is built with an empty service name, which leaves the path
 * as the bare project root.
 */
package com.cytenor.anterroom.common.service.project;

import com.ab.http.AbRequestParams;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RPJUploadService extends RProjectRootService {

    public RPJUploadService(String serviceName) {
        super(serviceName);
    }

    private static RPJUploadService instance = null;

    public static RPJUploadService getInstance() {
        if (instance == null)
            instance = new RPJUploadService("");
        return instance;
    }

    /**
     * Files are numbered in list order: three paths give uploadedFile0, uploadedFile1 and
     * uploadedFile2. An empty list sends only fileParams. fileIds and FileDateTimes are passed
     * through as the given strings.
     */
    public void uploadFiles(String projectId,int sourceType,String sourceId, String fileIds, String FileDateTimes,List<String> filePaths, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();
        int i = 0;
        for (String filepath : filePaths) {
            params.put("uploadedFile"+i, new File(filepath));
            i++;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        jsonObject.put("ProjectId", projectId);
        jsonObject.put("SourceType", sourceType);
        jsonObject.put("SourceId", sourceId);
        jsonObject.put("FileIds", fileIds);
        jsonObject.put("FileDateTimes", FileDateTimes);
        params.put("fileParams", jsonObject.toString());
        super.execute("uploadfile", params, callback);
    }

    /**
     * Sends one file as uploadedFile0 with only token, user id and project id, and no source or
     * file metadata.
     */
    public void uploadProjectBackgroundImage(String projectId,String filePath, RServiceCallback callback) throws UnsupportedEncodingException, JSONException {
        AbRequestParams params = new AbRequestParams();
        params.put("uploadedFile"+0, new File(filePath));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Token", GlobalData.getInstace().user.getToken());
        jsonObject.put("UserId", GlobalData.getInstace().user.getId());
        jsonObject.put("ProjectId", projectId);
        params.put("fileParams", jsonObject.toString());
        super.execute("uploadfile", params, callback);
    }

}
