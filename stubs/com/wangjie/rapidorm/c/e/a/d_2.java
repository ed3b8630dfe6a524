// Stand-in for RapidORM (not served): a WHERE clause with its arguments.
package com.wangjie.rapidorm.c.e.a;

public class d_2 {
    final String clause;
    final String[] args;

    private d_2(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /** column = value (IS NULL for null). */
    public static d_2 c(String column, Object value) {
        if (value == null) {
            return new d_2("`" + column + "` IS NULL", new String[0]);
        }
        return new d_2("`" + column + "` = ?", new String[]{String.valueOf(value)});
    }
}
