/*
 * Client for the cloud storage endpoint. Each public method packs the caller's token, userId and
 * operation-specific values into a fresh RJsonParams, then passes an operation name, those
 * parameters and the caller's callback to the inherited execute method, so results reach the
 * caller only through that callback. The endpoint address is built in the constructor from
 * Constant.CLOUD_URL and this class's simple name, and stored in the inherited mServerHost field.
 * getInstance lazily hands out one shared instance, but the public constructor also allows
 * separate instances.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RStorageService extends RBaseService {

    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    private static RStorageService sInstance;

    /**
     * Setting mServerHost here means the host is in place before any request method can be called
     * on the new object.
     */
    public RStorageService(){
        setmServerHost();
    }

    @Override
    public void setmServerHost() {
        // getClass() returns the runtime class, so a subclass would derive its path from its own
        // name. The value is the fully qualified class name, for example
        // com.cytenor.anterroom.common.service.RStorageService, despite the variable name.
        String packageName = this.getClass().getName();
        // lastIndexOf finds the final dot, the one just before the simple class name, despite the
        // variable being called firstDotPos.
        int firstDotPos = packageName.lastIndexOf('.');
        String className = "";
        // A class declared in a package always has a dot in its qualified name. Without one,
        // className would stay empty and the substring(1) below would throw
        // StringIndexOutOfBoundsException.
        if(firstDotPos != -1){
            // This keeps RStorageService, which the following statement trims to StorageService,
            // so mServerHost becomes Constant.CLOUD_URL + "StorageService/".
            className = packageName.substring(firstDotPos + 1);
        }

        // 去掉类名首字母 "R" 作为服务路径
        mServerHost = Constant.CLOUD_URL + className.substring(1) + "/";
    }

    /**
     * Creates the instance on first use. Later calls return the same object, with its host already
     * set.
     */
    public static RStorageService getInstance(){
        if(sInstance == null){
            sInstance = new RStorageService();
        }

        return sInstance;
    }

    // 获取网盘信息
    public void getStorage(String token , String userId , int storageType , RServiceCallback callback) throws UnsupportedEncodingException
    {
        // storageType goes out as a number. The token and userId pair is sent first by every
        // method in this class.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageType", storageType);

        // execute receives the operation name, the filled parameters and the callback. This method
        // itself returns nothing, and the declared UnsupportedEncodingException propagates to the
        // caller uncaught.
        execute("getStorage", params, callback);
    }



    // 获取文件列表
    public void getChildFolderAndFileList(String token , String userId , String storageId , String parentId , int orderField , int orderMode ,  int offset , int limitCount , RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Both ordering values and the paging pair offset and limitCount are forwarded unchanged
        // as ints. No range or sign checks happen here.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("parentId", parentId);
        params.put("orderField", orderField);
        params.put("orderMode", orderMode);
        params.put("offset", offset);
        params.put("limitCount", limitCount);

        execute("getChildFolderAndFileList", params, callback);
    }

    // 获取文件夹列表
    public void getChildFolderList(String token , String userId , String storageId , String parentId ,  int orderField , int orderMode, String conditions ,int offset , int limitCount , RServiceCallback callback) throws UnsupportedEncodingException{
        // Takes the same fields as getChildFolderAndFileList plus a conditions string, which is
        // forwarded exactly as given.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("parentId", parentId);
        params.put("orderField", orderField);
        params.put("orderMode", orderMode);
        params.put("conditions", conditions);
        params.put("offset", offset);
        params.put("limitCount", limitCount);

        execute("getChildFolderList", params, callback);
    }

    // 获取文件夹目录
    public void getFolderList(String token , String userId , String storageId , String conditions , RServiceCallback callback) throws UnsupportedEncodingException{
        // Unlike the child-listing calls, this sends no parentId, ordering or paging values, only
        // storageId and the conditions text.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("conditions", conditions);

        execute("getFolderList", params, callback);
    }

    /**
         * 准备上传文件列表
         */
    public void prepareUploadFileList(String token , String userId , String storageId , String parentId , JSONObject entities,  RServiceCallback callback) throws UnsupportedEncodingException{
        // entities is a caller-built JSONObject placed into the parameters as one nested value,
        // next to the target storageId and parentId.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("parentId", parentId);
        params.put("entities", entities);

        execute("prepareUploadFileList", params, callback);
    }

    /**
         * 准备下载文件列表
         */
    public void prepareDownloadFileList(String token , String userId , String storageId , JSONObject entities,  RServiceCallback callback) throws UnsupportedEncodingException{
        // Same as prepareUploadFileList without the parentId field.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("entities", entities);

        execute("prepareDownloadFileList", params, callback);
    }

    /**
         * 准备上传项目文件列表
         */
    public void prepareUploadProjectFileList(String token , String userId ,String storageId , String projectId , String projectName , String projectOwner, JSONObject entities, RServiceCallback callback) throws UnsupportedEncodingException{
        // Adds the project identity fields projectId, projectName and projectOwner to the storage
        // fields. As in the other prepare calls, entities travels as one nested JSONObject.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("projectId", projectId);
        params.put("projectName", projectName);
        params.put("projectOwner", projectOwner);
        params.put("entities", entities);

        execute("prepareUploadProjectFileList", params, callback);
    }

    // 删除文件夹
    public void deleteFolder(String token , String userId , String storageId , String folderId ,RServiceCallback callback) throws UnsupportedEncodingException{
        // The folder is identified by storageId together with folderId.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("folderId", folderId);

        execute("deleteFolder", params, callback);
    }

    // 删除文件
    public void deleteFile(String token , String userId ,String storageId , String fileId , RServiceCallback callback) throws UnsupportedEncodingException{
        // The file is identified by storageId together with fileId.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("fileId", fileId);

        // The operation name passed to execute is deleteFileOnly, not this method's own name; keep
        // that in mind when tracing a deleteFile request.
        execute("deleteFileOnly", params, callback);
    }
    //获取项目文件夹
    public void getProjectFolderAll(String token , String userId , String projectId , String groupIds , RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Project-scoped and sends no storageId. groupIds is a single String, so any set of groups
        // must already be combined into that one value by the caller.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("groupIds", groupIds);

        execute("getProjectFolderAll", params, callback);
    }

    /**
     * Creates folderName under parentId in the given storage. folderName is not checked for null
     * or empty here.
     */
    public void addFolder(String token , String userId , String storageId , String parentId , String folderName , RServiceCallback callback) throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("parentId", parentId);
        params.put("folderName", folderName);

        execute("addFolder", params, callback);
    }

    /**
     * Combines addFolder's fields with the project identity fields also used by
     * prepareUploadProjectFileList.
     */
    public void addProjectFolder(String token , String userId , String storageId , String projectId , String projectName , String projectOwner , String parentId , String folderName ,RServiceCallback callback) throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("projectId", projectId);
        params.put("projectName", projectName);
        params.put("projectOwner", projectOwner);
        params.put("parentId", parentId);
        params.put("folderName", folderName);

        execute("addProjectFolder", params, callback);
    }

    /**
     * Renames by folderId, with the new name sent as folderName.
     */
    public void modifyFolder(String token , String userId , String storageId , String folderId , String folderName , RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("folderId", folderId);
        params.put("folderName", folderName);

        execute("modifyFolder", params, callback);
    }

    /**
     * File counterpart of modifyFolder, keyed by fileId and carrying the new fileName.
     */
    public void modifyFileName(String token , String userId , String storageId , String fileId , String fileName , RServiceCallback callback)throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("fileId", fileId);
        params.put("fileName", fileName);

        execute("modifyFileName", params, callback);
    }

    /**
     * Asks about one file, identified by storageId and fileId.
     */
    public void getFileShareTargetList(String token , String userId , String storageId , String fileId , RServiceCallback callback) throws UnsupportedEncodingException
    {
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("fileId", fileId);

        execute("getFileShareTargetList", params, callback);
    }

    /**
     * targetUserGroupIds is sent as one string alongside targetUserId, in addition to the file's
     * storageId and fileId.
     */
    public void getFileSharePathByUserId(String token , String userId , String storageId , String fileId , String targetUserId , String targetUserGroupIds , RServiceCallback callback) throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("fileId", fileId);
        params.put("targetUserId", targetUserId);
        params.put("targetUserGroupIds", targetUserGroupIds);

        execute("getFileSharePathByUserId", params, callback);
    }

    public void getFileSharePathByGroupId(String token , String userId , String storageId , String fileId , String targetUserGroupId , RServiceCallback callback) throws UnsupportedEncodingException{
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("fileId", fileId);
        // The argument targetUserGroupId is stored under the key targetGroupId, so the key does
        // not match the parameter name.
        params.put("targetGroupId", targetUserGroupId);

        execute("getFileSharePathByGroupId", params, callback);
    }

    //获取项目可写文件夹
    public void getProjectWritableFolderAll(String token , String userId , String projectId , String groupIds , RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Sends exactly the same four fields as getProjectFolderAll; only the operation name
        // differs.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("projectId", projectId);
        params.put("groupIds", groupIds);

        execute("getProjectWritableFolderAll", params, callback);
    }
    /**
         * 根据用户Id获取文件夹权限
         */
    public void getFolderShareInfo(String token , String userId , String storageId , String folderId , RServiceCallback callback) throws UnsupportedEncodingException
    {
        // Identifies the folder by storageId and folderId, the same pair that
        // setFolderShareInfoByUserId sends.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("folderId", folderId);

        execute("getFolderShareInfo", params, callback);
    }

    /**
         * 根据用户Id设置文件夹权限
         */
    public void setFolderShareInfoByUserId(String token , String userId , String storageId , String folderId , int targetType ,String targetId , int shareMode, RServiceCallback callback) throws UnsupportedEncodingException
    {
        // targetType and shareMode are ints forwarded without range checks. targetId is sent under
        // one key whatever targetType holds.
        RJsonParams params = new RJsonParams();
        params.put("token", token);
        params.put("userId", userId);
        params.put("storageId", storageId);
        params.put("folderId", folderId);
        params.put("targetType", targetType);
        params.put("targetId", targetId);
        params.put("shareMode", shareMode);

        execute("setFolderShareInfoByUserId", params, callback);
    }
}
