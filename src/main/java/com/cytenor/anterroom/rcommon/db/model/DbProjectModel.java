/*
 * Loads every project row into GlobalData as ProjectInfo objects and then fills in their members,
 * or writes a batch of projects, converting between table rows and app objects with a Gson JSON
 * round trip. loadAllInfos starts one DbMemberModel load per sub-project and one per project. It
 * reports success only once every one of those loads has answered, and it passes each failed load
 * straight on as an error.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.Project;

import java.util.ArrayList;
import java.util.List;

public class DbProjectModel {
    public void loadAllInfos(final OnListener listener){
        // An empty AbStorageQuery sets no filter, so all project rows are requested.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(new AbStorageQuery(), RDBAccessService.getInstance().getProjectInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                String notifyDataJson = gson.toJson(list);
                ArrayList<ProjectInfo> groupInfos = gson.fromJson(notifyDataJson, new TypeToken<ArrayList<ProjectInfo>>(){}.getType());
                // The list is stored globally before members are attached, so the member loads
                // below fill in the same ProjectInfo objects that are read through GlobalData.
                GlobalData.getInstace().projectInfos = groupInfos;
                DbMemberModel memberModel = new DbMemberModel();
                // the member loads answer later: success is told when the last of them has answered
                final int[] loading = {0};
                // One listener is shared by all member loads, and each failure is forwarded as it
                // arrives, so the caller may get onError more than once.
                OnListener memberListener = new OnListener() {
                    @Override
                    public void onSuccess() {
                        if (--loading[0] == 0)
                            listener.onSuccess();
                    }

                    @Override
                    public void onError(String errormsg) {
                        listener.onError(errormsg);
                    }

                    @Override
                    public void onFail() {
                        listener.onFail();
                    }
                };

                // For example, two projects with three and one sub-projects start 3 + 1 + 2 = 6
                // loads, and onSuccess fires when the sixth success brings the counter back to 0;
                // each project's subProjectInfos is iterated, so it must be non-null.
                for(ProjectInfo projectInfo : GlobalData.getInstace().projectInfos){
                    for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                        AbStorageQuery abStorageQuery = new AbStorageQuery();
                        abStorageQuery.equals("ProjectGroupId", subProjectInfo.getId());
                        loading[0]++;
                        memberModel.loadAllInfos(abStorageQuery, subProjectInfo, memberListener);
                    }
                    AbStorageQuery abStorageQuery = new AbStorageQuery();
                    abStorageQuery.equals("ProjectId", projectInfo.getId());
                    // Grouping by UserId keeps one row per user across the whole project, so a
                    // member of several sub-projects is listed once at project level.
                    abStorageQuery.setGroupBy("UserId");
                    loading[0]++;
                    memberModel.loadAllInfos(abStorageQuery, projectInfo, memberListener);
                }
                // With no projects, no loads start and the counter is never decremented, so
                // success has to be reported here.
                if (loading[0] == 0)
                    listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }

    public void insertAllInfos(List<ProjectInfo> groupInfos, final OnListener listener){
        Gson gson = new Gson();
        String groupInfoJson = gson.toJson(groupInfos);
        ArrayList<Project> tb_groups = gson.fromJson(groupInfoJson, new TypeToken<ArrayList<Project>>(){}.getType());

        // As with members, only failures reach the listener, which may be null, and a successful
        // insert reports nothing.
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_groups, RDBAccessService.getInstance().getProjectInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
            @Override
            public void onSuccess(long[] longs) {
            }

            @Override
            public void onFailure(int i, String s) {
                if(listener != null){
                    listener.onError(s);
                }
            }
        });
    }
}
