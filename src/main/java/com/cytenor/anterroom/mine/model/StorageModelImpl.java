/*
 * Forwards storage requests for folders, files, uploads, downloads and sharing to the
 * RStorageService singleton, and file transfers to RTUploadManagerService. Each method passes an
 * anonymous RServiceCallback, parses the JSON reply with Gson or org.json, and reports to a
 * StoregeListener or StorageShareListener. Most methods pass start, error and finish straight
 * through; a few leave them empty. getStorage chains into getFolderList unless the type is 21. The
 * two upload-prepare methods start one uploadFile per reply row, plus one per preview. A static
 * counter, shared by every instance, detects when all of those uploads have ended.
 */
package com.cytenor.anterroom.mine.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.service.RStorageService;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.listener.StoregeListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state; the only shared state is the static upload counter, so separate
 * instances still share one count of uploads in progress.
 */
public class StorageModelImpl implements StorageModel{
    /**
     * Number of uploads started by uploadFile that have not yet reported back. It goes up once per
     * upload before the request is sent and down once when that upload succeeds or fails. When it
     * reaches zero, onUpLoadFileListener fires. Because it is static, uploads from different
     * batches and listeners add to the same count. Completion is reported only once all of them
     * have ended, and only to the listener whose upload ended last.
     */
    private static AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Looks up the storages for a type and uses only the first one in the reply. For type 21 that
     * storage goes to onGetStorage. For any other type the folder lookup continues in
     * getFolderList, whose result reaches the same listener through onGetFolderListener. An empty
     * reply produces no listener call at all.
     */
    @Override
    public void getStorage(String accessToken, String entId, int type, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getStorage(accessToken, entId, type, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<StorageInfo>>() {
                    }.getType();
                    // The reply is a JSON array of StorageInfo objects, parsed into an ArrayList
                    // through a TypeToken so Gson keeps the element type.
                    ArrayList<StorageInfo> storageInfos = gson.fromJson(result, listType);
                    // With several storages in the reply, everything after index 0 is ignored.
                    if (storageInfos.size() > 0){
                        // storage type 21 is returned directly instead of loading its folders
                        if(type != 21){
                            // Builds the filter string that getFolderList forwards. For example,
                            // storage id "abc" and type 3 give "StorageId ='abc' and FolderType =
                            // 3". The type is written unquoted and the id inside single quotes.
                            getFolderList(accessToken, entId,storageInfos.get(0).getId(),"StorageId ='" + storageInfos.get(0).getId() +"' and FolderType = " + type,storegeListener);
                        }else {
                            storegeListener.onGetStorage(storageInfos.get(0));
                        }
                    }

                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only printed; the listener gets no callback when the service call throws this.
            e.printStackTrace();
        }
    }

    /**
     * Lists the children of ParentId one page at a time, using offset and LimitCount with the
     * given sort field and mode. The listener always receives a list whose index 0 is a synthetic
     * entry for the parent itself, followed by the children from the reply.
     */
    @Override
    public void getChildFolderAndFileList(String accessToken, final String entId, final String StorageId,final String ParentId, int orderField, int orderMode, int offset, int LimitCount, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getChildFolderAndFileList(accessToken, entId, StorageId,ParentId,orderField,orderMode,offset,LimitCount, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // The reply is an object, not a bare array: "Rows" holds the child entries and
                    // "ShareMode" the parent's share mode. Both are required, because getString
                    // and getInt throw JSONException when a key is missing.
                    JSONObject jsonData = new JSONObject(result);
                    String Rows = jsonData.getString("Rows");
                    int ShareMode = jsonData.getInt("ShareMode");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FolderInfo>>(){}.getType();
                    ArrayList<FolderInfo> folderInfos = gson.fromJson(Rows, listType);
                    // With rows present, the parent entry goes in front of them; for example three
                    // children give a four-item list with the parent first. With no rows, or a
                    // null parse, a fresh list holds only the parent entry. Either way index 0 is
                    // the parent, so callers can read its ShareMode there.
                    if(folderInfos != null && folderInfos.size() > 0) {
                        // The synthetic entry carries only id, storage id and share mode. Its
                        // other FolderInfo fields keep whatever defaults a new FolderInfo has.
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(ParentId);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(0,selfFolderInfo);
                    }else {
                        folderInfos = new ArrayList<>();
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(ParentId);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(selfFolderInfo);
                    }
                    // Called only after the parent entry has been added, so the list passed here
                    // is never empty.
                    storegeListener.onGetFolderListener(folderInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the child folders of folderInfo, filtered by ChildFolderType and paged by offset and
     * LimitCount. Start, error and finish are left empty, so the listener hears only about
     * success.
     */
    @Override
    public void getChildFolderList(String accessToken, String entId, String StorageId, final FolderInfo folderInfo, int orderField, int orderMode, String ChildFolderType, int offset, int LimitCount, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getChildFolderList(accessToken, entId, StorageId,folderInfo.getId(),orderField,orderMode,ChildFolderType,offset,LimitCount, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FolderInfo>>(){}.getType();
                    // Here the reply is a bare JSON array; a JSON null body gives null, which is
                    // replaced by an empty list below.
                    ArrayList<FolderInfo> folderInfos = gson.fromJson(result, listType);
                    if(folderInfos == null) {
                        folderInfos = new ArrayList<>();
                    }
                    // Unlike the other listing methods, the known folder is appended at the end,
                    // after its children, not inserted at index 0. Code that reads the list by
                    // position has to know which method produced it. With no children the list
                    // holds just this folder.
                    folderInfos.add(folderInfo);
                    storegeListener.onGetFolderListener(folderInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches folders of a storage using FolderType as a filter expression, such as the one
     * getStorage builds. The parsed list is passed on unchanged, with no synthetic self entry; a
     * JSON null body arrives at the listener as null. Start, error and finish callbacks are empty.
     */
    @Override
    public void getFolderList(String accessToken, String entId, String StorageId,String FolderType, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().getFolderList(accessToken, entId, StorageId,FolderType, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FolderInfo>>(){}.getType();
                    ArrayList<FolderInfo> folderInfos = gson.fromJson(result, listType);
                    storegeListener.onGetFolderListener(folderInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to prepare uploads of the files described in entities into ParentId of
     * StorageId, then starts every transfer the reply lists. The end of the whole batch is
     * signalled through onUpLoadFileListener once the shared counter drains; onFinish is never
     * called on this path.
     */
    @Override
    public void prepareUploadFileList(String accessToken, String entId, String StorageId,String ParentId, JSONObject entities, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().prepareUploadFileList(accessToken, entId, StorageId,ParentId,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    // All five top-level keys are read before the loop, so a reply missing any of
                    // them throws JSONException before a single upload starts. Bucket and Sign
                    // apply to the files themselves; PreviewBucket and PreviewSign apply to the
                    // preview images.
                    JSONObject jsonObject = new JSONObject(result);
                    String Bucket = jsonObject.getString("Bucket");
                    String Sign = jsonObject.getString("Sign");
                    String PreviewSign = jsonObject.getString("PreviewSign");
                    String PreviewBucket = jsonObject.getString("PreviewBucket");
                    String Rows = jsonObject.getString("Rows");

                    JSONArray service_jsonArray = new JSONArray(Rows);
                    // Each row must carry srcFilePath, FilePath, FolderId and FilePreview, or
                    // getString throws partway through the loop. In that case uploads for the
                    // earlier rows have already been started.
                    for(int i =0 ;i< service_jsonArray.length();i++) {
                        String srcFilePath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                        String destFilePath = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                        String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                        // A non-empty FilePreview means the server wants a preview stored too. It
                        // is made from the local source by RUtils.makeThumb_ka and uploaded with
                        // the preview credentials, before the main file for the same row.
                        if(!RUtils.isEmpty(FilePreview)) {
                            // Normalises the preview destination to start with a slash. For
                            // example "thumb/a.jpg" becomes "/thumb/a.jpg", while "/thumb/a.jpg"
                            // stays as it is.
                            if (!FilePreview.startsWith("/")) {
                                FilePreview = "/" +  FilePreview;
                            }
                            uploadFile(StorageId,FolderId, PreviewSign, PreviewBucket, RUtils.makeThumb_ka(srcFilePath), FilePreview, null,storegeListener);
                        }
                        // Every row uploads its main file, so a batch of two rows where only one
                        // has a preview starts three uploads and raises the counter by three.
                        uploadFile(StorageId,FolderId,Sign,Bucket,srcFilePath,destFilePath,null,storegeListener);
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    // Only a failure of the prepare request reaches onError; failures of the
                    // individual uploads are folded into the counter in uploadFile.
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one transfer of srcFilePath to destFilePath with the given signature and bucket, and
     * tracks it in the shared counter. Success and failure are treated alike: each decrements the
     * counter, so a failed upload still counts as finished. onUpLoadFileListener alone does not
     * tell the listener whether any upload failed. The request itself uses only Sign, bucket, the
     * two paths and bizAttr.
     */
    @Override
    public void uploadFile(String StorageId, final String FolderId, String Sign, String bucket, String srcFilePath, String destFilePath, String bizAttr, final StoregeListener storegeListener) {
        // Incremented before the request starts, so the matching decrement can never run first and
        // push the count below zero.
        mOpenCounter.incrementAndGet();
        RTUploadManagerService.getInstance().uploadFile(Sign, bucket, srcFilePath, destFilePath, bizAttr, new RServiceCallback() {
            @Override
            public void onServiceStart() {
            }

            @Override
            public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                // The decrement and the listener call are posted to MyApplication's globalHandler,
                // so onUpLoadFileListener runs on that handler's thread, not on the thread that
                // delivered the upload result.
                MyApplication.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with three uploads in flight the counter is 3; after two
                        // end it is 1, and only the third end makes it 0 and fires the callback.
                        if (mOpenCounter.decrementAndGet() == 0){
                            storegeListener.onUpLoadFileListener();
                        }

                    }
                });
            }

            @Override
            public void onServiceError(String method, int errorId, String errorInfo) {
                MyApplication.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same step as on success, so an upload error still moves the batch toward
                        // completion instead of leaving the count stuck above zero.
                        if (mOpenCounter.decrementAndGet() == 0){
                            storegeListener.onUpLoadFileListener();
                        }

                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Same flow as prepareUploadFileList, but the server call identifies the target by OwnerId,
     * ObjectId, FolderName and FolderCode instead of a storage and parent folder. The reply has
     * the same Bucket, Sign, PreviewSign, PreviewBucket and Rows layout, and uploads go through
     * the same shared counter.
     */
    @Override
    public void prepareUploadProjectFileList(String accessToken, String entId, String OwnerId, String ObjectId, String FolderName, String FolderCode, JSONObject entities, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().prepareUploadProjectFileList(accessToken, entId, OwnerId,ObjectId,FolderName,FolderCode,entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    // Every top-level key is required and read before any upload begins; a missing
                    // key aborts the whole batch with JSONException.
                    JSONObject jsonObject = new JSONObject(result);
                    String Bucket = jsonObject.getString("Bucket");
                    String Sign = jsonObject.getString("Sign");
                    String PreviewSign = jsonObject.getString("PreviewSign");
                    String PreviewBucket = jsonObject.getString("PreviewBucket");
                    String Rows = jsonObject.getString("Rows");

                    JSONArray service_jsonArray = new JSONArray(Rows);
                    for(int i =0 ;i< service_jsonArray.length();i++) {
                        String srcFilePath = ((JSONObject) service_jsonArray.get(i)).getString("srcFilePath");
                        String destFilePath = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        String FolderId = ((JSONObject) service_jsonArray.get(i)).getString("FolderId");
                        String FilePreview = ((JSONObject) service_jsonArray.get(i)).getString("FilePreview");
                        if(!RUtils.isEmpty(FilePreview)) {
                            if (!FilePreview.startsWith("/")) {
                                FilePreview = "/" +  FilePreview;
                            }
                            // OwnerId fills the storage-id parameter of uploadFile here; the
                            // preview is still started before the main file of its row.
                            uploadFile(OwnerId,FolderId, PreviewSign, PreviewBucket, RUtils.makeThumb_ka(srcFilePath), FilePreview, null,storegeListener);
                        }
                        uploadFile(OwnerId,FolderId,Sign,Bucket,srcFilePath,destFilePath,null,storegeListener);
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests download signing for the files in fileInfos. For each reply row whose Id matches a
     * file, the listener gets the shared Sign, that row's FilePath and the matching FolderInfo,
     * one callback per matched row. fileInfos must be non-empty, because the storage id comes from
     * element 0. Files from other storages in the same list are still sent under that first
     * storage id.
     */
    @Override
    public void prepareDownloadFileList(String accessToken, String entId, final List<FolderInfo> fileInfos, JSONObject entities, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().prepareDownloadFileList(accessToken, entId,fileInfos.get(0).getStorageId(),entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // The signature is read once for the whole reply and handed out with every
                    // row.
                    JSONObject jsonObject = new JSONObject(result);
                    String Sign = jsonObject.getString("Sign");
                    String Rows = jsonObject.getString("Rows");
                    JSONArray service_jsonArray = new JSONArray(Rows);
                    entities.getJSONArray("Rows");
                    // Matching is a nested scan, so its cost grows as rows times files. Reply rows
                    // with no matching Id produce no callback, and neither do files the server
                    // left out.
                    for(int i =0 ;i< service_jsonArray.length();i++) {
                        String Id = ((JSONObject) service_jsonArray.get(i)).getString("Id");
                        String FilePath = ((JSONObject) service_jsonArray.get(i)).getString("FilePath");
                        for(FolderInfo fileInfo:fileInfos){
                            // Each FolderInfo in fileInfos must have a non-null id, since equals
                            // is called on it.
                            if (fileInfo.getId().equals(Id)){
                                storegeListener.onPrepareDownloadListener(Sign,FilePath,fileInfo);
                                // Stops at the first match, so if two entries share an Id only the
                                // earlier one in fileInfos is reported.
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a folder by PrimaryId within storageId. The reply body is ignored, and success is
     * reported through the same onDeleteFileListener used for file deletion.
     */
    @Override
    public void deleteFolder(String accessToken, String entId, String PrimaryId, String storageId, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().deleteFolder(accessToken, entId,PrimaryId ,storageId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    storegeListener.onDeleteFileListener();
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes a file given tPrimaryid and FileId. Success ignores the reply body and calls
     * onDeleteFileListener, the same callback deleteFolder uses.
     */
    @Override
    public void deleteFile(final String accessToken, String entId, String tPrimaryid, String FileId, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().deleteFile(accessToken, entId,tPrimaryid ,FileId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    if(storegeListener != null) {
                        storegeListener.onDeleteFileListener();
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every folder of a project for the given FolderCode_Pmjg. The listener gets a
     * parent-first list like getChildFolderAndFileList's, except that the synthetic first entry's
     * id and storage id come from the reply itself.
     */
    @Override
    public void getProjectFolderAll(String accessToken, String entId, String ProjectId, String FolderCode_Pmjg, final StoregeListener storegeListener) {

        try {
            RStorageService.getInstance().getProjectFolderAll(accessToken, entId, ProjectId,FolderCode_Pmjg, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // "Rows" and "ShareMode" are required and throw when missing. "Id" and
                    // "StorageId" are optional.
                    JSONObject jsonData = new JSONObject(result);
                    String Rows = jsonData.getString("Rows");
                    int ShareMode = jsonData.getInt("ShareMode");
                    // Absent keys leave the synthetic entry with empty strings rather than null,
                    // so callers comparing ids do not need a null check.
                    String Id = "";
                    if(jsonData.has("Id")) {
                        Id = jsonData.getString("Id");
                    }
                    String StorageId = "";
                    if(jsonData.has("StorageId")) {
                        StorageId = jsonData.getString("StorageId");
                    }

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FolderInfo>>(){}.getType();
                    ArrayList<FolderInfo> folderInfos = gson.fromJson(Rows, listType);
                    // As in getChildFolderAndFileList, the self entry always lands at index 0, and
                    // an empty or null "Rows" yields a one-item list.
                    if(folderInfos != null && folderInfos.size() > 0) {
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(Id);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(0,selfFolderInfo);
                    }else {
                        folderInfos = new ArrayList<>();
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(Id);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(selfFolderInfo);
                    }
                    storegeListener.onGetFolderListener(folderInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply layout and parent-first list as getProjectFolderAll, but calls the service's
     * writable-folder query. The caller gets only those folders, in the same shape, so both
     * results can be handled by one onGetFolderListener.
     */
    @Override
    public void getProjectWritableFolderAll(String accessToken, String entId, String ProjectId, String FolderCode_Pmjg, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().getProjectWritableFolderAll(accessToken, entId, ProjectId,FolderCode_Pmjg, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // "Rows" and "ShareMode" are required; "Id" and "StorageId" default to empty
                    // strings below when absent.
                    JSONObject jsonData = new JSONObject(result);
                    String Rows = jsonData.getString("Rows");
                    int ShareMode = jsonData.getInt("ShareMode");
                    String Id = "";
                    if(jsonData.has("Id")) {
                        Id = jsonData.getString("Id");
                    }
                    String StorageId = "";
                    if(jsonData.has("StorageId")) {
                        StorageId = jsonData.getString("StorageId");
                    }

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FolderInfo>>(){}.getType();
                    ArrayList<FolderInfo> folderInfos = gson.fromJson(Rows, listType);
                    // Index 0 is always the synthetic entry built from the reply's Id, StorageId
                    // and ShareMode.
                    if(folderInfos != null && folderInfos.size() > 0) {
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(Id);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(0,selfFolderInfo);
                    }else {
                        folderInfos = new ArrayList<>();
                        FolderInfo selfFolderInfo = new FolderInfo();
                        selfFolderInfo.setId(Id);
                        selfFolderInfo.setStorageId(StorageId);
                        selfFolderInfo.setShareMode(ShareMode);
                        folderInfos.add(selfFolderInfo);
                    }
                    storegeListener.onGetFolderListener(folderInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {
                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates folderName under Path in storageId. The reply body is not read; success only
     * triggers onCreateFolderListener.
     */
    @Override
    public void addFolder(String accessToken, String entId, String storageId, String Path, String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().addFolder(accessToken, entId,storageId ,Path,folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a folder inside a project, passing the project id and name, FolderCode_Pmjg and
     * parentId along with the storage. As in addFolder, success only triggers
     * onCreateFolderListener.
     */
    @Override
    public void addProjectFolder(String accessToken, String entId, String storageId, String projectId, String projectName, String FolderCode_Pmjg, String parentId, String folderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().addProjectFolder(accessToken, entId, storageId, projectId,projectName,FolderCode_Pmjg,parentId,folderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    storegeListener.onCreateFolderListener();
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a folder and reports the name as the server returns it. If the reply does not parse
     * to a FolderInfo, it falls back to the requested FolderName.
     */
    @Override
    public void modifyFolder(String accessToken, String entId, String StorageId,String PrimaryId,String FolderName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().modifyFolder(accessToken, entId,StorageId,PrimaryId,FolderName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // An empty body or JSON null gives null here, which selects the fallback
                    // below.
                    FolderInfo folderInfo = gson.fromJson(result,FolderInfo.class);
                    if(folderInfo != null) {
                        // Uses the server's name, which may differ from the requested one if the
                        // server changed it.
                        storegeListener.onModifyFolderListener(folderInfo.getFolderName());
                    }else{
                        storegeListener.onModifyFolderListener(FolderName);
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a file; the result is reported through onModifyFolderListener, the same callback
     * folder renames use.
     */
    @Override
    public void modifyFileName(String accessToken, String entId, String StorageId, String PrimaryId, String FileName, final StoregeListener storegeListener) {
        try {
            RStorageService.getInstance().modifyFileName(accessToken, entId,StorageId,PrimaryId,FileName, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storegeListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The reply is parsed into FolderInfo even for a file; only its file-name
                    // field is read.
                    FolderInfo folderInfo = gson.fromJson(result,FolderInfo.class);
                    if(folderInfo != null) {
                        // An empty or null body falls through to the requested FileName instead.
                        storegeListener.onModifyFolderListener(folderInfo.getFileName());
                    }else{
                        storegeListener.onModifyFolderListener(FileName);
                    }
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storegeListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storegeListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the share settings of a folder and passes the parsed FileShareInfo list on unchanged;
     * a JSON null body reaches the listener as null.
     */
    @Override
    public void getFolderShareInfo(String accessToken, String entId, String StorageId, String FolderId, final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().getFolderShareInfo(accessToken, entId,StorageId,FolderId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<FileShareInfo>>(){}.getType();
                    ArrayList<FileShareInfo> fileShareInfos = gson.fromJson(result,listType);
                    storageShareListener.getFolderShareInfoListener(fileShareInfos);
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storageShareListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the share mode of FolderId for one target, identified by TargetType and TargetId. The
     * reply is not read; success only calls setFolderShareInfoListener.
     */
    @Override
    public void setFolderShareInfoByUserId(String accessToken, String entId, String StorageId, String FolderId, int TargetType, String TargetId, int ShareMode, final StorageShareListener storageShareListener) {
        try {
            RStorageService.getInstance().setFolderShareInfoByUserId(accessToken, entId,StorageId,FolderId,TargetType,TargetId,ShareMode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    storageShareListener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {

                    storageShareListener.setFolderShareInfoListener();
                }

                @Override
                public void onServiceError(String method, int errorId, String errorInfo) {

                    storageShareListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    storageShareListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
