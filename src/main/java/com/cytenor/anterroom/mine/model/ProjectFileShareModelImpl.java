/*
 * Wraps three RStorageService share requests and passes each callback on to the caller's listener.
 * The FolderInfo or FileShareInfo argument is never sent to the service. The callback keeps it and
 * returns it with the result, so the caller can tie a response to the row that asked for it. The
 * target list arrives as a JSON array and is parsed with Gson into FileShareInfo objects. The two
 * path requests pass their result string on without parsing. Exceptions thrown while issuing a
 * request are only printed and reach no listener.
 */
package com.cytenor.anterroom.mine.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.service.RStorageService;
import com.cytenor.anterroom.mine.listener.GetShareListListener;
import com.cytenor.anterroom.mine.listener.GetSharePathListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class ProjectFileShareModelImpl implements ProjectFileShareModel {
    @Override
    public void getFileShareTargetList(String identifier, String userId, String fileId, String versionId, final FolderInfo folderInfo, final GetShareListListener listListener) {
        try {
            RStorageService.getInstance().getFileShareTargetList(identifier, userId, fileId, versionId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess:后台方法： " + serviceMethod+"----"+result);
                    Gson gson = new Gson();
                    // Starts as an empty list, so a null result still delivers an empty list
                    // instead of null.
                    ArrayList<FileShareInfo> fileShareInfos = new ArrayList<>();
                    if (result != null) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // FileShareInfo objects; for example, a JSON array of two objects gives a
                        // list of two entries.
                        fileShareInfos = gson.fromJson(result, new TypeToken<ArrayList<FileShareInfo>>() {
                        }.getType());
                    }
                    // folderInfo is the caller's own object, returned unchanged.
                    listListener.GetShareListSuccess(fileShareInfos,folderInfo);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    listListener.onError(error);
                }

                @Override
                public void onFinish() {
                    listListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFileSharePathByUserId(String identifier, String userId, String fileId, String versionId,
                                         String targetUserId, String targetUserGroupId, final FileShareInfo fileInfo, final GetSharePathListener sharePathListener) {
        try {
            // Sends both targetUserId and targetUserGroupId, whereas the group variant below sends
            // only the group id.
            RStorageService.getInstance().getFileSharePathByUserId(identifier, userId, fileId, versionId,
                    targetUserId, targetUserGroupId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法：" + serviceMethod + "---" + result);
                    // The raw result string is passed on as the path, without parsing.
                    sharePathListener.onGetSharePathSuccess(result, fileInfo);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    sharePathListener.onError(error);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only; the listener gets no start, error or finish for a request that fails
            // to start.
            e.printStackTrace();
        }
    }

    @Override
    public void getFileSharePathByGroupId(String identifier, String userId, String fileId, String versionId,
                                          String targetUserGroupId, final FileShareInfo fileShareInfo,  final GetSharePathListener sharePathListener) {
        try {
            // Same pattern as the user variant, but without a target user id.
            RStorageService.getInstance().getFileSharePathByGroupId(identifier, userId, fileId, versionId,
                    targetUserGroupId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    sharePathListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e("TAG", "onServiceSuccess: 后台方法：" + serviceMethod+"---"+result);
                    // The caller's fileShareInfo is returned unchanged with the raw result.
                    sharePathListener.onGetSharePathSuccess(result, fileShareInfo);
                }

                @Override
                public void onServiceError(String method, int errorCode, String error) {
                    sharePathListener.onError(error);
                }

                @Override
                public void onFinish() {
                    sharePathListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Printed only, like the other two requests.
            e.printStackTrace();
        }
    }
}
