// Stand-in for RapidORM (not served): deletes the rows of a table that match a where clause.
package com.wangjie.rapidorm.c.e.a;

public class a_2<T> {
    private final com.wangjie.rapidorm.c.a.b_2<T> config;
    private final com.wangjie.rapidorm.c.d.a.b_2 db;
    private d_2 where;

    public a_2(com.wangjie.rapidorm.c.a.b_2<T> config, com.wangjie.rapidorm.c.d.a.b_2 db) {
        this.config = config;
        this.db = db;
    }

    public a_2<T> f(d_2 where) {
        this.where = where;
        return this;
    }

    /** Deletes every row when no where clause is set. */
    public void b() {
        String sql = "DELETE FROM `" + config.getTableName() + "`";
        if (where == null) {
            db.execSQL(sql, new Object[0]);
        } else {
            db.execSQL(sql + " WHERE " + where.clause, where.args);
        }
    }
}
