/*
 * Caches project tasks in local SQLite through AbSqliteStorage and the task DAO from
 * RDBAccessService, turning each ProjectScheduleInfo into a Task row and back. toTask copies id,
 * create date, project, responsible user, creator, state and priority into their own setters and
 * also stores the whole object as Gson JSON in data. loadAllInfos rebuilds results from that JSON
 * alone, so the separate setters do not shape what callers get back. Each call reports back
 * asynchronously through the OnProjectModuleDataListener it is given.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务的本地缓存读写
 */
public class DbTaskModel extends DbProjectModuleModel {

    /**
     * The cast assumes each info passed in is a ProjectScheduleInfo; any other subtype throws
     * ClassCastException. The Gson instance is a parameter so that a batch insert reuses one.
     */
    private Task toTask(BaseProjectModuleInfo projectModuleInfo, Gson gson) {
        ProjectScheduleInfo scheduleInfo = (ProjectScheduleInfo) projectModuleInfo;
        Task task = new Task();
        task.setId(scheduleInfo.getId());
        task.setCreateDate(scheduleInfo.getCreateDate());
        task.setProjectId(scheduleInfo.getProjectId());
        task.setResponsibleUserId(scheduleInfo.getResponsibleUserId());
        task.setCreatePersonId(scheduleInfo.getCreatePersonId());
        task.setState(scheduleInfo.getState());
        task.setPriority(scheduleInfo.getPriority());
        // The full object goes into data as JSON, and loadAllInfos builds its results only from
        // this string. Any field Gson serialises therefore comes back, even one with no setter of
        // its own above.
        task.setData(gson.toJson(scheduleInfo));
        return task;
    }

    @Override
    public void insertAllInfos(List<BaseProjectModuleInfo> projectModuleInfos, final OnProjectModuleDataListener listener)//插入任务信息
    {
        Gson gson = new Gson();
        List<Task> tb_tasks = new ArrayList<>();
        for (BaseProjectModuleInfo projectModuleInfo : projectModuleInfos) {
            tb_tasks.add(toTask(projectModuleInfo, gson));
        }

        // With an empty input list no storage call is made, and the listener hears neither success
        // nor error.
        if (tb_tasks.size() != 0) {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_tasks, RDBAccessService.getInstance().getTaskInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                // A successful batch insert is silent: unlike insertInfo, it does not call
                // onInsertCacheDbListener.
                @Override
                public void onSuccess(long[] longs) {

                }

                @Override
                public void onFailure(int i, String s) {
                    if (listener != null) {
                        listener.onError(s);
                    }
                }
            });
        }
    }

    @Override
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnProjectModuleDataListener listener) //获取所有任务信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getTaskInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                List<ProjectScheduleInfo> projectScheduleInfos = new ArrayList<>();

                // A null result is treated as no rows, so the listener still gets onSuccess, with
                // an empty list.
                if (list != null) {
                    // The unchecked cast relies on the task DAO returning Task rows.
                    for (Task task : (List<Task>) list) {
                        projectScheduleInfos.add(gson.fromJson(task.getData(), ProjectScheduleInfo.class));
                    }
                }

                // The listener must not be null here: unlike in the insert and delete methods,
                // neither callback checks it.
                listener.onSuccess(getServiceType(), (ArrayList) projectScheduleInfos);
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }

    @Override
    public void insertInfo(BaseProjectModuleInfo projectModuleInfo, final OnProjectModuleDataListener listener)//插入任务信息
    {
        List<Task> tb_tasks = new ArrayList<>();
        tb_tasks.add(toTask(projectModuleInfo, new Gson()));
        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_tasks, RDBAccessService.getInstance().getTaskInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
            @Override
            public void onSuccess(long[] longs) {
                if (listener != null) {
                    listener.onInsertCacheDbListener();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (listener != null) {
                    listener.onError(s);
                }
            }
        });
    }

    @Override
    public void deleteInfo(String Id, final OnProjectModuleDataListener listener) {
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        // Matches rows whose Id equals the argument, which is the value toTask stores through
        // setId.
        abStorageQuery.equals("Id", Id);

        AbSqliteStorage.getInstance(MyApplication.getInstance())
                .deleteData(abStorageQuery, RDBAccessService.getInstance().getTaskInsideDao(), new AbSqliteStorageListener.AbDataDeleteListener() {
                    @Override
                    public void onSuccess(int i) {
                        // The deleted-row count is not checked, so onDeleteCacheDbListener fires
                        // even when nothing matched (count 0).
                        if (listener != null) {
                            listener.onDeleteCacheDbListener();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (listener != null) {
                            listener.onError(s);
                        }
                    }
                });
    }
}
