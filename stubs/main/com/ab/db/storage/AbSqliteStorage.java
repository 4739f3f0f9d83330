// Replaces AndBase's com.ab.db.storage.AbSqliteStorage for this app: DAO work queued on one background thread.
package com.ab.db.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.db.orm.dao.AbDBDaoImpl;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbSqliteStorage {
    private static final int ERROR_CODE = -1;
    private static AbSqliteStorage instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AbSqliteStorage");
        t.setDaemon(true);
        return t;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AbSqliteStorage() {
    }

    public static synchronized AbSqliteStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AbSqliteStorage();
        }
        return instance;
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public <T> void findData(final AbStorageQuery query, final AbDBDaoImpl<T> dao,
                             final AbSqliteStorageListener.AbDataSelectListener listener) {
        queue.execute(() -> {
            try {
                dao.startReadableDatabase();
                final List<T> list;
                try {
                    list = dao.queryList(null, query.getWhereClause(), query.getWhereArgs(), query.getGroupBy(),
                            null, query.getOrderBy(), query.getLimit());
                } finally {
                    dao.closeDatabase();
                }
                mainHandler.post(() -> listener.onSuccess(list));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onFailure(ERROR_CODE, message(e)));
            }
        });
    }

    public <T> void insertData(final List<T> entities, final AbDBDaoImpl<T> dao,
                               final AbSqliteStorageListener.AbDataInsertListListener listener) {
        queue.execute(() -> {
            try {
                dao.startWritableDatabase(true);
                final long[] rowIds;
                try {
                    rowIds = dao.insertList(entities, false);
                } finally {
                    dao.closeDatabase();
                }
                mainHandler.post(() -> listener.onSuccess(rowIds));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onFailure(ERROR_CODE, message(e)));
            }
        });
    }

    public <T> void deleteData(final AbStorageQuery query, final AbDBDaoImpl<T> dao,
                               final AbSqliteStorageListener.AbDataDeleteListener listener) {
        queue.execute(() -> {
            try {
                final int rows = dao.delete(query.getWhereClause(), query.getWhereArgs());
                mainHandler.post(() -> listener.onSuccess(rows));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onFailure(ERROR_CODE, message(e)));
            }
        });
    }
}
