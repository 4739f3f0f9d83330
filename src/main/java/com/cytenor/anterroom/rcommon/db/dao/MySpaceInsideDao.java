/*
 * Holds the user's own spaces in the MySpace table, using a Gson JSON round trip to copy fields
 * between MySpace rows and SpaceInfo objects. Every method opens the database, does one base-class
 * read, insert or delete, and closes it. The loader converts only after closing.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.rcommon.db.data.MySpace;

import java.util.ArrayList;
import java.util.List;

public class MySpaceInsideDao extends AbDBDaoImpl<MySpace> {
    /**
     * Set once in the constructor and reused by every conversion.
     */
    private Gson gson = null;
    public MySpaceInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, MySpace.class);
        gson = new Gson();
    }

    //查询我的空间所有信息
    public List<SpaceInfo> loadAllInfos(){
        startReadableDatabase();
        List<MySpace> tb_mySpaces = queryList();
        closeDatabase();
        // A SpaceInfo field without a same-named field in MySpace is left at its default value. An
        // empty table gives an empty list.
        ArrayList<SpaceInfo> spaceInfos = gson.fromJson(gson.toJson(tb_mySpaces),new TypeToken<ArrayList<SpaceInfo>>(){}.getType());

        return spaceInfos;
    }

    //添加我的空间所有信息
    public void insertAllInfos(List<SpaceInfo> groupInfos){
        startReadableDatabase();
        // A null argument becomes a null list after the round trip, since Gson parses "null" as
        // null.
        ArrayList<MySpace> tb_groups = gson.fromJson(gson.toJson(groupInfos),new TypeToken<ArrayList<MySpace>>(){}.getType());
        insertList(tb_groups,false);
        closeDatabase();
    }


    /**
     * 添加我的空间
     */
    public void insertGroup(SpaceInfo groupInfo) {
        startReadableDatabase();
        MySpace group = gson.fromJson(gson.toJson(groupInfo),MySpace.class);
        insert(group,false);
        closeDatabase();
    }

    //删除我的空间表
    public void deleteAllInfos(){
        startReadableDatabase();
        deleteAll();
        closeDatabase();
    }

    //根据空间id删除
    public void deleteBySpaceId(String spaceId){
        startReadableDatabase();
        // Deletes every MySpace row with this SpaceId, which may be none or many.
        delete("SpaceId = ?",new String[]{spaceId});
        closeDatabase();
    }
}
