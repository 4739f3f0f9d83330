/*
 * Caches project blackboard entries in the local SQLite store through AbSqliteStorage and the
 * blackboard DAO from RDBAccessService. Writing turns each ProjectBlackBoardInfo into a Blackboard
 * row whose data column holds the whole object as Gson JSON, next to copies of several of its
 * fields. Reading parses that column back into infos. Both methods report through listener
 * callbacks instead of return values.
 */
package com.cytenor.anterroom.rcommon.db.model.project_cache;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Blackboard;

import java.util.ArrayList;
import java.util.List;

public class DbBlackboardModel  {


    /**
     * Filtering and order come only from abStorageQuery. Each row is rebuilt solely from its data
     * JSON, so the copied columns play no part in what the listener receives.
     */
    public void loadAllInfos(AbStorageQuery abStorageQuery, final OnGetBlackBoardListener listener) //获取所有黑板报信息
    {
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getBlackboardInsideDao(), new AbSqliteStorageListener.AbDataSelectListener()
        {


            @Override
            public void onSuccess(List<?> list)
            {
                Gson gson = new Gson();
                ArrayList<ProjectBlackBoardInfo> blackBoardInfos = new ArrayList<>();

                // A null result is treated as no rows, so the listener gets an empty list rather
                // than null.
                if (list != null)
                {
                    for (Blackboard blackboard : (List<Blackboard>)list)
                    {
                        String json = blackboard.getData();
                        ProjectBlackBoardInfo blackBoardInfo = gson.fromJson(json,ProjectBlackBoardInfo.class );
                        blackBoardInfos.add(blackBoardInfo);
                    }
                }
                // Fires for zero rows too, so an empty cache reaches the listener as an empty
                // list, not as an error.
                listener.onGetBlackBoardListener(blackBoardInfos);
            }

            @Override
            public void onFailure(int i, String s) {
                // Only the message is passed on; the error code i is dropped.
                listener.onError(s);
            }
        });
    }

    public void insertAllInfos(List<ProjectBlackBoardInfo> projectBlackBoardInfos,final OnListener listener)//插入黑板报信息
    {
        Gson gson = new Gson();
        List<Blackboard> tb_blackBoards = new ArrayList<>();

        for (ProjectBlackBoardInfo blackBoardInfo : projectBlackBoardInfos)
        {
            Blackboard blackboard = new Blackboard();
            blackboard.setId(blackBoardInfo.getId());
            blackboard.setCreateDate(blackBoardInfo.getCreateDate());
            blackboard.setProjectId(blackBoardInfo.getProjectId());
            // This JSON is the only column loadAllInfos reads back, so it must carry every field a
            // caller needs later.
            blackboard.setData(gson.toJson(blackBoardInfo));
            blackboard.setTitle(blackBoardInfo.getTitle());
            blackboard.setMem(blackBoardInfo.getMem());
            blackboard.setIsNeedConfirm(blackBoardInfo.getIsNeedConfirm());
            blackboard.setIsRead(blackBoardInfo.getIsRead());
            blackboard.setCreatePersonId(blackBoardInfo.getCreatePersonId());
            tb_blackBoards.add(blackboard);
        }

        // An empty input list makes no storage call and fires no callback at all.
        if (tb_blackBoards.size() != 0)
        {
            AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_blackBoards, RDBAccessService.getInstance().getBlackboardInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
                // Success is silent here; the listener hears only of failures.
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


}
