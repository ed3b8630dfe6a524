// Stand-in for RapidORM (not served): a compiled SQL statement whose arguments the table configs bind.
package com.wangjie.rapidorm.c.d.c;

import android.database.sqlite.SQLiteStatement;

public class b_2 {
    private final SQLiteStatement statement;

    public b_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void b(int index, long value) {
        statement.bindLong(index, value);
    }

    public void c(int index) {
        statement.bindNull(index);
    }

    public void d(int index, String value) {
        statement.bindString(index, value);
    }

    public long executeInsert() {
        try {
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
