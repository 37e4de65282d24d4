// Stands in for afinal (net.tsz.afinal) in this project: only the members the app calls.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per class, named by @Table(name) or the class's simple name, one column per declared
 * non-static field (int: INTEGER, anything else: TEXT); an int field "id" is the INTEGER PRIMARY KEY
 * AUTOINCREMENT. Tables are created when first used. where and orderBy strings are used as given
 * (null: none).
 */
public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call builds a new FinalDb with its own created set; afinal's create keeps one instance
     * per database name and hands it back again.
     */
    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the entity and sets its generated id back on it. */
    public void save(Object entity) {
        // afinal's save does not write the generated id back to the entity; its saveBindId is the
        // call that does that.
        long rowId = db.insert(table(entity.getClass()), null, values(entity));
        Field id = idField(entity.getClass());
        try {
            if (id != null) {
                id.set(entity, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void update(Object entity) {
        db.update(table(entity.getClass()), values(entity), "id = ?", new String[]{idOf(entity)});
    }

    public void update(Object entity, String where) {
        db.update(table(entity.getClass()), values(entity), where, null);
    }

    public void delete(Object entity) {
        db.delete(table(entity.getClass()), "id = ?", new String[]{idOf(entity)});
    }

    public void deleteById(Class<?> clazz, Object id) {
        db.delete(table(clazz), "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz), where, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "id = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderBy, null);
    }

    /** pageNo starts at 1. */
    public <T> List<T> findByPage(Class<T> clazz, int pageNo, int pageSize) {
        return query(clazz, null, null, null, limit(pageNo, pageSize));
    }

    public <T> List<T> findByPage(Class<T> clazz, String orderBy, int pageNo, int pageSize) {
        return query(clazz, null, null, orderBy, limit(pageNo, pageSize));
    }

    public <T> List<T> findByWherePage(Class<T> clazz, String where, int pageNo, int pageSize) {
        return query(clazz, where, null, null, limit(pageNo, pageSize));
    }

    public <T> List<T> findByWhereOrderPage(Class<T> clazz, String where, String orderBy, int pageNo, int pageSize) {
        return query(clazz, where, null, orderBy, limit(pageNo, pageSize));
    }

    // "offset,count": SQLite's LIMIT pageSize OFFSET (pageNo-1)*pageSize
    private static String limit(int pageNo, int pageSize) {
        return (pageNo - 1) * pageSize + "," + pageSize;
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(clazz), null, where, args, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (!c.isNull(i)) {
                        f.set(entity, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        // Every non-int column comes back as a String here, so a field of any other type cannot be
        // filled; afinal also converts to long, boolean, float, double and Date fields.
        return type == int.class || type == Integer.class ? (Object) c.getInt(i) : c.getString(i);
    }

    // every field but the id, as bound values
    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                if (isId(f)) {
                    continue;
                }
                String n = f.getName();
                Object v = f.get(entity);
                if (v == null) {
                    cv.putNull(n);
                } else if (v instanceof Integer) {
                    cv.put(n, (Integer) v);
                } else {
                    cv.put(n, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        // An unannotated class is named by its simple name here; afinal uses the full class name
        // with its dots turned into underscores.
        String name = t != null ? t.name() : clazz.getSimpleName();
        if (created.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (Field f : fields(clazz)) {
                sql.append(f.getName()).append(isId(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType())).append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        return name;
    }

    private static String sqlType(Class<?> t) {
        return t == int.class || t == Integer.class ? " INTEGER" : " TEXT";
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isId(Field f) {
        // Only a field named id counts as the key here; afinal also takes a field marked with its
        // @Id annotation, or one named _id.
        return f.getName().equals("id") && (f.getType() == int.class || f.getType() == Integer.class);
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (isId(f)) {
                return f;
            }
        }
        return null;
    }

    private static String idOf(Object entity) {
        try {
            return String.valueOf(idField(entity.getClass()).get(entity));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
