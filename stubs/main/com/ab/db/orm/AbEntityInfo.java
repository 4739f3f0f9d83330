// Replaces AndBase's ORM mapping for this app: reads @Table/@Id/@Column/@Relations of an entity class and maps rows.
package com.ab.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Relations;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AbEntityInfo {
    private static final Map<Class<?>, AbEntityInfo> CACHE = new ConcurrentHashMap<>();

    private final Class<?> clazz;
    public final String table;
    private String idColumn;
    private Field idField;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> relations = new ArrayList<>();

    private AbEntityInfo(Class<?> clazz) {
        this.clazz = clazz;
        Table t = clazz.getAnnotation(Table.class);
        if (t == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @Table");
        }
        table = t.name();
        for (Field f : clazz.getDeclaredFields()) {
            Column c = f.getAnnotation(Column.class);
            Relations r = f.getAnnotation(Relations.class);
            if (c != null) {
                f.setAccessible(true);
                columns.add(f);
                if (f.isAnnotationPresent(Id.class)) {
                    idField = f;
                    idColumn = c.name();
                }
            } else if (r != null && "one2many".equals(r.type()) && r.action().contains("query")) {
                f.setAccessible(true);
                relations.add(f);
            }
        }
    }

    public static AbEntityInfo of(Class<?> clazz) {
        AbEntityInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new AbEntityInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    public List<Class<?>> relationClasses() {
        List<Class<?>> list = new ArrayList<>();
        for (Field f : relations) {
            list.add(elementClass(f));
        }
        return list;
    }

    public String createSql(boolean keyed) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            Column c = f.getAnnotation(Column.class);
            String type = c.type().isEmpty() ? (isInteger(f.getType()) ? "INTEGER" : "TEXT") : c.type();
            sb.append(i == 0 ? "" : ", ").append(c.name()).append(' ').append(type);
            if (keyed && f == idField) {
                sb.append(" PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    public String idColumn() {
        return idColumn;
    }

    public String idValue(Object entity) {
        Object v = get(idField, entity);
        return v == null ? null : v.toString();
    }

    public ContentValues toValues(Object entity, boolean withId) {
        ContentValues cv = new ContentValues();
        for (Field f : columns) {
            if (!withId && f == idField) {
                continue;
            }
            Object v = get(f, entity);
            String name = f.getAnnotation(Column.class).name();
            if (v instanceof Integer) {
                cv.put(name, (Integer) v);
            } else if (v instanceof Long) {
                cv.put(name, (Long) v);
            } else if (v != null) {
                cv.put(name, v.toString());
            }
        }
        return cv;
    }

    public List<Object> query(SQLiteDatabase db, String[] cols, String selection, String[] args,
                              String groupBy, String having, String orderBy, String limit) {
        List<Object> list = new ArrayList<>();
        Cursor cursor = db.query(table, cols, selection, args, groupBy, having, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        for (Object entity : list) {
            fillRelations(db, entity);
        }
        return list;
    }

    private Object fromCursor(Cursor cursor) {
        Object entity;
        try {
            entity = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        for (Field f : columns) {
            int index = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
            if (index < 0) {
                continue;
            }
            Class<?> type = f.getType();
            Object value;
            if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else {
                value = cursor.getString(index);
            }
            set(f, entity, value);
        }
        return entity;
    }

    private void fillRelations(SQLiteDatabase db, Object entity) {
        for (Field f : relations) {
            String foreignKey = f.getAnnotation(Relations.class).foreignKey();
            Object key = columnValue(entity, foreignKey);
            AbEntityInfo child = of(elementClass(f));
            List<Object> items = key == null ? new ArrayList<>()
                    : child.query(db, null, foreignKey + " = ?", new String[]{key.toString()}, null, null, null, null);
            set(f, entity, items);
        }
    }

    private Object columnValue(Object entity, String column) {
        for (Field f : columns) {
            if (f.getAnnotation(Column.class).name().equals(column)) {
                return get(f, entity);
            }
        }
        return null;
    }

    private static Class<?> elementClass(Field f) {
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
