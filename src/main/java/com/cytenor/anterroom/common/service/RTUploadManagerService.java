/*
 * Wraps the Tencent cloud upload SDK for directory and object operations in a bucket, plus a
 * Downloader for fetching by URL. The private constructor builds one UploadManager and one
 * Downloader against the application instance, and getInstance shares that single object. Each
 * bucket method builds an SDK task whose listener relays the outcome to an RServiceCallback tagged
 * with the method's name, attaches the caller's sign with setAuth, and submits the task;
 * uploadFile uses upload(), and the other bucket methods use sendCommand(). Results arrive
 * asynchronously. No method returns a value except download, which passes back the Downloader's
 * boolean.
 */
package com.cytenor.anterroom.common.service;

import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.download.Downloader;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.DirCreateTask;
import com.tencent.upload.task.impl.DirListTask;
import com.tencent.upload.task.impl.FileUploadTask;
import com.tencent.upload.task.impl.ObjectDeleteTask;
import com.tencent.upload.task.impl.ObjectStatTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

// 腾讯云上传管理接口
public class RTUploadManagerService {

    private static RTUploadManagerService sInstance;

    /**
     * One manager shared by every task this class submits. It is set in the constructor and never
     * replaced.
     */
    private UploadManager fileUploadMgr = null;

    /**
     * Used only by download, cancelDownload and cancelAll.
     */
    private Downloader downloader = null;
    /**
     * Private, so getInstance is the only way to obtain the service. It reads
     * MyApplication.getInstance(), so that must already be available when getInstance is first
     * called.
     */
    private RTUploadManagerService(){
        if (fileUploadMgr == null) {
            fileUploadMgr = new UploadManager(MyApplication.getInstance(), "YOUR_APP_ID", Const.FileType.File, "qcloudobject");
        }
        if( downloader == null ){
            downloader = new Downloader(MyApplication.getInstance(), "YOUR_APP_ID", "qcloudobject" );
        }
    }

    public static RTUploadManagerService getInstance(){
        if(sInstance == null){
            sInstance = new RTUploadManagerService();
        }

        return sInstance;
    }

    /**
     * bizAttr is passed to DirCreateTask as given. On success the response's msg text becomes the
     * result string.
     */
    public void createDir(String sign, String bucketName, String path, String bizAttr ,final RServiceCallback callback ){

        DirCreateTask filetask = new DirCreateTask(Const.FileType.File, bucketName,
                path, bizAttr,
                new DirCreateTask.IListener() {

                    @Override
                    public void onSuccess(DirCreateTask.CmdTaskRsp result) {
                        try {
                            callback.onServiceSuccess("createDir", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        callback.onServiceError("createDir", error, msg);
                    }
                });

        // The caller-supplied sign is attached before submission; this class never creates or
        // caches signatures.
        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);
    }

    public void selectDirInfo(String sign,String bucketName, String path,final RServiceCallback callback ){
        // Passes 0 in the position where selectFileInfo passes 1. Apart from that and the
        // operation name, the two methods are identical.
        ObjectStatTask filetask = new ObjectStatTask(Const.FileType.File, bucketName,
                path,
                0,
                new ObjectStatTask.IListener() {

                    @Override
                    public void onSuccess(ObjectStatTask.CmdTaskRsp result) {
                        try {
                            callback.onServiceSuccess("selectDirInfo", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        callback.onServiceError("selectDirInfo", error, msg);
                    }
                });
        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);
    }

    public void deleteDir(String sign,String bucketName, String path ,final RServiceCallback callback ){
        // Passes 0 in the position where deleteFile passes 1. Apart from that and the operation
        // name, the two methods are identical.
        ObjectDeleteTask filetask = new ObjectDeleteTask(
                Const.FileType.File, bucketName,
                path,
                0,
                new ObjectDeleteTask.IListener() {

                    @Override
                    public void onSuccess(ObjectDeleteTask.CmdTaskRsp result) {
                        try {
                            callback.onServiceSuccess("deleteDir", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        callback.onServiceError("deleteDir", error, msg);
                    }
                });
        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);

    }

    /**
     * num, order and prefix go straight to DirListTask, with the value after num fixed at 0.
     */
    public void listDir(String sign, String bucketName, String path, int num,
                        boolean order, String prefix,final RServiceCallback callback ) {

        DirListTask filetask = new DirListTask(Const.FileType.File,
                bucketName, path, num, 0, order,
                prefix, new DirListTask.IListener() {

            @Override
            public void onSuccess(DirListTask.CmdTaskRsp cmdTaskRsp) {
                ArrayList<Dentry> dirList = cmdTaskRsp.inodes;
                // 仅在还有更多数据时返回翻页标记
                String content = "";
                // The paging marker is returned only when hasMore is set. On the last page content
                // stays the empty string, which tells the caller there is nothing further to
                // fetch.
                if (cmdTaskRsp.hasMore) {
                    content = cmdTaskRsp.content;
                }
                try {

                    // Gson serializes the Dentry list and the marker into one JSON object, for
                    // example {"dirlist":[...],"content":""} on a final page. The keys come from a
                    // HashMap, so their order in the text is not fixed.
                    Gson gson = new Gson();
                    Map<String,Object> mapString = new HashMap<String, Object>();
                    mapString.put("dirlist",dirList);
                    mapString.put("content",content);
                    String resultStr = gson.toJson(mapString);
                    callback.onServiceSuccess("listDir", resultStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onServiceError("listDir", errCode, errMsg);
            }
        });


        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);
    }
    public void uploadFile(String sign,String bucketName, String srcPath, String destPath, String bizAttr, final RServiceCallback callback)
    {
        // bizAttr and the literal true go to FileUploadTask as given. The state and progress
        // callbacks are empty, so callers hear nothing until success or failure.
        FileUploadTask task = new FileUploadTask(bucketName, srcPath, destPath, bizAttr, true, new IUploadTaskListener() {
            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(long current, long total) {

            }

            @Override
            public void onUploadSucceed(FileInfo result) {
                try {
                    // Success always reports the string "0". The FileInfo from the SDK is not
                    // passed on.
                    callback.onServiceSuccess("uploadFile", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFailed(int errcode, String errMsg) {
                callback.onServiceError("uploadFile", errcode, errMsg);
            }
        });

        task.setAuth(sign);
        task.setAppid("YOUR_APP_ID");
        // File uploads are submitted with upload(), whereas the other bucket tasks here go through
        // sendCommand().
        fileUploadMgr.upload(task);
    }

    public void selectFileInfo(String sign,String bucketName, String path,final RServiceCallback callback ){
        // Stat call for a file path, using 1 where selectDirInfo uses 0. The response's msg text
        // is forwarded on success.
        ObjectStatTask filetask = new ObjectStatTask(Const.FileType.File, bucketName,
                path,
                1,
                new ObjectStatTask.IListener() {

                    @Override
                    public void onSuccess(ObjectStatTask.CmdTaskRsp result) {
                        try {
                            callback.onServiceSuccess("selectFileInfo", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {

                        callback.onServiceError("selectFileInfo",error, msg);
                    }
                });
        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);

    }

    public void deleteFile(String sign,String bucketName, String path,final RServiceCallback callback ){
        // Delete call for a file path, using 1 where deleteDir uses 0. The response's msg text is
        // forwarded on success.
        ObjectDeleteTask filetask = new ObjectDeleteTask(
                Const.FileType.File, bucketName,
                path,
                1,
                new ObjectDeleteTask.IListener() {

                    @Override
                    public void onSuccess(ObjectDeleteTask.CmdTaskRsp result) {
                        try {
                            callback.onServiceSuccess("deleteFile", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        callback.onServiceError("deleteFile", error, msg);
                    }
                });
        filetask.setAuth(sign);
        fileUploadMgr.sendCommand(filetask);
    }
    public boolean download( String url,Downloader.DownloadListener listener){
        // The boolean comes straight from the shared Downloader, and the listener is handed to it
        // together with the url.
        return downloader.download(url,listener);
    }

    public void cancelDownload( String url,Downloader.DownloadListener listener){
        // Cancels using the same url and listener pair that was given to download.
        downloader.cancel(url,listener);
    }
    public void cancelAll(){
        // Acts on the single shared Downloader, so it cancels downloads started by every caller,
        // not just one.
        downloader.cancelAll();
    }
}
