/*
 * Gives Memo entities the generic data access of AbDBDaoImpl, adding no methods, so every query
 * and write comes from the base.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Memo;

public class MemoInsideDao extends AbDBDaoImpl<Memo> {
    public MemoInsideDao(SQLiteOpenHelper sqLiteHelper, Context context) {
        super(sqLiteHelper, Memo.class);
    }
}
