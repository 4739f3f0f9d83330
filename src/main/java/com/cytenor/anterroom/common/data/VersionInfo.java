/*
 * Carries one version record: product version, update log, force-update flag, download URL and a
 * list of VersionFeature entries. The fields are public and also have plain accessors, so both
 * routes read and write the same values.
 */
package com.cytenor.anterroom.common.data;

import java.util.List;

public class VersionInfo  {
    public String ProductVersion;
    public String UpdateLog;
    public int IsForceUpdate;
    public String FileDownloadUrl;
    /**
     * Has no initializer, so getVersionFeatures returns null until a list is set or assigned;
     * callers iterating it need a null check.
     */
    public List<VersionFeature>VersionFeatures;

    public String getProductVersion() {
        return ProductVersion;
    }

    public void setProductVersion(String productVersion) {
        ProductVersion = productVersion;
    }

    public String getUpdateLog() {
        return UpdateLog;
    }

    public void setUpdateLog(String updateLog) {
        UpdateLog = updateLog;
    }

    public int getIsForceUpdate() {
        return IsForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        IsForceUpdate = isForceUpdate;
    }

    public String getFileDownloadUrl() {
        return FileDownloadUrl;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        FileDownloadUrl = fileDownloadUrl;
    }

    public List<VersionFeature> getVersionFeatures() {
        return VersionFeatures;
    }

    public void setVersionFeatures(List<VersionFeature> versionFeatures) {
        VersionFeatures = versionFeatures;
    }
}
