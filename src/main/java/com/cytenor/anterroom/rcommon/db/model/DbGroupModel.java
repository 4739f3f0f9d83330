/*
 * Loads all group rows into GlobalData's shared groupInfos list and inserts GroupInfo lists into
 * the group table. It converts between GroupInfo and the Group table type by writing one to JSON
 * with Gson and reading it back as the other. Storage goes through the AbSqliteStorage singleton
 * with the group DAO, and results reach the caller's OnListener.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.Group;

import java.util.ArrayList;
import java.util.List;

public class DbGroupModel {
    /**
     * The empty query reads every group row. On success the entire groupInfos field is
     * overwritten, not merged, and only then is onSuccess called.
     */
    public void loadAllInfos(final OnListener listener){
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(new AbStorageQuery(), RDBAccessService.getInstance().getGroupInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                String notifyDataJson = gson.toJson(list);
                ArrayList<GroupInfo> groupInfos = gson.fromJson(notifyDataJson, new TypeToken<ArrayList<GroupInfo>>(){}.getType());
                GlobalData.getInstace().groupInfos = groupInfos;
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }

    /**
     * The Gson round trip keeps only the fields whose JSON names GroupInfo and Group share. The
     * listener hears only about failures; a successful insert calls nothing.
     */
    public void insertAllInfos(List<GroupInfo> groupInfos, final OnListener listener){
        Gson gson = new Gson();
        String groupInfoJson = gson.toJson(groupInfos);
        ArrayList<Group> tb_groups = gson.fromJson(groupInfoJson, new TypeToken<ArrayList<Group>>(){}.getType());

        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_groups, RDBAccessService.getInstance().getGroupInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
            @Override
            public void onSuccess(long[] longs) {
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }
}
