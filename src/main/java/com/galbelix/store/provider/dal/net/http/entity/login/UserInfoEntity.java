/*
 * Holds the user's fields with package-private access and no accessors, so only code in this
 * package reads or writes them directly.
 */
package com.galbelix.store.provider.dal.net.http.entity.login;

import java.io.Serializable;

/**
 * A signed-in user, as UserInfoTable stores it.
 */
public class UserInfoEntity implements Serializable {
    /**
     * userid is a boxed Long, so it can be null, unlike a primitive.
     */
    Long userid;
    String openid;
    String authid;
    String unionid;
    String nickname;
    String headimgurl;
    String status;
    String mobile;
    String sex;
    String city;
    String province;
    String country;
    String email;
    String create_time;
    String islogin;
    String token;
    String grade_id;
    String grade_name;
    String course_id;
    String vipListJsonStr;

    /**
     * The no-argument constructor leaves every field null.
     */
    public UserInfoEntity() {
    }
}
