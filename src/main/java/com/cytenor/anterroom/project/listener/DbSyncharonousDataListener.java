/*
 * Callback contract for cache-database work on synchronous data: one method reports an insert by
 * task type, the other delivers the loaded records.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.util.List;

public interface DbSyncharonousDataListener extends BaseListener{

    //插入数据监听
    void insertListener(int taskType);

    void loadInfosListener(List<SynchronousData> synchronousDataList);
}
