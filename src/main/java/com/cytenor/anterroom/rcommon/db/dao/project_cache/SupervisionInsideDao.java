/*
 * Gives Supervision entities the generic data access of AbDBDaoImpl, adding no methods, so every
 * query and write comes from the base class.
 */
package com.cytenor.anterroom.rcommon.db.dao.project_cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Supervision;

public class SupervisionInsideDao extends AbDBDaoImpl<Supervision> {
    public SupervisionInsideDao(SQLiteOpenHelper sqLiteHelper, Context context) {
        super(sqLiteHelper, Supervision.class);
    }
}
