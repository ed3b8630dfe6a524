/*
 * Builds table metadata for a class by reflection: a table name from @Table or else the simple
 * class name, and a column entry for each field declared directly on the class that carries
 * @Column. Each column records the annotation's columnName, or the field name when that is empty,
 * along with the Field itself and its type.
 */
package com.dalsaria.phrike.aidl.parser;

import android.text.TextUtils;

import com.dalsaria.phrike.aidl.annotation.Column;
import com.dalsaria.phrike.aidl.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * definition:解析类
 */

public final class TableParser {

    //根据注解构建表信息
    public static TableInfo buildTableInfo(Class<?> clazz) {
        TableInfo tableInfo = new TableInfo();
        tableInfo.tableName = getTableName(clazz);
        // There is one key slot: when several fields are marked primaryKey the last one visited
        // fills it, and with none it stays null.
        tableInfo.primaryKeys = new ColumnMeta[1];//目前都为一个主键
        tableInfo.columns = new HashSet<ColumnMeta>();
        try {
            // Any reflection failure is swallowed and the info filled so far is returned.
            loadColumns(clazz, tableInfo);
        } catch (Exception e) {
        }
        return tableInfo;
    }

    private static boolean loadColumns(Class<?> thisClass,TableInfo tableInfo){
        // Only fields declared on this class are read, not those of its superclasses.
        Field[] fields = thisClass.getDeclaredFields();
        if(fields==null||fields.length<=0) {
            return false;
        }
        for (Field field : fields) {
            // Lets callers read and write private columns through columnMeta.field.
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            if (column != null) { // 主键只能通过注解设定
                ColumnMeta columnMeta = new ColumnMeta();
                String columnName = column.columnName();
                columnMeta.field = field;
                columnMeta.primaryKey = column.primaryKey();
                if (TextUtils.isEmpty(columnName)) {
                    columnName = field.getName();
                }
                columnMeta.columnName = columnName;
                columnMeta.type = field.getType();
                tableInfo.columns.add(columnMeta);
                if (columnMeta.primaryKey) {
                    tableInfo.primaryKeys[0] = columnMeta;
                }
            }
        }
        return true;
    }

    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // A missing @Table or an empty tableName both fall back to the simple name, for example
        // PhrikeDownloadApkEntity.
        String tableName = table != null ? table.tableName() : null;
        if (TextUtils.isEmpty(tableName)) {
            tableName = clazz.getSimpleName();
        }
        return tableName;
    }

    public static class TableInfo {
        public String tableName;
        public ColumnMeta[] primaryKeys;
        public Set<ColumnMeta> columns;
    }

    public static class ColumnMeta<T> {
        public Field field;
        public String columnName;
        public boolean primaryKey;
        public Class<T> type;
    }

}
