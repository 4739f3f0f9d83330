/*
 * Declares the storage operations: reading storage info and folder listings; creating, renaming
 * and deleting folders and files; preparing and running uploads and downloads; reading and setting
 * folder share settings; and variants for project folders. Every method takes the identifier token
 * and the user id first, and a listener last. Most methods report through StoregeListener, whose
 * callbacks match these operations. The two folder-share methods report through
 * StorageShareListener instead.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.mine.listener.StorageShareListener;
import com.cytenor.anterroom.mine.listener.StoregeListener;

import java.util.List;

import org.json.JSONObject;

public interface StorageModel {
    void getStorage(String identifier, String userId, int tag, StoregeListener storegeListener);
    void getFolderList(String identifier,  String userId, String storageId, String folderId, StoregeListener storegeListener);
    void prepareUploadFileList(String identifier, String userId, String storageId, String folderId, JSONObject rowObj, StoregeListener storegeListener);
    void addFolder(String identifier, String userId, String storageId, String parentId, String newFolderName, StoregeListener storegeListener);
    void modifyFolder(String identifier, String userId, String storageId, String folderId, String newModifyName, StoregeListener storegeListener);
    void uploadFile(String identifier, String userId, String storageId, String folderId, String uuid, String filename, String filePath, StoregeListener storegeListener);
    void deleteFile(String identifier, String userId, String storageId, String fileUuid, StoregeListener storegeListener);
    void deleteFolder(String identifier, String userId, String storageId, String deleteFolderId, StoregeListener storegeListener);
    /**
     * Takes the files to download as a list of FolderInfo plus a JSON object, and no storage id.
     */
    void prepareDownloadFileList(String identifier, String userId, List<FolderInfo> fileInfoList, JSONObject obj, StoregeListener storegeListener);
    void modifyFileName(String identifier,  String userId, String storageId, String fileId, String modifyName, StoregeListener storegeListener);
    void setFolderShareInfoByUserId(String identifier,  String userId, String ownerId, String groupId, int shareType, String folderId, int permission, StorageShareListener storegeListener);
    void getFolderShareInfo(String identifier, String userId, String ownerId, String groupId, StorageShareListener storegeListener);
    /**
     * Paged listing that takes the folder as a FolderInfo, plus a things string and order codes.
     */
    void getChildFolderList(String identifier, String userId, String storageId, FolderInfo folderInfo,  int pageIndex, int pageSize, String things, int orderType, int orderby, StoregeListener storegeListener);
    /**
     * Unlike getChildFolderList, this takes the folder as a plain id and has no things argument.
     */
    void getChildFolderAndFileList(String identifier, String userId, String storageId, String folderId, int pageIndex, int pageSize, int orderType, int orderby, StoregeListener storegeListener);
    void getProjectFolderAll(String identifier, String userId, String storageId, String projectId, StoregeListener storegeListener);

    void getProjectWritableFolderAll(String identifier, String userId, String storageId, String projectId, StoregeListener storegeListener);

    /**
     * The project variants also take an owner id, a group id and a group name, besides the storage
     * and folder ids.
     */
    void addProjectFolder(String identifier, String userId, String storageId, String ownerId, String groupId, String groupName, String parentId, String folderName, StoregeListener listener);

    void prepareUploadProjectFileList(String identifier, String userId, String ownerId, String groupId, String groupName, String folderId, JSONObject fileJsonObj, StoregeListener listener);

}
