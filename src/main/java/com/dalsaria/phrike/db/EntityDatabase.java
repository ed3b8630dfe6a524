/*
 * Persists entity objects in SQLite through reflection. The helper turns each class into table
 * metadata, save writes every column as text with insert-or-replace, and the query methods rebuild
 * objects by parsing each text value back to the field's type. One lazily built singleton owns a
 * single helper and reopens the writable database whenever it finds it missing or closed. Classes
 * registered before the first open get their tables then, and later registrations get them at
 * once. The first getInstance call reads the context from DownloadConfig, so that context must be
 * set before it.
 */
package com.dalsaria.phrike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalsaria.phrike.aidl.parser.TableParser;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.exception.PhrikeException;

import java.util.ArrayList;
import java.util.List;

public class EntityDatabase {
    public static final String TAG = "a";

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static EntityDatabase instance;

    /**
     * Cached writable handle; null until the first operation that needs it, and replaced if found
     * closed.
     */
    private SQLiteDatabase database;
    private final EntityDatabaseHelper helper;

    private EntityDatabase(final Context context) {
        // The configured thread count is passed as the schema version, so raising it makes the
        // next open run onUpgrade, which drops and recreates every registered table; a null count
        // falls back to 5 in the helper.
        helper = new EntityDatabaseHelper(context, DownloadConfig.getInstance().getThreadCount());
    }

    /**
     * 获取数据库操作实例
     *
     * @return 数据库操作实例
     */
    public static EntityDatabase getInstance() {
        if (instance == null) {
            instance = new EntityDatabase(DownloadConfig.getInstance().getContext());
        }
        return instance;
    }

    private SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            // The first call runs the helper's onCreate for a new database file, or onUpgrade when
            // the stored version is lower than the requested one.
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 根据主键删除一条任务记录
     *
     * @param entity 任务基类实体
     * @return 始终为 true
     */
    public boolean delete2(final Class<? extends DownloadEntityParent> clazz, DownloadEntityParent entity) {
        // The entity's download id is used as the primary key value.
        return deleteById(clazz, entity.getDownloadId());
    }
    /**
     * 根据主键删除一条任务记录
     *
     * @param id 主键
     * @return 始终为 true
     */
    public boolean deleteById(Class<? extends DownloadEntityParent> clazz, String id) {
        boolean result;
        try {
            TableParser.TableInfo tableInfo = helper.getTableInfo(clazz);
            final SQLiteDatabase db = openDatabase();

            // Only the first primary key column is matched; an id with no row deletes nothing and
            // still reports true.
            db.delete(tableInfo.tableName, tableInfo.primaryKeys[0].columnName + " = ?", new String[]{id});
            result = true;
        } catch (Exception e) {
            result = true;

            // Any failure, such as a missing table, is printed and swallowed.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取任务状态
     *
     * @param id 任务id
     * @return 任务状态
     */
    public synchronized DownloadStatus getStatus(final Class<? extends DownloadEntityParent>clazz, final String id) {
        final DownloadEntityParent entity = queryById(clazz, id);
        // No row, or a query that failed and returned null, both read as idle.
        return entity != null ? entity.getDownloadStatus() : DownloadStatus.idle;
    }

    /**
     * 保存或更新记录
     *
     * @param record 保存的记录
     */
    public <T> void save(final T record) {
        try {
            // Table info comes from the record's runtime class, so the record is written to the
            // table of that class.
            TableParser.TableInfo tableInfo = helper.getTableInfo(record.getClass());
            ContentValues values = new ContentValues();
            for (TableParser.ColumnMeta columnMeta : tableInfo.columns) {
                try {
                    // A null field is stored as SQL NULL and read back as the field's default. An
                    // enum is stored as its toString().
                    Object value = columnMeta.field.get(record);
                    if (value == null) {
                        values.putNull(columnMeta.columnName);
                    } else {
                        // Every value goes in as text: a long 1024 becomes "1024" and a boolean
                        // true becomes "true", matching the Text columns the helper creates.
                        values.put(columnMeta.columnName, String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is left out of the values; the other columns are
                    // still written.
                    e.printStackTrace();
                }
            }
            final SQLiteDatabase db = openDatabase();

            // replace inserts the row, or, when a row with the same primary key exists, deletes it
            // and inserts the new one, so columns absent from values end up NULL rather than
            // keeping old data.
            db.replace(tableInfo.tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据库全部记录
     *
     * @return 全部记录
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryAll(final Class<T> clazz) {
        final List<T> result = new ArrayList<>();
        Cursor cursor = null;

        try {

            TableParser.TableInfo tableInfo = helper.getTableInfo(clazz);
            final SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery("select * from " + tableInfo.tableName, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // newInstance needs an accessible no-argument constructor; a class without one
                    // throws here, which is printed and yields only the records built so far.
                    T record = clazz.newInstance();
                    for (TableParser.ColumnMeta columnMeta : tableInfo.columns) {
                        final int columnIndex = cursor.getColumnIndex(columnMeta.columnName);
                        // A field with no matching column, or a NULL value, keeps the default
                        // value it got from construction.
                        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                            final String columnValue = cursor.getString(columnIndex);
                            // 根据类型设置对应的值
                            final Class<?> type = columnMeta.type;
                            if (type == String.class) {
                                columnMeta.field.set(record, columnValue);
                            } else if (type == Boolean.class || type == boolean.class) {
                                // Boolean.valueOf gives true only for "true" in any letter case;
                                // any other text reads as false.
                                columnMeta.field.set(record, Boolean.valueOf(columnValue));
                            } else if (type == Long.class || type == long.class) {
                                // Text that does not parse, such as "12a", throws
                                // NumberFormatException, which ends the loop and returns only the
                                // rows read before it.
                                columnMeta.field.set(record, Long.valueOf(columnValue));
                            } else if (type == Integer.class || type == int.class) {
                                columnMeta.field.set(record, Integer.valueOf(columnValue));
                            } else if (type == Double.class || type == double.class) {
                                columnMeta.field.set(record, Double.valueOf(columnValue));
                            } else if (type == Float.class || type == float.class) {
                                columnMeta.field.set(record, Float.valueOf(columnValue));
                            } else if (type.isEnum()) {
                                // Enum.valueOf matches the constant name exactly; text that names
                                // no constant throws IllegalArgumentException, handled like a
                                // parse failure.
                                columnMeta.field.set(record, Enum.valueOf((Class<Enum>) columnMeta.type,
                                        columnValue));
                            } else {
                                throw new PhrikeException("unsupport field type " + columnMeta.type.getName() +
                                        " in " + clazz.getSimpleName());
                            }
                        }
                    }
                    result.add(record);
                }
            }
        } catch (PhrikeException e) {
            // Unsupported field types are rethrown to the caller instead of being swallowed with
            // the other exceptions.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including the rethrow.
            if (cursor != null) cursor.close();
        }

        return result;
    }

    /**
     * 根据主键查询记录
     *
     * @param id 主键
     * @return 记录
     */
    @SuppressWarnings("unchecked")
    public <T> T queryById(final Class<T> clazz, final String id) {
        Cursor cursor = null;

        try {

            TableParser.TableInfo tableInfo = helper.getTableInfo(clazz);
            final SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery("select * from " + tableInfo.tableName + " where " +
                    tableInfo.primaryKeys[0].columnName + " = ?", new String[]{id});
            if (null != cursor && cursor.moveToNext()) {
                T record = clazz.newInstance();
                for (TableParser.ColumnMeta columnMeta : tableInfo.columns) {
                    final int columnIndex = cursor.getColumnIndex(columnMeta.columnName);
                    if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                        final String columnValue = cursor.getString(columnIndex);
                        // 根据类型设置对应的值
                        final Class<?> type = columnMeta.type;
                        if (type == String.class) {
                            columnMeta.field.set(record, columnValue);
                        } else if (type == Boolean.class || type == boolean.class) {
                            columnMeta.field.set(record, Boolean.valueOf(columnValue));
                        } else if (type == Long.class || type == long.class) {
                            columnMeta.field.set(record, Long.valueOf(columnValue));
                        } else if (type == Integer.class || type == int.class) {
                            columnMeta.field.set(record, Integer.valueOf(columnValue));
                        } else if (type == Double.class || type == double.class) {
                            columnMeta.field.set(record, Double.valueOf(columnValue));
                        } else if (type == Float.class || type == float.class) {
                            columnMeta.field.set(record, Float.valueOf(columnValue));
                        } else if (type.isEnum()) {
                            columnMeta.field.set(record, Enum.valueOf((Class<Enum>) columnMeta.type,
                                    columnValue));
                        } else {
                            throw new PhrikeException("unsupport field type " + columnMeta.type +
                                    " in " + clazz.getSimpleName());
                        }
                    }
                }
                return record;
            }
        } catch (PhrikeException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, including a parse error on one column, makes the method return
            // null rather than a partly filled record.
            e.printStackTrace();

            if (DownloadConfig.getInstance().isDebug()) {
                Log.e(TAG, "err", e);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        // Reached when no row matches or after a swallowed exception.
        return null;
    }

    /**
     * 注册类表
     *
     * @param clazz 类
     * @param <T>   对应的类的泛型
     * @return 数据库操作实例，用于链式调用
     */
    public <T> EntityDatabase register(final Class<T> clazz) {
        // A class registered after the database is open gets its table at once.
        helper.addTable(clazz);
        if (database != null && database.isOpen()) {
            // onCreate loops over every registered class, but its "create table if not exists"
            // statements leave tables that already exist untouched.
            helper.onCreate(database);
        }
        return this;
    }
}
