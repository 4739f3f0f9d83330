/*
 * Caches stranger nicknames in the tb_StrangerInfo table, writing them with raw REPLACE statements
 * and looking them up by either the user id or the TXUserId. It does no model conversion, so
 * callers pass and receive StrangerInfo directly. Each method opens the database, runs its
 * statements and closes it.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;

import java.util.List;

/**
 * 陌生人表数据库操作
 */
public class StrangerInsideDao extends AbDBDaoImpl<StrangerInfo> {
    public StrangerInsideDao(SQLiteOpenHelper dbHelper, Context mContext) {
        super(dbHelper, StrangerInfo.class);
    }

    /**
     * 根据用户id 添加或修改用户昵称
     */
    public void saveOrUpdate(List<StrangerInfo> strangerInfoList) {
        // The database is opened once for the whole loop, so every row in the list is written
        // under a single open and close.
        startWritableDatabase(true);
        for(StrangerInfo strangerInfo : strangerInfoList) {
            // In SQLite, REPLACE deletes any row that conflicts on a unique or primary key before
            // inserting, so an existing entry for the same key is overwritten instead of
            // duplicated. The table and column names are written out literally here.
            execSql("replace into tb_StrangerInfo(Id,NickName,TXUserId) values(?,?,?)", new String[]{strangerInfo.getId(), strangerInfo.getNickName(), strangerInfo.getTXUserId()});
        }
        closeDatabase();
    }

    /**
     * 根据腾讯id查询陌生人缓存表显示朋友昵称
     */
    public StrangerInfo selectByTXUserId(String TXUserId){
        StrangerInfo strangerInfo = null;
        startWritableDatabase(true);
        // Only the first match is returned. If several rows share this TXUserId, the rest are
        // ignored.
        List<StrangerInfo> strangerInfoList = queryList(null, "TXUserId = ?", new String[]{TXUserId}, null, null, null, null);
        // Returns null when the lookup finds no row, so callers must handle a missing nickname.
        if(strangerInfoList != null && strangerInfoList.size() > 0){
            strangerInfo = strangerInfoList.get(0);
        }
        closeDatabase();
        return strangerInfo;
    }


    /**
     * 根据用户id查询陌生人缓存表显示朋友昵称
     */
    public StrangerInfo selectByUserId(String UserId){
        StrangerInfo strangerInfo = null;
        startWritableDatabase(true);
        // Same lookup, keyed on the Id column. It returns the first match, or null when no row
        // exists.
        List<StrangerInfo> strangerInfoList = queryList(null, "Id = ?", new String[]{UserId}, null, null, null, null);
        if(strangerInfoList != null && strangerInfoList.size() > 0){
            strangerInfo = strangerInfoList.get(0);
        }
        closeDatabase();
        return strangerInfo;
    }
}
