/*
 * Caches project memos in the local SQLite store. Each ProjectMemoInfo is serialized to Gson JSON
 * in a Memo row's data column, alongside its id, create date, project, creator and group ids.
 * Reading parses that column back and answers the listener twice: first with the full list, then
 * with a single memo. insertAllInfos stores a batch and reports only failures, while insertInfo
 * stores one memo and also confirms success through onInsertCacheDbListener.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Memo;

import java.util.ArrayList;
import java.util.List;

public class DbMemoModel
{

    public void loadAllInfos(AbStorageQuery abStorageQuery, final ProjectMemoListener projectMemoListener) //获取所有备忘录信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getMemoInsideDao(), new AbSqliteStorageListener.AbDataSelectListener()
        {


            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                List<ProjectMemoInfo> projectMemoInfos = new ArrayList<>();

                // A null result counts as no rows, which leads to the null single-memo callback
                // further down.
                if (list != null)
                {
                    for (Memo memo : (List<Memo>)list)
                    {
                        String json = memo.getData();
                        ProjectMemoInfo projectMemoInfo = gson.fromJson(json, ProjectMemoInfo.class);

                        projectMemoInfos.add(projectMemoInfo);
                    }
                }

                // 同时回传第一条备忘录，无数据时回传 null
                projectMemoListener.onGetProjectMemoListLisntener(projectMemoInfos);
                // First means first in the order findData returned, so any ordering set in
                // abStorageQuery decides which memo this callback gets; with rows A, B, C it
                // receives A.
                if (projectMemoInfos.size() > 0){
                    projectMemoListener.onGetProjectMemoInfoLisntener(projectMemoInfos.get(0));
                }else {
                    projectMemoListener.onGetProjectMemoInfoLisntener(null);
                }
            }

            @Override
            public void onFailure(int i, String s) {

                // The error code i is dropped; only the message reaches the listener.
                projectMemoListener.onError(s);
            }
        });
    }

    public void insertAllInfos(List<ProjectMemoInfo> projectBlackBoardInfos,final ProjectMemoListener projectMemoListener)//插入备忘录信息
    {
        Gson gson = new Gson();
        List<Memo> tb_memos = new ArrayList<>();
        for (ProjectMemoInfo projectMemoInfo : projectBlackBoardInfos)
        {
            Memo memo = new Memo();
            memo.setId(projectMemoInfo.getId());
            memo.setCreateDate(projectMemoInfo.getCreateDate());
            memo.setProjectId(projectMemoInfo.getProjectId());
            memo.setCreatePersonId(projectMemoInfo.getCreatePersonId());
            memo.setProjectGroupId(projectMemoInfo.getProjectGroupId());
            // The data column is what loadAllInfos reads back, so the JSON must hold the complete
            // memo.
            memo.setData(gson.toJson(projectMemoInfo));
            tb_memos.add(memo);
        }
        // For an empty input list nothing is written and no callback fires.
        if (tb_memos.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_memos, RDBAccessService.getInstance().getMemoInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                // Batch success is not reported to the listener.
                @Override
                public void onSuccess(long[] longs) {

                }

                @Override
                public void onFailure(int i, String s) {

                    projectMemoListener.onError(s);


                }
            });
        }
    }


    /**
     * Wraps the one memo in a one-element list because insertData takes a list. It uses the same
     * row mapping as insertAllInfos, so both paths store identical rows.
     */
    public void insertInfo(final ProjectMemoInfo projectMemoInfo, final ProjectMemoListener projectMemoListener)//插入备忘录信息
    {
        Gson gson = new Gson();
        List<Memo> tb_memos = new ArrayList<>();
        {
            Memo memo = new Memo();
            memo.setId(projectMemoInfo.getId());
            memo.setCreateDate(projectMemoInfo.getCreateDate());
            memo.setProjectId(projectMemoInfo.getProjectId());
            memo.setCreatePersonId(projectMemoInfo.getCreatePersonId());
            memo.setProjectGroupId(projectMemoInfo.getProjectGroupId());
            memo.setData(gson.toJson(projectMemoInfo));
            tb_memos.add(memo);
        }
        if (tb_memos.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_memos, RDBAccessService.getInstance().getMemoInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                @Override
                public void onSuccess(long[] longs) {

                    // Only this single-memo path signals a completed insert, so a caller waiting
                    // on onInsertCacheDbListener must use insertInfo.
                    projectMemoListener.onInsertCacheDbListener();
                }

                @Override
                public void onFailure(int i, String s) {

                    projectMemoListener.onError(s);


                }
            });
        }
    }

}
