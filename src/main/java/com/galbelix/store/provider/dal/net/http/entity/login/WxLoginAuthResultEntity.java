/*
 * Serializable type that declares no fields, methods or constructors of its own.
 */
package com.galbelix.store.provider.dal.net.http.entity.login;

import java.io.Serializable;

public class WxLoginAuthResultEntity implements Serializable {

}
