/*
 * Builds and maintains one SQLite table per registered entity class, using table metadata that
 * TableParser derives from the class and that is cached per class. Every column is declared as
 * Text, with the first primary key column as the table's key. A new database file gets a table for
 * every class registered so far. A version increase drops those tables and recreates them,
 * discarding their rows.
 */
package com.dalsaria.phrike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalsaria.phrike.aidl.parser.TableParser;
import com.dalsaria.phrike.config.DownloadConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EntityDatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = EntityDatabaseHelper.class.getSimpleName();

    /**
     * Cache of parsed metadata, filled on the first request for each class and never cleared.
     */
    private final Map<Class<?>, TableParser.TableInfo> tableInfos = new HashMap<>();
    /**
     * Classes whose tables onCreate builds; as a set, registering a class twice has no extra
     * effect, and its iteration order is unspecified.
     */
    private final Set<Class<?>> tables = new HashSet<>();

    public EntityDatabaseHelper(Context context, final Integer version) {
        // The file name is the package name plus ".phrike2"; a null version falls back to 5.
        super(context, context.getPackageName() + ".phrike2", null, version != null ? version : 5);
    }

    private boolean createTable(SQLiteDatabase db, Class<?> clazz) {
        TableParser.TableInfo tableInfo = getTableInfo(clazz);
        if (tableInfo == null) return false;

        StringBuilder builder = new StringBuilder()
                .append("create table if not exists ")
                .append(tableInfo.tableName).append(" ( ");
        // Only the first primary key gets the key constraint; any other primary key column is
        // skipped by the loop below and gets no column at all.
        builder.append(tableInfo.primaryKeys[0].columnName).append(" Text primary key ,");
        for (TableParser.ColumnMeta columnMeta : tableInfo.columns) {
            if (!columnMeta.primaryKey) {
                builder.append(columnMeta.columnName).append(" Text,");
            }
        }
        // Drops the trailing comma: for table "t" with key "id" and one other column "url", the
        // text "id Text primary key ,url Text," loses its last comma and " );" closes it as
        // "create table if not exists t ( id Text primary key ,url Text );".
        builder.deleteCharAt(builder.length() - 1);
        builder.append(" );");

        final String sql = builder.toString();

        if (DownloadConfig.getInstance().isDebug()) {
            Log.d(TAG, "sql:" + sql);
        }

        db.execSQL(sql);

        return true;
    }

    private boolean dropTable(SQLiteDatabase db, Class<?> clazz) {
        TableParser.TableInfo tableInfo = getTableInfo(clazz);
        if (tableInfo == null) return false;

        String dropSql = "drop table if exists " + tableInfo.tableName;
        db.execSQL(dropSql);

        return true;
    }

    public TableParser.TableInfo getTableInfo(final Class<?> clazz) {
        TableParser.TableInfo tableInfo = tableInfos.get(clazz);
        if (tableInfo == null) {
            tableInfo = TableParser.buildTableInfo(clazz);
            tableInfos.put(clazz, tableInfo);
        }
        return tableInfo;
    }

    <T> void addTable(Class<T> clazz) {
        this.tables.add(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The try wraps the whole loop, so an exception while creating one table is logged and
            // the remaining classes get no table in this pass.
            for (Class<?> clazz : tables) {
                createTable(db, clazz);
            }
        } catch (Exception e) {
            if (DownloadConfig.getInstance().isDebug()) {
                Log.e(TAG, "error", e);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            if (DownloadConfig.getInstance().isDebug()) {
                Log.d(TAG, "onUpgrade");
            }

            // Only classes registered when the database is opened are dropped and recreated, and
            // their rows are lost.
            for (Class<?> clazz : tables) {
                dropTable(db, clazz);
            }

            onCreate(db);
        }catch(Exception e){
            // Unlike onCreate, failures here propagate, so the open that triggered the upgrade
            // fails.
            throw  new RuntimeException(e);
        }

    }
}
