/*
 * Common contract for per-module cache models: batch insert, query, single insert and delete by
 * id, all answered through OnProjectModuleDataListener. It also holds an int service type that
 * loadAllInfos implementations send back with their results.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;

import java.util.List;

public abstract class DbProjectModuleModel {
    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Stays 0 until setServiceType is called.
     */
    private int serviceType;

    public abstract void insertAllInfos(List<BaseProjectModuleInfo> projectModuleInfos,final OnProjectModuleDataListener listener);

    public abstract void loadAllInfos(AbStorageQuery abStorageQuery, final OnProjectModuleDataListener listener);

    public abstract void insertInfo(BaseProjectModuleInfo projectModuleInfo, final OnProjectModuleDataListener listener);

    public abstract void deleteInfo(String Id,final OnProjectModuleDataListener listener);
}
