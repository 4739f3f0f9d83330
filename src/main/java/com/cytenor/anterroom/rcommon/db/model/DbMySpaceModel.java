/*
 * Loads the user's own space rows into GlobalData's myspaceInfos and writes SpaceInfo lists into
 * the MySpace table. Each direction converts rows with a Gson round trip that matches fields by
 * JSON name. The calls go through the AbSqliteStorage singleton with the my-space DAO and report
 * to the caller's OnListener.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.MySpace;

import java.util.ArrayList;
import java.util.List;

public class DbMySpaceModel {
    /**
     * The query has no conditions, so every row is read. On success myspaceInfos is replaced as a
     * whole, then onSuccess is called.
     */
    public void loadAllInfos(final OnListener listener){
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(new AbStorageQuery(), RDBAccessService.getInstance().getMySpaceInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                String notifyDataJson = gson.toJson(list);
                ArrayList<SpaceInfo> tb_mySpaces = gson.fromJson(notifyDataJson, new TypeToken<ArrayList<SpaceInfo>>(){}.getType());
                GlobalData.getInstace().myspaceInfos = tb_mySpaces;
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }

    /**
     * Despite the parameter name, these are SpaceInfo objects; fields that MySpace lacks are lost
     * in the Gson round trip. Only a failed insert reaches the listener.
     */
    public void insertAllInfos(List<SpaceInfo> groupInfos, final OnListener listener){
        Gson gson = new Gson();
        String groupInfoJson = gson.toJson(groupInfos);
        ArrayList<MySpace> tb_groups = gson.fromJson(groupInfoJson, new TypeToken<ArrayList<MySpace>>(){}.getType());

        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_groups, RDBAccessService.getInstance().getMySpaceInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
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
