// Stand-in for RapidORM (not served): selects rows of a table as models.
package com.wangjie.rapidorm.c.e.a;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2<T> {
    private final com.wangjie.rapidorm.c.a.b_2<T> config;
    private final com.wangjie.rapidorm.c.d.a.b_2 db;
    private final List<String> columns = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private d_2 where;
    private boolean distinct;

    public b_2(com.wangjie.rapidorm.c.a.b_2<T> config, com.wangjie.rapidorm.c.d.a.b_2 db) {
        this.config = config;
        this.db = db;
    }

    /** Adds an ORDER BY column. */
    public b_2<T> b(String column, boolean ascending) {
        orders.add("`" + column + "` " + (ascending ? "ASC" : "DESC"));
        return this;
    }

    /** Adds selected columns; with none, all are selected. */
    public b_2<T> c(String... selectColumns) {
        Collections.addAll(columns, selectColumns);
        return this;
    }

    public b_2<T> k(d_2 where) {
        this.where = where;
        return this;
    }

    public b_2<T> h(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public List<T> f() {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (distinct) {
            sql.append("DISTINCT ");
        }
        if (columns.isEmpty()) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "`" : ", `").append(columns.get(i)).append('`');
            }
        }
        sql.append(" FROM `").append(config.getTableName()).append('`');
        if (where != null) {
            sql.append(" WHERE ").append(where.clause);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), where == null ? null : where.args)) {
            while (cursor.moveToNext()) {
                result.add(config.p(cursor));
            }
        }
        return result;
    }
}
