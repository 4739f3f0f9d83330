/*
 * Moves member records between the app's MemberInfo objects and the Member table rows held by
 * AbSqliteStorage, converting each way with a Gson JSON round trip. insertAllInfos writes a batch
 * of members, and loadAllInfos reads the rows matching a caller's query and hangs the result on a
 * GroupInfo. Both report back only through the OnListener they are given.
 */
package com.cytenor.anterroom.rcommon.db.model;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.db.data.Member;

import java.util.ArrayList;
import java.util.List;

public class DbMemberModel {
    public void insertAllInfos(List<MemberInfo> memberInfos, final OnListener listener){
        Gson gson = new Gson();
        String memberInfoJson = gson.toJson(memberInfos);
        // Gson copies fields by their JSON names, so a MemberInfo field with no same-named Member
        // field is dropped, and a Member field with no source is left at its default.
        ArrayList<Member> tb_members = gson.fromJson(memberInfoJson, new TypeToken<ArrayList<Member>>(){}.getType());

        AbSqliteStorage.getInstance(MyApplication.getInstance()).insertData(tb_members, RDBAccessService.getInstance().getMemberInsideDao(), new AbSqliteStorageListener.AbDataInsertListListener() {
            @Override
            public void onSuccess(long[] longs) {
            }

            // Only failures reach the listener, and a null listener is allowed here; the numeric
            // code is dropped and just the message is passed on.
            @Override
            public void onFailure(int i, String s) {
                if(listener != null){
                    listener.onError(s);
                }
            }
        });
    }

    public void loadAllInfos(AbStorageQuery abStorageQuery, final GroupInfo groupInfo, final OnListener listener){
        AbSqliteStorage.getInstance(MyApplication.getInstance()).findData(abStorageQuery, RDBAccessService.getInstance().getMemberInsideDao(), new AbSqliteStorageListener.AbDataSelectListener() {
            @Override
            public void onSuccess(List<?> list) {
                Gson gson = new Gson();
                String notifyDataJson = gson.toJson(list);
                ArrayList<MemberInfo> memberInfos = gson.fromJson(notifyDataJson, new TypeToken<ArrayList<MemberInfo>>(){}.getType());

                // A null result leaves the group's current members in place, while an empty one
                // replaces them with an empty list; listener and groupInfo must be non-null, as
                // both are used unchecked.
                if(list != null){
                    groupInfo.members = memberInfos;
                }
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onError(s);
            }
        });
    }
}
