/*
 * Persists the project list in the Project table, converting to and from ProjectInfo by writing to
 * JSON with Gson and reading the result as the other class. Each method brackets a single
 * base-class query, insert or delete with opening and closing the database, and reads finish
 * before any conversion.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.rcommon.db.data.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectInsideDao extends AbDBDaoImpl<Project> {
    /**
     * One Gson instance, built in the constructor and shared by every method.
     */
    private Gson gson = null;
    public ProjectInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, Project.class);
        gson = new Gson();
    }

    //查询项目所有信息
    public List<ProjectInfo> loadAllInfos(){
        startReadableDatabase();
        List<Project> tb_projects = queryList();
        closeDatabase();
        // Only fields whose JSON names match are carried over, and the rest keep their default
        // values. Zero rows yields an empty list.
        ArrayList<ProjectInfo> projectInfos = gson.fromJson(gson.toJson(tb_projects),new TypeToken<ArrayList<ProjectInfo>>(){}.getType());

        return projectInfos;
    }

    //添加项目所有信息
    public void insertAllInfos(List<ProjectInfo> groupInfos){
        startReadableDatabase();
        // If the argument is null, Gson yields null here, because it parses "null" back as null.
        ArrayList<Project> tb_groups = gson.fromJson(gson.toJson(groupInfos),new TypeToken<ArrayList<Project>>(){}.getType());
        insertList(tb_groups,false);
        closeDatabase();
    }


    /**
     * 添加项目
     */
    public void insertGroup(ProjectInfo groupInfo) {
        startReadableDatabase();
        Project group = gson.fromJson(gson.toJson(groupInfo),Project.class);
        insert(group,false);
        closeDatabase();
    }

    //删除项目表
    public void deleteAllInfos(){
        startReadableDatabase();
        deleteAll();
        closeDatabase();
    }

    //根据项目id删除
    public void deleteByProjectId(String projectId){
        startReadableDatabase();
        // Removes all Project rows for this id. The id is bound as a parameter, not spliced into
        // the SQL.
        delete("ProjectId = ?",new String[]{projectId});
        closeDatabase();
    }
}
