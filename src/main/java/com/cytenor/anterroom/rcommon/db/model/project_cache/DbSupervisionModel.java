/*
 * Implements the DbProjectModuleModel operations for project supervision records against the
 * supervision DAO in the local SQLite store. Each record becomes a Supervision row holding id,
 * create date, project, phase, creator and group ids, plus the full object as Gson JSON. Loading
 * parses the JSON back into ProjectSupervisionInfo and passes the list on with getServiceType.
 * Inputs are typed as BaseProjectModuleInfo but must be ProjectSupervisionInfo at runtime.
 * insertInfo and deleteInfo check the listener for null, while the batch insert and load call it
 * without a check.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Supervision;

import java.util.ArrayList;
import java.util.List;

public class DbSupervisionModel extends DbProjectModuleModel {
    @Override
    public void insertAllInfos(List<BaseProjectModuleInfo> projectModuleInfos,final OnProjectModuleDataListener listener)//插入监督信息
    {
        Gson gson = new Gson();
        List<Supervision> tb_supervisions = new ArrayList<>();
        for (BaseProjectModuleInfo projectModuleInfo : projectModuleInfos)
        {
            Supervision supervision = new Supervision();
            supervision.setId(projectModuleInfo.getId());
            supervision.setCreateDate(projectModuleInfo.getCreateDate());
            supervision.setProjectId(projectModuleInfo.getProjectId());
            supervision.setData(gson.toJson(projectModuleInfo));
            // Casts to ProjectSupervisionInfo to read the phase id, so any other subtype throws
            // ClassCastException here and the batch is abandoned before insertData runs.
            supervision.setProjectPhaseId(((ProjectSupervisionInfo)projectModuleInfo).getProjectPhaseId());
            supervision.setCreatePersonId(projectModuleInfo.getCreatePersonId());
            supervision.setProjectGroupId(projectModuleInfo.getProjectGroupId());
            tb_supervisions.add(supervision);
        }

        // An empty input list writes nothing and fires no callback.
        if (tb_supervisions.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_supervisions, RDBAccessService.getInstance().getSupervisionInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                // Batch success is not passed to the listener.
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

    @Override
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnProjectModuleDataListener listener) //获取所有监督信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getSupervisionInsideDao(), new AbSqliteStorageListener.AbDataSelectListener()
        {


            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                List<ProjectSupervisionInfo> projectSupervisionInfos = new ArrayList<>();

                // A null result becomes an empty list, so onSuccess still fires with zero records.
                if (list != null)
                {
                    for (Supervision note : (List<Supervision>)list)
                    {
                        String json = note.getData();
                        ProjectSupervisionInfo projectSupervisionInfo = gson.fromJson(json, ProjectSupervisionInfo.class);

                        projectSupervisionInfos.add(projectSupervisionInfo);
                    }
                }

                // The service type is whatever setServiceType stored, 0 by default. The raw
                // ArrayList cast lets the supervision list pass to the listener.
                listener.onSuccess(getServiceType(),(ArrayList)projectSupervisionInfos);
            }

            @Override
            public void onFailure(int i, String s) {

                listener.onError(s);
            }
        });
    }

    @Override
    public void insertInfo(BaseProjectModuleInfo projectModuleInfo, final OnProjectModuleDataListener listener)//插入监督信息
    {
        Gson gson = new Gson();
        List<Supervision> tb_supervisions = new ArrayList<>();
        {
            Supervision supervision = new Supervision();
            supervision.setId(projectModuleInfo.getId());
            supervision.setCreateDate(projectModuleInfo.getCreateDate());
            supervision.setProjectId(projectModuleInfo.getProjectId());
            supervision.setData(gson.toJson(projectModuleInfo));
            // This is the same cast as in the batch path: an info that is not a supervision throws
            // before any write.
            supervision.setProjectPhaseId(((ProjectSupervisionInfo)projectModuleInfo).getProjectPhaseId());
            supervision.setCreatePersonId(projectModuleInfo.getCreatePersonId());
            supervision.setProjectGroupId(projectModuleInfo.getProjectGroupId());
            tb_supervisions.add(supervision);
        }
        if (tb_supervisions.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_supervisions, RDBAccessService.getInstance().getSupervisionInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                @Override
                public void onSuccess(long[] longs) {

                    // The listener may be null for this call; the insert still runs and simply
                    // notifies no one.
                    if(listener != null){

                        listener.onInsertCacheDbListener();
                    }
                }

                @Override
                public void onFailure(int i, String s) {

                    // With a null listener the failure message is dropped as well.
                    if(listener != null){

                        listener.onError(s);
                    }

                }
            });
        }
    }

    @Override
    public void deleteInfo(String Id,final OnProjectModuleDataListener listener) {
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        // Matches the Id column by equality, so every row carrying that id is removed.
        abStorageQuery.equals("Id", Id);

        AbSqliteStorage.getInstance(MyApplication.getInstance())
                .deleteData(abStorageQuery, RDBAccessService.getInstance().getSupervisionInsideDao(), new AbSqliteStorageListener.AbDataDeleteListener() {
                    @Override
                    public void onSuccess(int i) {

                        // The deleted count i is not checked before notifying.
                        if(listener != null){

                            listener.onDeleteCacheDbListener();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {

                        // With a null listener a failed delete goes unreported.
                        if(listener != null){

                            listener.onError(s);
                        }

                    }
                });
    }
}
