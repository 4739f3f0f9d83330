/*
 * Inserts SubProjectInfo lists into the sub-project table. Each item is converted to the
 * SubProject table type by a Gson round trip, where only same-named fields carry over. The rows
 * are passed to the AbSqliteStorage singleton with the sub-project DAO.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.SubProject;

import java.util.ArrayList;
import java.util.List;

public class DbSubProjectModel {
    /**
     * Only a failed insert reaches the listener. Unlike the member and project inserts, there is
     * no null check, so the listener must not be null when an error occurs.
     */
    public void insertAllInfos(List<SubProjectInfo> subProjectInfos, final OnListener listener){
        Gson gson = new Gson();
        String subProjectJson = gson.toJson(subProjectInfos);
        ArrayList<SubProject> tb_groups = gson.fromJson(subProjectJson, new TypeToken<ArrayList<SubProject>>(){}.getType());

        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_groups, RDBAccessService.getInstance().getSubProjectInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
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
