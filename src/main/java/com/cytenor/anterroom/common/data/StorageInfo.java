/*
 * Serializable holder for one storage record: identifiers, bucket and owner, capacity and usage,
 * state and version counters, and creation details. Every accessor stores and returns values
 * unchanged. No field has an initializer, so strings start as null and numbers as 0.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class StorageInfo implements Serializable{
    private String Id;
    private String Bucket;
    private String UserId;
    /**
     * MaxSize is an int while UsedSize is a double, so any comparison or ratio of the two is done
     * in double arithmetic; MaxSize 100 and UsedSize 25.5 give a ratio of 0.255.
     */
    private int MaxSize; //最大容量空间
    private double UsedSize;//已用空间
    private int State;
    private int VersionNo;
    private int SysVersion;
    private int RecordState;
    /**
     * Kept as a raw string, so any parsing or formatting of the creation date is up to the caller.
     */
    private String CreateDate;
    private String CreatePersonId;
    private int StorageType;	//存储空间类型

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getStorageType() {
        return StorageType;
    }

    public void setStorageType(int storageType) {
        StorageType = storageType;
    }

    public String getBucket() {
        return Bucket;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    public int getMaxSize() {
        return MaxSize;
    }

    public void setMaxSize(int maxSize) {
        MaxSize = maxSize;
    }

    public double getUsedSize() {
        return UsedSize;
    }

    public void setUsedSize(double usedSize) {
        UsedSize = usedSize;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getSysVersion() {
        return SysVersion;
    }

    public void setSysVersion(int sysVersion) {
        SysVersion = sysVersion;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }
}
