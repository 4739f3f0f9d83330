/*
 * Writes the sub-project cache in the SubProject table, converting from SubProjectInfo through a
 * Gson JSON round trip. It provides only inserts and deletes: whole-table, by project id and by
 * project-group id. Each method opens the database, makes one base-class call and closes it.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.rcommon.db.data.SubProject;

import java.util.ArrayList;
import java.util.List;

public class SubProjectInsideDao extends AbDBDaoImpl<SubProject> {
    /**
     * Created in the constructor and reused by both insert methods.
     */
    private Gson gson = null;
    public SubProjectInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, SubProject.class);
        gson = new Gson();
    }

    //添加子项目所有信息
    public void insertAllInfos(List<SubProjectInfo> subProjectInfos){
        startReadableDatabase();
        // Fields are copied by matching JSON name, and a SubProject field with no match in
        // SubProjectInfo stays at its default. A null argument gives a null list.
        ArrayList<SubProject> tb_members = gson.fromJson(gson.toJson(subProjectInfos),new TypeToken<ArrayList<SubProject>>(){}.getType());
        insertList(tb_members,false);
        closeDatabase();
    }

    //添加单个子项目
    public void insertOne(SubProjectInfo subProjectInfo){
        startReadableDatabase();
        // Same conversion for a single object. A null argument comes back as null.
        SubProject member = gson.fromJson(gson.toJson(subProjectInfo),SubProject.class);
        insert(member,false);
        closeDatabase();
    }

    //删除子项目表
    public void deleteAllInfos(){
        startReadableDatabase();
        deleteAll();
        closeDatabase();
    }

    //根据项目id删除子项目
    public void deleteByProjectId(String projectId){
        startReadableDatabase();
        // Deletes every sub-project under this project id.
        delete("ProjectId = ?",new String[]{projectId});
        closeDatabase();
    }

    //根据项目组id删除子项目
    public void deleteByProjectGroupId(String ProjectGroupId){
        startReadableDatabase();
        // Deletes every sub-project under this project-group id, bound as a parameter.
        delete("ProjectGroupId = ?",new String[]{ProjectGroupId});
        closeDatabase();
    }
}
