/*
 * Maps SpiderRecord to the spider_event_record SQLite table. f builds the CREATE TABLE statement,
 * o registers the four columns, and b and d write the three text fields into a statement at
 * consecutive positions. c writes only mId, and p rebuilds a SpiderRecord from a Cursor row.
 * Column names are repeated as string literals in f, o and p. If a column is renamed in f but not
 * in p, p's -1 check skips it silently and leaves that field at its default.
 */
package com.galbelix.store.provider.dal.db.dao.spider;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;

public class SpiderRecordTable extends com.wangjie.rapidorm.c.a.b_2<SpiderRecord> {
    public SpiderRecordTable() {
        super(SpiderRecord.class);
    }

    // 建表
    @Override
    public void f(com.wangjie.rapidorm.c.d.a.b_2 db, boolean ifNotExists) throws Exception {
        // The ifNotExists flag only inserts "IF NOT EXISTS " after CREATE TABLE; with false,
        // SQLite rejects the statement when the table already exists. With AUTOINCREMENT, SQLite
        // never reuses the id of a deleted row.
        db.e("CREATE TABLE " + ((ifNotExists) ? "IF NOT EXISTS " : "") + "`spider_event_record` ( \n"
                + "`mId` INTEGER PRIMARY KEY  AUTOINCREMENT ,\n"
                + "`mTime` TEXT,\n"
                + "`topic` TEXT,\n"
                + "`strJson` TEXT);");
    }

    // 列配置
    @Override
    protected void o() {
        this.a = "spider_event_record";

        // mId is the only column whose eighth flag is true and the only one added to this.e rather
        // than this.f, which matches it being the value c binds on its own.
        a_2 mId = this.e("mId", true, false, "", false, false, false, true, "INTEGER");
        this.c.add(mId);
        this.d.put("mId", mId);
        this.e.add(mId);

        // mTime holds the decimal string from System.currentTimeMillis() set by SpiderRecord's
        // two-argument constructor. As TEXT, SQLite compares it character by character, so "999"
        // sorts after "1000"; values of equal length compare in numeric order.
        a_2 mTime = this.e("mTime", false, false, "", false, false, false, false, "TEXT");
        this.c.add(mTime);
        this.d.put("mTime", mTime);
        this.f.add(mTime);

        a_2 topic = this.e("topic", false, false, "", false, false, false, false, "TEXT");
        this.c.add(topic);
        this.d.put("topic", topic);
        this.f.add(topic);

        a_2 strJson = this.e("strJson", false, false, "", false, false, false, false, "TEXT");
        this.c.add(strJson);
        this.d.put("strJson", strJson);
        this.f.add(strJson);
    }

    // 按列顺序绑定参数(不含自增主键)
    @Override
    public int b(SpiderRecord object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // Positions start at startIndex + 1, and the method returns the last position it filled,
        // not the next free one. With startIndex 0, mTime, topic and strJson go to 1, 2 and 3, and
        // 3 is returned. mId is not bound here.
        int index = startIndex + 1;
        String result0 = object.mTime;
        // A null field is routed to the statement's c call instead of d; the same test repeats for
        // each column.
        if (result0 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result0);
        index++;
        String result1 = object.topic;
        if (result1 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result1);
        index++;
        String result2 = object.strJson;
        if (result2 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result2);
        return index;
    }

    // 绑定主键
    @Override
    public int c(SpiderRecord object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // mId is a primitive int with no null branch, so an id that was never set is written as 0.
        int index = startIndex + 1;
        databaseStatement.b(index, object.mId);
        return index;
    }

    // 绑定非主键列
    @Override
    public int d(SpiderRecord object, com.wangjie.rapidorm.c.d.c.b_2 databaseStatement, int startIndex) {
        // Binds the same three columns in the same order as b. In this table b and d behave
        // identically, because b already leaves out the key.
        int index = startIndex + 1;
        String result0 = object.mTime;
        if (result0 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result0);
        index++;
        String result1 = object.topic;
        if (result1 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result1);
        index++;
        String result2 = object.strJson;
        if (result2 == null)
            databaseStatement.c(index);
        else
            databaseStatement.d(index, result2);
        return index;
    }

    // 由Cursor构造对象
    @Override
    public SpiderRecord p(Cursor dataSource) {
        // The no-argument constructor does not stamp the current time, so mTime holds only what
        // the cursor supplies.
        SpiderRecord object = new SpiderRecord();

        // getColumnIndex returns -1 when the cursor lacks the column, and then the field keeps its
        // default: 0 for mId and null for the three strings. A SQL NULL in mId also becomes 0.
        int mId_index = dataSource.getColumnIndex("mId");
        if (-1 != mId_index) {
            object.mId = dataSource.isNull(mId_index) ? 0
                    : dataSource.getInt(mId_index);
        }

        int mTime_index = dataSource.getColumnIndex("mTime");
        if (-1 != mTime_index) {
            object.mTime = dataSource.isNull(mTime_index) ? null
                    : dataSource.getString(mTime_index);
        }

        int topic_index = dataSource.getColumnIndex("topic");
        if (-1 != topic_index) {
            object.topic = dataSource.isNull(topic_index) ? null
                    : dataSource.getString(topic_index);
        }

        int strJson_index = dataSource.getColumnIndex("strJson");
        if (-1 != strJson_index) {
            object.strJson = dataSource.isNull(strJson_index) ? null
                    : dataSource.getString(strJson_index);
        }

        return object;
    }
}
