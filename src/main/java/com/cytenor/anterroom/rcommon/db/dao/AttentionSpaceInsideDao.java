/*
 * Stores and reads the followed-space list, converting between the app's SpaceInfo model and the
 * AttentionSpace entity. Gson does the conversion by writing one type to JSON and reading it back
 * as the other. Each method opens the database, makes a single base-class query, insert or delete
 * call, then closes it, so calls hold no connection open between them.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.rcommon.db.data.AttentionSpace;

import java.util.ArrayList;
import java.util.List;

public class AttentionSpaceInsideDao extends AbDBDaoImpl<AttentionSpace> {
    /**
     * A single Gson instance, built in the constructor and reused by every conversion below.
     */
    private Gson gson = null;
    public AttentionSpaceInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, AttentionSpace.class);
        gson = new Gson();
    }

    //查询关注空间所有信息
    public List<SpaceInfo> loadAllInfos(){
        // The database is closed before the conversion because the conversion works only on rows
        // already read into memory.
        startReadableDatabase();
        List<AttentionSpace> tb_attentionSpaces = queryList();
        closeDatabase();
        // Gson copies each field whose JSON name matches in both classes, and fields with no match
        // keep their default values. No rows gives "[]" and so an empty ArrayList.
        ArrayList<SpaceInfo> spaceInfos = gson.fromJson(gson.toJson(tb_attentionSpaces),new TypeToken<ArrayList<SpaceInfo>>(){}.getType());

        return spaceInfos;
    }

    //添加关注空间所有信息
    public void insertAllInfos(List<SpaceInfo> groupInfos){
        startReadableDatabase();
        // Same round trip in the other direction. A null list serializes to "null", and Gson turns
        // that back into null rather than an empty list.
        ArrayList<AttentionSpace> tb_groups = gson.fromJson(gson.toJson(groupInfos),new TypeToken<ArrayList<AttentionSpace>>(){}.getType());
        insertList(tb_groups,false);
        closeDatabase();
    }


    /**
     * 添加关注空间
     */
    public void insertGroup(SpaceInfo groupInfo) {
        startReadableDatabase();
        AttentionSpace group = gson.fromJson(gson.toJson(groupInfo),AttentionSpace.class);
        insert(group,false);
        closeDatabase();
    }

    //删除关注空间表
    public void deleteAllInfos(){
        startReadableDatabase();
        deleteAll();
        closeDatabase();
    }

    //根据空间id删除
    public void deleteBySpaceId(String spaceId){
        startReadableDatabase();
        // The id is bound as a parameter, not concatenated into the SQL. "SpaceId" must match the
        // column name stored for AttentionSpace.
        delete("SpaceId = ?",new String[]{spaceId});
        closeDatabase();
    }
}
