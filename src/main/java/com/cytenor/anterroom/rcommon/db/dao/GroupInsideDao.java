/*
 * Keeps the user's group list in the Group table, converting to and from the GroupInfo model
 * through a Gson JSON round trip. Every public method wraps one base-class call between opening
 * and closing the database, and the loaders finish reading before they convert.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.rcommon.db.data.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupInsideDao extends AbDBDaoImpl<Group> {
    /**
     * Shared by all conversions in this DAO. It is set once in the constructor.
     */
    private Gson gson = null;
    public GroupInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, Group.class);
        gson = new Gson();
    }

    //查询圈子所有信息
    public List<GroupInfo> loadAllInfos(){
        startReadableDatabase();
        List<Group> tb_groupinfos = queryList();
        closeDatabase();
        // Any GroupInfo field whose JSON name has no counterpart in Group comes back with its
        // default value. An empty table yields an empty list, not null.
        ArrayList<GroupInfo> groupInfos = gson.fromJson(gson.toJson(tb_groupinfos),new TypeToken<ArrayList<GroupInfo>>(){}.getType());

        return groupInfos;
    }

    //添加圈子所有信息
    public void insertAllInfos(List<GroupInfo> groupInfos){
        startReadableDatabase();
        // Passing null produces a null list here, because Gson maps the JSON literal "null" back
        // to null.
        ArrayList<Group> tb_groups = gson.fromJson(gson.toJson(groupInfos),new TypeToken<ArrayList<Group>>(){}.getType());
        insertList(tb_groups,false);
        closeDatabase();
    }


    /**
     * 添加圈子
     */
    public void insertGroup(GroupInfo groupInfo) {
        startReadableDatabase();
        Group group = gson.fromJson(gson.toJson(groupInfo),Group.class);
        insert(group,false);
        closeDatabase();
    }

    //删除圈子表
    public void deleteAllInfos(){
        startReadableDatabase();
        deleteAll();
        closeDatabase();
    }

    //根据圈子id删除
    public void deleteByGroupId(String groupId){
        startReadableDatabase();
        // Removes every row whose GroupId equals the argument, so zero, one or several rows may
        // go.
        delete("GroupId = ?",new String[]{groupId});
        closeDatabase();
    }
}
