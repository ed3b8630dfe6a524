/*
 * Maps AppUserEvaluate to the app_user_evaluate SQLite table, following the same pattern as
 * SpiderRecordTable. f builds CREATE TABLE, o registers the columns, b, c and d write field values
 * into a statement by position, and p rebuilds an object from a Cursor row. Unlike the spider
 * table, the appid key has no AUTOINCREMENT, and b includes it, so the object's appId is always
 * written. Column names differ from field names (appid vs appId, package_name vs packageName), and
 * p looks up columns by the column names.
 */
package com.galbelix.store.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;
import com.wangjie.rapidorm.c.a.b_2;

public class AppUserEvaluateTable extends b_2<AppUserEvaluate> {
    public AppUserEvaluateTable() {
        super(AppUserEvaluate.class);
    }

    // 建表
    @Override
    public void f(com.wangjie.rapidorm.c.d.a.b_2 db, boolean ifNotExists) throws Exception {
        // SQLite gives the LONG column NUMERIC affinity, because the type name contains none of
        // INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB; FLOAT gets REAL affinity. UNIQUE on
        // vcode rejects a second row with the same vcode even under a different appid, though
        // SQLite allows several rows with a NULL vcode.
        db.e("CREATE TABLE " + ((ifNotExists) ? "IF NOT EXISTS " : "") + "`app_user_evaluate` ( \n"
                + "`appid` INTEGER PRIMARY KEY ,\n"
                + "`package_name` TEXT,\n"
                + "`vcode` LONG UNIQUE ,\n"
                + "`score` FLOAT);");
    }

    // 列配置
    @Override
    protected void o() {
        this.a = "app_user_evaluate";

        // The first argument is the column name, appid, while the map key below is the field name,
        // appId. The eighth flag is true only for this key column, which is the one added to
        // this.e.
        a_2 appId = this.e("appid", false, false, "", false, false, false, true, "INTEGER");
        this.c.add(appId);
        this.d.put("appId", appId);
        this.e.add(appId);

        a_2 packageName = this.e("package_name", false, false, "", false, false, false, false, "TEXT");
        this.c.add(packageName);
        this.d.put("packageName", packageName);
        this.f.add(packageName);

        // Only vcode sets the sixth flag, and vcode is the only column declared UNIQUE in f.
        a_2 vcode = this.e("vcode", false, false, "", false, true, false, false, "LONG");
        this.c.add(vcode);
        this.d.put("vcode", vcode);
        this.f.add(vcode);

        a_2 score = this.e("score", false, false, "", false, false, false, false, "FLOAT");
        this.c.add(score);
        this.d.put("score", score);
        this.f.add(score);
    }

    // 按列顺序绑定全部参数
    @Override
    public int b(AppUserEvaluate object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // Binds all four columns starting at startIndex + 1 and returns the last position used.
        // With startIndex 0, appId, packageName, vcode and score land at 1 to 4, and 4 is
        // returned. appId is an int with no null branch, so an unset id is written as 0.
        int index = startIndex + 1;
        databaseStatement.b(index, object.appId);
        index++;
        String result1 = object.packageName;
        if (result1 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result1);
        index++;
        Long result2 = object.vcode;
        if (result2 == null)
            databaseStatement.c(index);
        else
            databaseStatement.b(index, result2);
        index++;
        // floatValue is called only after the null check, so unboxing never sees a null Float.
        Float result3 = object.score;
        if (result3 == null)
            databaseStatement.c(index);
        else
            databaseStatement.a(index, result3.floatValue());
        return index;
    }

    // 绑定主键
    @Override
    public int c(AppUserEvaluate object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // Writes appId alone at startIndex + 1; it is the same value b writes first.
        int index = startIndex + 1;
        databaseStatement.b(index, object.appId);
        return index;
    }

    // 绑定非主键列
    @Override
    public int d(AppUserEvaluate object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // Skips appId, so it fills three positions where b fills four: with startIndex 0 it
        // returns 3.
        int index = startIndex + 1;
        String result1 = object.packageName;
        if (result1 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result1);
        index++;
        Long result2 = object.vcode;
        if (result2 == null)
            databaseStatement.c(index);
        else
            databaseStatement.b(index, result2);
        index++;
        Float result3 = object.score;
        if (result3 == null)
            databaseStatement.c(index);
        else
            databaseStatement.a(index, result3.floatValue());
        return index;
    }

    // 由Cursor构造对象
    @Override
    public AppUserEvaluate p(Cursor dataSource) {
        // A column missing from the cursor, where getColumnIndex returns -1, leaves the field at
        // its default: appId 0 and the other fields null.
        AppUserEvaluate object = new AppUserEvaluate();

        // A SQL NULL in appid also becomes 0, so a stored 0 and a NULL key read back the same.
        int appId_index = dataSource.getColumnIndex("appid");
        if (-1 != appId_index) {
            object.appId = dataSource.isNull(appId_index) ? 0
                    : dataSource.getInt(appId_index);
        }

        int packageName_index = dataSource.getColumnIndex("package_name");
        if (-1 != packageName_index) {
            object.packageName = dataSource.isNull(packageName_index) ? null
                    : dataSource.getString(packageName_index);
        }

        int vcode_index = dataSource.getColumnIndex("vcode");
        if (-1 != vcode_index) {
            // getLong and getFloat return primitives that are boxed only when the column is not
            // NULL. A NULL vcode or score therefore stays null rather than becoming 0.
            object.vcode = dataSource.isNull(vcode_index) ? null
                    : Long.valueOf(dataSource.getLong(vcode_index));
        }

        int score_index = dataSource.getColumnIndex("score");
        if (-1 != score_index) {
            object.score = dataSource.isNull(score_index) ? null
                    : Float.valueOf(dataSource.getFloat(score_index));
        }

        return object;
    }
}
