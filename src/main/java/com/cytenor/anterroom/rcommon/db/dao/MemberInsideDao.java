/*
 * Caches contacts in the Member table and converts them to and from MemberInfo by serializing with
 * Gson and parsing as the other type. Beyond the bulk load and insert, it offers deletes keyed by
 * group, project, project group, or space plus contact id. Each method opens the database, makes
 * one base-class call and closes it again.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.rcommon.db.data.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberInsideDao extends AbDBDaoImpl<Member> {
    /**
     * Created once and reused for every conversion in this DAO.
     */
    private Gson gson = null;
    public MemberInsideDao(SQLiteOpenHelper dbHelper,Context context) {
        super(dbHelper, Member.class);
        gson = new Gson();
    }

    //查询联系人所有信息
    public List<MemberInfo> loadAllInfos(){
        startReadableDatabase();
        List<Member> tb_members = queryList();
        // The database is closed right after the read, and the conversion then runs on the
        // returned in-memory list.
        closeDatabase();
        // Fields with matching JSON names are copied and the rest stay at their defaults. Zero
        // rows gives an empty list.
        ArrayList<MemberInfo> memberInfos = gson.fromJson(gson.toJson(tb_members),new TypeToken<ArrayList<MemberInfo>>(){}.getType());
        return memberInfos;
    }

    //添加联系人所有信息
    public void insertAllInfos(List<MemberInfo> memberInfos){
        startReadableDatabase();
        // A null argument turns into a null list, because Gson parses "null" as null.
        ArrayList<Member> tb_members = gson.fromJson(gson.toJson(memberInfos),new TypeToken<ArrayList<Member>>(){}.getType());
        insertList(tb_members,false);
        closeDatabase();
    }

    //添加单个联系人
    public void insertOne(MemberInfo memberInfo){
        startReadableDatabase();
        Member member = gson.fromJson(gson.toJson(memberInfo),Member.class);
        insert(member,false);
        closeDatabase();
    }

    //根据分组id删除联系人
    public void deleteByGroupId(String groupId){
        startReadableDatabase();
        // Deletes all members in the given group. The value is bound as a parameter.
        delete("GroupId = ?",new String[]{groupId});
        closeDatabase();
    }

    //根据项目id删除联系人
    public void deleteByProjectId(String projectId){
        startReadableDatabase();
        delete("ProjectId = ?",new String[]{projectId});
        closeDatabase();
    }

    //根据项目组id删除联系人
    public void deleteByProjectGroupId(String ProjectGroupId){
        startReadableDatabase();
        delete("ProjectGroupId = ?",new String[]{ProjectGroupId});
        closeDatabase();
    }

    //根据空间id和联系人id删除联系人
    public void deleteBySpaceIdAndId(String SpaceId,String Id){
        startReadableDatabase();
        // Both conditions must hold, so a contact is removed only from the given space. A row with
        // the same Id under a different SpaceId stays.
        delete("SpaceId = ? and Id = ? ",new String[]{SpaceId,Id});
        closeDatabase();
    }
}
