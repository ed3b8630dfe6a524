/*
 * Maps UserInfoEntity objects to a twenty-column table named userInfo for the rapidorm base class
 * it extends, with a LONG userid as primary key and nineteen TEXT columns. f creates the table, o
 * registers a descriptor per column, b, c and d write entity fields into a prepared statement at
 * consecutive positions, and p reads the current cursor row into a new entity. The SQL, o, b and p
 * list the columns in one fixed order, userid first and vipListJsonStr last, and d keeps that
 * order without userid. Adding, removing or renaming a column therefore means editing all of these
 * together.
 */
package com.galbelix.store.provider.dal.net.http.entity.login;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.b_2;

/**
 * Table mapping of {@link UserInfoEntity} to the "userInfo" table.
 */
public class UserInfoTable extends b_2<UserInfoEntity> {

    /**
     * Only passes UserInfoEntity.class to the base constructor; the table name and columns are set
     * in o, not here.
     */
    public UserInfoTable() {
        super(UserInfoEntity.class);
    }

    /**
     * Assembles the CREATE TABLE text and hands it to the database object's e method. With
     * ifNotExists true the statement gains IF NOT EXISTS, so running it where the table already
     * exists leaves that table as it is instead of raising an error; with false, a second run
     * fails. Any exception from e leaves through the throws clause.
     */
    @Override
    public void f(com.wangjie.rapidorm.c.d.a.b_2 ormLiteDatabase, boolean ifNotExists) throws Exception {
        // Column names here must match the literals in o and p exactly: p finds each value by
        // name, so a column renamed only here would be skipped silently when rows are read.
        // Declaring userid the only PRIMARY KEY means two rows cannot share a userid value.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "`userInfo` ( \n" +
                "`userid` LONG PRIMARY KEY ,\n" +
                "`openid` TEXT,\n" +
                "`authid` TEXT,\n" +
                "`unionid` TEXT,\n" +
                "`nickname` TEXT,\n" +
                "`headimgurl` TEXT,\n" +
                "`status` TEXT,\n" +
                "`mobile` TEXT,\n" +
                "`sex` TEXT,\n" +
                "`city` TEXT,\n" +
                "`province` TEXT,\n" +
                "`country` TEXT,\n" +
                "`email` TEXT,\n" +
                "`create_time` TEXT,\n" +
                "`islogin` TEXT,\n" +
                "`token` TEXT,\n" +
                "`grade_id` TEXT,\n" +
                "`grade_name` TEXT,\n" +
                "`course_id` TEXT,\n" +
                "`vipListJsonStr` TEXT);";
        ormLiteDatabase.e(sql);
    }

    /**
     * Fills in the table metadata: a gets the table name, then for each column e(...) builds a
     * descriptor from the name, six boolean flags around an empty string, and the SQL type. Each
     * descriptor is added to c and stored in d under its column name, then added to the e field
     * for userid or to f for the other nineteen, so c receives all twenty in table order.
     */
    @Override
    protected void o() {
        // This literal must equal the table name quoted in the CREATE statement in f; nothing in
        // the code links the two, so both must change together.
        a = "userInfo";

        // userid is the only column built with its last flag true and the only one put into the e
        // field rather than f, which lines up with its being the single PRIMARY KEY column in f;
        // its type is LONG while all the others are TEXT.
        com.wangjie.rapidorm.c.a.a_2 userid = e("userid", false, false, "", false, false, false, true, "LONG");
        c.add(userid);
        d.put("userid", userid);
        e.add(userid);
        // Every following column repeats this pattern with every flag false and type TEXT; the
        // string given to e(...) and the key given to d are the same literal and must stay equal.
        com.wangjie.rapidorm.c.a.a_2 openid = e("openid", false, false, "", false, false, false, false, "TEXT");
        c.add(openid);
        d.put("openid", openid);
        f.add(openid);
        com.wangjie.rapidorm.c.a.a_2 authid = e("authid", false, false, "", false, false, false, false, "TEXT");
        c.add(authid);
        d.put("authid", authid);
        f.add(authid);
        com.wangjie.rapidorm.c.a.a_2 unionid = e("unionid", false, false, "", false, false, false, false, "TEXT");
        c.add(unionid);
        d.put("unionid", unionid);
        f.add(unionid);
        com.wangjie.rapidorm.c.a.a_2 nickname = e("nickname", false, false, "", false, false, false, false, "TEXT");
        c.add(nickname);
        d.put("nickname", nickname);
        f.add(nickname);
        com.wangjie.rapidorm.c.a.a_2 headimgurl = e("headimgurl", false, false, "", false, false, false, false, "TEXT");
        c.add(headimgurl);
        d.put("headimgurl", headimgurl);
        f.add(headimgurl);
        com.wangjie.rapidorm.c.a.a_2 status = e("status", false, false, "", false, false, false, false, "TEXT");
        c.add(status);
        d.put("status", status);
        f.add(status);
        com.wangjie.rapidorm.c.a.a_2 mobile = e("mobile", false, false, "", false, false, false, false, "TEXT");
        c.add(mobile);
        d.put("mobile", mobile);
        f.add(mobile);
        com.wangjie.rapidorm.c.a.a_2 sex = e("sex", false, false, "", false, false, false, false, "TEXT");
        c.add(sex);
        d.put("sex", sex);
        f.add(sex);
        com.wangjie.rapidorm.c.a.a_2 city = e("city", false, false, "", false, false, false, false, "TEXT");
        c.add(city);
        d.put("city", city);
        f.add(city);
        com.wangjie.rapidorm.c.a.a_2 province = e("province", false, false, "", false, false, false, false, "TEXT");
        c.add(province);
        d.put("province", province);
        f.add(province);
        com.wangjie.rapidorm.c.a.a_2 country = e("country", false, false, "", false, false, false, false, "TEXT");
        c.add(country);
        d.put("country", country);
        f.add(country);
        com.wangjie.rapidorm.c.a.a_2 email = e("email", false, false, "", false, false, false, false, "TEXT");
        c.add(email);
        d.put("email", email);
        f.add(email);
        com.wangjie.rapidorm.c.a.a_2 create_time = e("create_time", false, false, "", false, false, false, false, "TEXT");
        c.add(create_time);
        d.put("create_time", create_time);
        f.add(create_time);
        com.wangjie.rapidorm.c.a.a_2 islogin = e("islogin", false, false, "", false, false, false, false, "TEXT");
        c.add(islogin);
        d.put("islogin", islogin);
        f.add(islogin);
        com.wangjie.rapidorm.c.a.a_2 token = e("token", false, false, "", false, false, false, false, "TEXT");
        c.add(token);
        d.put("token", token);
        f.add(token);
        com.wangjie.rapidorm.c.a.a_2 grade_id = e("grade_id", false, false, "", false, false, false, false, "TEXT");
        c.add(grade_id);
        d.put("grade_id", grade_id);
        f.add(grade_id);
        com.wangjie.rapidorm.c.a.a_2 grade_name = e("grade_name", false, false, "", false, false, false, false, "TEXT");
        c.add(grade_name);
        d.put("grade_name", grade_name);
        f.add(grade_name);
        com.wangjie.rapidorm.c.a.a_2 course_id = e("course_id", false, false, "", false, false, false, false, "TEXT");
        c.add(course_id);
        d.put("course_id", course_id);
        f.add(course_id);
        // vipListJsonStr comes last here, as it does in the CREATE statement, b, d and p.
        com.wangjie.rapidorm.c.a.a_2 vipListJsonStr = e("vipListJsonStr", false, false, "", false, false, false, false, "TEXT");
        c.add(vipListJsonStr);
        d.put("vipListJsonStr", vipListJsonStr);
        f.add(vipListJsonStr);
    }

    /**
     * Writes all twenty fields into the prepared statement in column order, at positions position
     * + 1 through position + 20, and returns the last position used. For each field a null value
     * leads to the statement's c call with just the index; otherwise the Long userid goes through
     * b and every String field through d. Example: with position 0, userid goes to slot 1, openid
     * to 2 and vipListJsonStr to 20, and the method returns 20.
     */
    @Override
    public int b(UserInfoEntity object, com.wangjie.rapidorm.c.d.c.b_2 preparedStatement, int position) {
        // The first slot is one past position, so position names the last slot already filled, not
        // the next free one.
        int i = position + 1;
        // userid is a boxed Long, so it can be null here; p stores null into it when the column is
        // NULL.
        if (object.userid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.b(i, object.userid);
        }
        i++;
        if (object.openid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.openid);
        }
        i++;
        if (object.authid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.authid);
        }
        i++;
        if (object.unionid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.unionid);
        }
        i++;
        if (object.nickname == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.nickname);
        }
        i++;
        if (object.headimgurl == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.headimgurl);
        }
        i++;
        if (object.status == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.status);
        }
        i++;
        if (object.mobile == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.mobile);
        }
        i++;
        if (object.sex == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.sex);
        }
        i++;
        if (object.city == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.city);
        }
        i++;
        if (object.province == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.province);
        }
        i++;
        if (object.country == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.country);
        }
        i++;
        if (object.email == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.email);
        }
        i++;
        if (object.create_time == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.create_time);
        }
        i++;
        if (object.islogin == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.islogin);
        }
        i++;
        if (object.token == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.token);
        }
        i++;
        if (object.grade_id == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.grade_id);
        }
        i++;
        if (object.grade_name == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.grade_name);
        }
        i++;
        if (object.course_id == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.course_id);
        }
        i++;
        if (object.vipListJsonStr == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.vipListJsonStr);
        }
        // i was advanced nineteen times after starting at position + 1, so this is position + 20;
        // passing it as the position of another binding call continues right after vipListJsonStr
        // with no gap or overlap.
        return i;
    }

    /**
     * Writes only userid, at position + 1, with the same null branch as b, and returns that
     * position. Given the value d returns, userid lands directly after the nineteen other columns:
     * d with position 0 fills 1 to 19 and returns 19, then this method writes userid to slot 20
     * and returns 20.
     */
    @Override
    public int c(UserInfoEntity object, com.wangjie.rapidorm.c.d.c.b_2 preparedStatement, int position) {
        int i = position + 1;
        if (object.userid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.b(i, object.userid);
        }
        return i;
    }

    /**
     * Writes the nineteen columns other than userid, in the same order and with the same null
     * branches as b, at position + 1 through position + 19, and returns position + 19. Because
     * userid is left out, the layout differs from b's: openid sits at position + 1 here but at
     * position + 2 there.
     */
    @Override
    public int d(UserInfoEntity object, com.wangjie.rapidorm.c.d.c.b_2 preparedStatement, int position) {
        int i = position + 1;
        if (object.openid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.openid);
        }
        i++;
        if (object.authid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.authid);
        }
        i++;
        if (object.unionid == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.unionid);
        }
        i++;
        if (object.nickname == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.nickname);
        }
        i++;
        if (object.headimgurl == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.headimgurl);
        }
        i++;
        if (object.status == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.status);
        }
        i++;
        if (object.mobile == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.mobile);
        }
        i++;
        if (object.sex == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.sex);
        }
        i++;
        if (object.city == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.city);
        }
        i++;
        if (object.province == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.province);
        }
        i++;
        if (object.country == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.country);
        }
        i++;
        if (object.email == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.email);
        }
        i++;
        if (object.create_time == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.create_time);
        }
        i++;
        if (object.islogin == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.islogin);
        }
        i++;
        if (object.token == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.token);
        }
        i++;
        if (object.grade_id == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.grade_id);
        }
        i++;
        if (object.grade_name == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.grade_name);
        }
        i++;
        if (object.course_id == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.course_id);
        }
        i++;
        if (object.vipListJsonStr == null) {
            preparedStatement.c(i);
        } else {
            preparedStatement.d(i, object.vipListJsonStr);
        }
        return i;
    }

    /**
     * Creates a new entity and copies in each column that the cursor's current row actually
     * contains. Cursor.getColumnIndex returns -1 for a column missing from the result, and such
     * fields keep whatever the new UserInfoEntity set. Example: a query selecting only userid and
     * token fills those two fields and leaves the other eighteen untouched.
     */
    @Override
    public UserInfoEntity p(Cursor cursor) {
        int index;
        UserInfoEntity result = new UserInfoEntity();
        if (-1 != (index = cursor.getColumnIndex("userid"))) {
            // Checking isNull first keeps a NULL userid as null; getLong returns a primitive long
            // and so could never report a missing id.
            result.userid = cursor.isNull(index) ? null : cursor.getLong(index);
        }
        // Each column is looked up by name rather than by position, so unlike b and d this method
        // does not depend on the order of columns in the cursor.
        if (-1 != (index = cursor.getColumnIndex("openid"))) {
            result.openid = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("authid"))) {
            result.authid = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("unionid"))) {
            result.unionid = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("nickname"))) {
            result.nickname = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("headimgurl"))) {
            result.headimgurl = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("status"))) {
            result.status = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("mobile"))) {
            result.mobile = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("sex"))) {
            result.sex = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("city"))) {
            result.city = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("province"))) {
            result.province = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("country"))) {
            result.country = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("email"))) {
            result.email = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("create_time"))) {
            result.create_time = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("islogin"))) {
            result.islogin = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("token"))) {
            result.token = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("grade_id"))) {
            result.grade_id = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("grade_name"))) {
            result.grade_name = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("course_id"))) {
            result.course_id = cursor.isNull(index) ? null : cursor.getString(index);
        }
        if (-1 != (index = cursor.getColumnIndex("vipListJsonStr"))) {
            result.vipListJsonStr = cursor.isNull(index) ? null : cursor.getString(index);
        }
        // The entity is returned even when no listed column was found, so a cursor with none of
        // these columns yields a fresh entity, never null.
        return result;
    }
}
