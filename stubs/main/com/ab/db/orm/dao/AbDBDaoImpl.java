// Replaces AndBase's com.ab.db.orm.dao.AbDBDaoImpl for this app: SQLite access to one entity class, safe across threads.
package com.ab.db.orm.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbEntityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class AbDBDaoImpl<T> {
    private static final Map<SQLiteOpenHelper, ReentrantLock> LOCKS = new WeakHashMap<>();

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final AbEntityInfo info;
    private final ReentrantLock lock;
    private final ThreadLocal<Integer> transactions = new ThreadLocal<>();

    private interface Work<R> {
        R run(SQLiteDatabase db);
    }

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.info = AbEntityInfo.of(clazz);
        synchronized (LOCKS) {
            ReentrantLock l = LOCKS.get(dbHelper);
            if (l == null) {
                l = new ReentrantLock();
                LOCKS.put(dbHelper, l);
            }
            lock = l;
        }
    }

    private <R> R locked(Work<R> work) {
        lock.lock();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return work.run(db);
        } finally {
            lock.unlock();
        }
    }

    public void startReadableDatabase() {
        startWritableDatabase(false);
    }

    public void startWritableDatabase(boolean transaction) {
        if (!transaction) {
            locked(db -> null);
            return;
        }
        lock.lock();
        try {
            locked(db -> {
                db.beginTransaction();
                return null;
            });
        } catch (RuntimeException e) {
            lock.unlock();
            throw e;
        }
        Integer n = transactions.get();
        transactions.set(n == null ? 1 : n + 1);
    }

    public void closeDatabase() {
        Integer n = transactions.get();
        if (n == null) {
            return;
        }
        transactions.remove();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0; i < n; i++) {
            try {
                db.setTransactionSuccessful();
                db.endTransaction();
            } finally {
                lock.unlock();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> queryList(final String[] columns, final String selection, final String[] selectionArgs,
                             final String groupBy, final String having, final String orderBy, final String limit) {
        List<Object> rows = locked(db -> info.query(db, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        List<T> list = new ArrayList<>();
        for (Object row : rows) {
            list.add(clazz.cast(row));
        }
        return list;
    }

    public List<T> queryList() {
        return queryList(null, null, null, null, null, null, null);
    }

    public int queryCount(final String selection, final String[] selectionArgs) {
        return locked(db -> (int) DatabaseUtils.queryNumEntries(db, info.table, selection, selectionArgs));
    }

    public boolean isExist(final String sql, final String[] selectionArgs) {
        return locked(db -> {
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        });
    }

    // relations are only read (action "query"), never cascaded on insert
    public long insert(final T entity, boolean withRelations) {
        return locked(db -> db.insertWithOnConflict(info.table, null, info.toValues(entity, true),
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    public long[] insertList(final List<T> entities, final boolean withRelations) {
        return locked(db -> {
            long[] ids = new long[entities.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = insert(entities.get(i), withRelations);
            }
            return ids;
        });
    }

    public int update(final T entity) {
        return locked(db -> db.update(info.table, info.toValues(entity, false), info.idColumn() + " = ?",
                new String[]{info.idValue(entity)}));
    }

    public int delete(final String whereClause, final String[] whereArgs) {
        return locked(db -> db.delete(info.table, whereClause, whereArgs));
    }

    public int deleteAll() {
        return delete(null, null);
    }

    public void execSql(final String sql, final Object[] bindArgs) {
        locked(db -> {
            db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
            return null;
        });
    }
}
