// Stand-in for RapidORM (not served): the SQLite database that the table configs and builders work on.
package com.wangjie.rapidorm.c.d.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wangjie.rapidorm.c.a.a_2;

import java.util.List;

public class b_2 {
    private static final String TAG = "RapidORM";
    private final SQLiteDatabase db;

    public b_2(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void e(String sql) {
        log(sql);
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        log(sql);
        db.execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        log(sql);
        return db.rawQuery(sql, args);
    }

    /** Inserts the model as a row of its table; returns the row id. */
    public <T> long insert(com.wangjie.rapidorm.c.a.b_2<T> config, T model) {
        List<a_2> columns = config.getInsertColumns();
        StringBuilder sql = new StringBuilder("INSERT INTO `").append(config.getTableName()).append("` (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "`" : ", `").append(columns.get(i).name).append('`');
            values.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(values).append(')');
        log(sql.toString());
        com.wangjie.rapidorm.c.d.c.b_2 statement = new com.wangjie.rapidorm.c.d.c.b_2(db.compileStatement(sql.toString()));
        config.b(model, statement, 0);
        return statement.executeInsert();
    }

    private static void log(String sql) {
        if (com.wangjie.rapidorm.b.a_2.a) {
            Log.d(TAG, sql);
        }
    }
}
