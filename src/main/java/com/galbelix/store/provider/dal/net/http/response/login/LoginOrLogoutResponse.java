/*
 * Carries one UserInfoEntity payload in data beside the inherited BaseHttpResponse fields, with
 * plain get and set access and no checks or defaults.
 */
package com.galbelix.store.provider.dal.net.http.response.login;

import com.galbelix.store.provider.dal.net.http.entity.login.UserInfoEntity;
import com.galbelix.store.provider.dal.net.http.response.BaseHttpResponse;

public class LoginOrLogoutResponse extends BaseHttpResponse {

    private UserInfoEntity data;

    public UserInfoEntity getData() {
        return data;
    }

    public void setData(UserInfoEntity data) {
        this.data = data;
    }
}
