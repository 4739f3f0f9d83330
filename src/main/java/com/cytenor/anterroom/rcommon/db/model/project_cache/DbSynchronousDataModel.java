/*
 * Stores synchronisation records in the local SQLite store as SynchronousData rows directly, with
 * no JSON conversion. Loading hands the listener the raw query result. Inserting writes one record
 * and reports that record's state on success. Deleting removes rows by Id and reports only
 * failures.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.project.listener.DbSyncharonousDataListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.util.ArrayList;
import java.util.List;

public class DbSynchronousDataModel {

    public void loadAllInfos(AbStorageQuery abStorageQuery, final DbSyncharonousDataListener listener) //获取所有同步信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getSynchronousDataInsideDao(), new AbSqliteStorageListener.AbDataSelectListener()
        {


            @Override
            public void onSuccess(List<?> list) {

                // The result is cast and passed on without a null check, so the listener receives
                // null if the storage returns null.
                listener.loadInfosListener((List<SynchronousData>) list);

            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }

    public void insertAllInfos(SynchronousData synchronousData,final DbSyncharonousDataListener listener)//插入同步信息
    {
        // Wraps the single record in a list because insertData takes a list.
        List<SynchronousData> synchronousDatas = new ArrayList<SynchronousData>();
        synchronousDatas.add(synchronousData);

        if (synchronousDatas.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(synchronousDatas, RDBAccessService.getInstance().getSynchronousDataInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                @Override
                public void onSuccess(long[] longs) {

                    // Passes back getRecordState of the record just inserted, read at the moment
                    // this callback runs.
                    listener.insertListener(synchronousData.getRecordState());
                }

                @Override
                public void onFailure(int i, String s) {
                    listener.onError(s);
                }
            });
        }
    }

    public void deleteInfo(String Id,final DbSyncharonousDataListener listener) {

        AbStorageQuery abStorageQuery = new AbStorageQuery();
        // Matches the Id column by equality; every matching row is removed.
        abStorageQuery.equals("Id", Id);

        AbSqliteStorage.getInstance(MyApplication.getInstance())
                .deleteData(abStorageQuery, RDBAccessService.getInstance().getSynchronousDataInsideDao(), new AbSqliteStorageListener.AbDataDeleteListener() {
                    // Success is not reported, so callers learn of a delete only when it fails.
                    @Override
                    public void onSuccess(int i) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A null listener is allowed; the failure is then dropped.
                        if(listener != null){

                            listener.onError(s);
                        }

                    }
                });
    }
}
