/*
 * Implements the DbProjectModuleModel operations for project notes against the note DAO in the
 * local SQLite store. Each note becomes a Note row with its id, create date, project id and the
 * full object as Gson JSON. Loading parses that JSON back into ProjectNoteInfo and hands the list
 * to the listener, tagged with getServiceType. Batch inserts report only failures, single inserts
 * and deletes also report success, and deleteInfo removes rows by their Id column.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志的本地缓存读写
 */
public class DbNoteModel extends DbProjectModuleModel{

    /**
     * Any BaseProjectModuleInfo subtype is accepted, and Gson writes the fields of its runtime
     * class. loadAllInfos, however, always parses the stored JSON back as ProjectNoteInfo.
     */
    @Override
    public void insertAllInfos(List<BaseProjectModuleInfo> projectNoteInfos,final OnProjectModuleDataListener listener)//插入日志信息
    {
        Gson gson = new Gson();
        List<Note> tb_notes = new ArrayList<>();
        for (BaseProjectModuleInfo projectModuleInfo : projectNoteInfos)
        {
            Note note = new Note();
            note.setId(projectModuleInfo.getId());
            note.setCreateDate(projectModuleInfo.getCreateDate());
            note.setProjectId(projectModuleInfo.getProjectId());
            note.setData(gson.toJson(projectModuleInfo));
            tb_notes.add(note);
        }

        // An empty input list makes no storage call and no callback.
        if (tb_notes.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_notes, RDBAccessService.getInstance().getNoteInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                // Success is silent for batches; only onFailure reaches the listener.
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
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnProjectModuleDataListener listener) //获取所有日志信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getNoteInsideDao(), new AbSqliteStorageListener.AbDataSelectListener()
        {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                List<ProjectNoteInfo> projectMemoInfos = new ArrayList<>();

                // A null result becomes an empty list, so onSuccess still fires with zero notes.
                if (list != null)
                {
                    for (Note note : (List<Note>)list)
                    {
                        String json = note.getData();
                        ProjectNoteInfo projectMemoInfo = gson.fromJson(json, ProjectNoteInfo.class);

                        projectMemoInfos.add(projectMemoInfo);
                    }
                }

                // getServiceType returns whatever setServiceType stored, or 0 if it was never
                // called, so set it before loading. The raw ArrayList cast lets the note list pass
                // as the listener's parameter type.
                listener.onSuccess(getServiceType(),(ArrayList)projectMemoInfos);
            }

            @Override
            public void onFailure(int i, String s) {

                listener.onError(s);
            }
        });
    }

    /**
     * Uses the same row mapping as insertAllInfos, but for a single note wrapped in a one-element
     * list for insertData.
     */
    @Override
    public void insertInfo(BaseProjectModuleInfo projectModuleInfo, final OnProjectModuleDataListener listener)//插入日志信息
    {
        Gson gson = new Gson();
        List<Note> tb_notes = new ArrayList<>();
        {
            Note note = new Note();
            note.setId(projectModuleInfo.getId());
            note.setCreateDate(projectModuleInfo.getCreateDate());
            note.setProjectId(projectModuleInfo.getProjectId());
            note.setData(gson.toJson(projectModuleInfo));
            tb_notes.add(note);
        }
        if (tb_notes.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_notes, RDBAccessService.getInstance().getNoteInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                @Override
                public void onSuccess(long[] longs) {
                    // Unlike the batch insert, this path confirms success to the listener.
                    listener.onInsertCacheDbListener();
                }

                @Override
                public void onFailure(int i, String s) {

                    listener.onError(s);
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
                .deleteData(abStorageQuery, RDBAccessService.getInstance().getNoteInsideDao(), new AbSqliteStorageListener.AbDataDeleteListener() {
                    @Override
                    public void onSuccess(int i) {

                        // The deleted count i is not checked before notifying.
                        listener.onDeleteCacheDbListener();
                    }

                    @Override
                    public void onFailure(int i, String s) {

                        listener.onError(s);

                    }
                });
    }
}
