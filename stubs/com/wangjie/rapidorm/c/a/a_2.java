// Stand-in for RapidORM (not served): the configuration of one column.
package com.wangjie.rapidorm.c.a;

public class a_2 {
    public final String name;
    public final boolean autoincrement;
    public final boolean notNull;
    public final String defaultValue;
    public final boolean index;
    public final boolean unique;
    public final boolean uniqueCombo;
    public final boolean primaryKey;
    public final String dbType;

    public a_2(String name, boolean autoincrement, boolean notNull, String defaultValue, boolean index,
               boolean unique, boolean uniqueCombo, boolean primaryKey, String dbType) {
        this.name = name;
        this.autoincrement = autoincrement;
        this.notNull = notNull;
        this.defaultValue = defaultValue;
        this.index = index;
        this.unique = unique;
        this.uniqueCombo = uniqueCombo;
        this.primaryKey = primaryKey;
        this.dbType = dbType;
    }
}
