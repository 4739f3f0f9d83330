/*
 * Wraps local database storage of synchronisation records, inserting, loading or deleting them
 * through the database model with itself as the callback. After an insert it broadcasts an
 * app-wide intent before telling the view, and loaded lists pass straight to the view.
 */
package com.cytenor.anterroom.project.presenter;

import android.content.Intent;

import com.ab.db.storage.AbStorageQuery;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.project.listener.DbSyncharonousDataListener;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbSynchronousDataModel;

import java.util.List;

public class DbSyncharonousDataPresenter extends BasePresenter implements DbSyncharonousDataListener {

    private DbSynchronousDataView dbSynchronousDataView;
    private DbSynchronousDataModel dbSynchronousDataModel;

    public DbSyncharonousDataPresenter(DbSynchronousDataView dbSynchronousDataView) {
        super(dbSynchronousDataView);
        this.dbSynchronousDataView = dbSynchronousDataView;
        this.dbSynchronousDataModel = new DbSynchronousDataModel();
    }

    public void insertDb(SynchronousData synchronousData){
        dbSynchronousDataModel.insertAllInfos(synchronousData,this);
    }

    public void loadInfos(){
        // A fresh query with no conditions added, so this presenter applies no filter of its own
        // to the load.
        dbSynchronousDataModel.loadAllInfos(new AbStorageQuery(),this);
    }

    public void deleteInfo(String uuid){
        dbSynchronousDataModel.deleteInfo(uuid,this);
    }

    @Override
    public void insertListener(int rst) {
        // The broadcast is sent before the view update, so receivers of "execute_projectdata" are
        // notified even if the view callback throws; rst is forwarded unchanged.
        MyApplication.getInstance().sendBroadcast(new Intent("execute_projectdata"));
        dbSynchronousDataView.insertUpdateDbSuccess(rst);
    }

    @Override
    public void loadInfosListener(List<SynchronousData> list) {
        dbSynchronousDataView.loadDbsSuccess(list);
    }
}
