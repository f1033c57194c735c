package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal (not served): a small ORM on SQLite (database litepal.db; no litepal.xml).
 * A model class gets a table of its simple name, made on first use, with an id column and a column
 * per instance field of type String, int, long, boolean or double. Values go as SQL parameters.
 */
public final class LitePal {
    /**
     * Only fields of these five types get columns, whereas LitePal also maps other field types
     * such as float and Date.
     */
    private static final List<Class<?>> STORED = Arrays.asList(String.class, int.class, long.class, boolean.class, double.class);
    private static final Set<Class<?>> made = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
        made.clear();
    }

    public static <T extends LitePalSupport> List<T> findAll(Class<T> model) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database(model).query(model.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = model.getDeclaredConstructor().newInstance();
                for (Field field : fields(model)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(i)) continue;
                    if (type == String.class) field.set(row, cursor.getString(i));
                    else if (type == double.class) field.set(row, cursor.getDouble(i));
                    else if (type == boolean.class) field.set(row, cursor.getInt(i) != 0);
                    else if (type == int.class) field.set(row, cursor.getInt(i));
                    else field.set(row, cursor.getLong(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Inserts row (for LitePalSupport.save): its new id, or -1. */
    public static long insert(LitePalSupport row) {
        // The new id is returned but not written back to row, whereas LitePal's save also records
        // the id on the saved object.
        return database(row.getClass()).insert(row.getClass().getSimpleName(), null, values(row, false));
    }

    /**
     * Sets the fields of row that are not at their type's default on the rows that conditions (a
     * where clause, then its arguments) match, or on all (for LitePalSupport.updateAll).
     */
    public static int update(LitePalSupport row, String... conditions) {
        ContentValues values = values(row, true);
        if (values.size() == 0) return 0;
        return database(row.getClass()).update(row.getClass().getSimpleName(), values,
                conditions.length > 0 ? conditions[0] : null,
                conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    private static SQLiteDatabase database(Class<?> model) {
        if (database == null) database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        if (made.add(model)) {
            // A table made on an earlier run is left as it is, so a field added to the model later
            // gets no column here; LitePal instead changes its tables when the version in
            // litepal.xml goes up.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + model.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(model)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT" : type == double.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = model; type != LitePalSupport.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && STORED.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static ContentValues values(LitePalSupport row, boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(row.getClass())) {
                Object value = field.get(row);
                Object unset = field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null;
                if (!changedOnly || value != null && !value.equals(unset)) values.putObject(field.getName(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
