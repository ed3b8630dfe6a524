// Stand-in for RapidORM (not served): a table's configuration (name, columns), its DDL, binders and cursor reader.
package com.wangjie.rapidorm.c.a;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class b_2<T> {
    /** table name */
    protected String a;
    protected final Class<T> b;
    /** all columns, in binding order */
    protected final List<a_2> c = new ArrayList<>();
    /** columns by model field name */
    protected final Map<String, a_2> d = new HashMap<>();
    /** primary key columns */
    protected final List<a_2> e = new ArrayList<>();
    /** the other columns */
    protected final List<a_2> f = new ArrayList<>();

    public b_2(Class<T> modelClass) {
        this.b = modelClass;
        o();
    }

    public String getTableName() {
        return a;
    }

    public Class<T> getModelClass() {
        return b;
    }

    /** The columns an insert binds through b(): all but the autoincrement ones. */
    public List<a_2> getInsertColumns() {
        List<a_2> columns = new ArrayList<>();
        for (a_2 column : c) {
            if (!column.autoincrement) {
                columns.add(column);
            }
        }
        return columns;
    }

    protected a_2 e(String name, boolean autoincrement, boolean notNull, String defaultValue, boolean index,
                    boolean unique, boolean uniqueCombo, boolean primaryKey, String dbType) {
        return new a_2(name, autoincrement, notNull, defaultValue, index, unique, uniqueCombo, primaryKey, dbType);
    }

    /** Creates the table. */
    public abstract void f(com.wangjie.rapidorm.c.d.a.b_2 db, boolean ifNotExists) throws Exception;

    /** Fills a and the column lists. */
    protected abstract void o();

    /** Binds the insert columns from startIndex + 1 on; returns the last index bound. */
    public abstract int b(T model, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex);

    /** Binds the primary key columns. */
    public abstract int c(T model, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex);

    /** Binds the columns that are not primary key. */
    public abstract int d(T model, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex);

    /** Reads one model from the cursor's current row. */
    public abstract T p(Cursor cursor);
}
