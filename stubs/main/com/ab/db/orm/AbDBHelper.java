// Replaces AndBase's com.ab.db.orm.AbDBHelper for this app: creates one table per entity class it is given.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class AbDBHelper extends SQLiteOpenHelper {
    private final Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                      Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An entity listed by the one2many relations of several entity classes (tb_MemberInfo) holds one row
        // per parent for the same id, so its table gets no primary key.
        Map<Class<?>, Integer> parents = new HashMap<>();
        for (Class<?> clazz : modelClasses) {
            for (Class<?> child : AbEntityInfo.of(clazz).relationClasses()) {
                Integer n = parents.get(child);
                parents.put(child, n == null ? 1 : n + 1);
            }
        }
        for (Class<?> clazz : modelClasses) {
            Integer n = parents.get(clazz);
            db.execSQL(AbEntityInfo.of(clazz).createSql(n == null || n < 2));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + AbEntityInfo.of(clazz).table);
        }
        onCreate(db);
    }
}
