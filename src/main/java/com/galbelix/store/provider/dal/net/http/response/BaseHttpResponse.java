package com.galbelix.store.provider.dal.net.http.response;

import com.galbelix.store.provider.support.bridge.compat.subscriber.RxCompatException;

import java.io.Serializable;

/**
 * The envelope of every API answer: {code, message, data}. Each response class declares its own
 * data.
 */
public class BaseHttpResponse implements Serializable {

    public static final int CODE_SUCCEED = 0;

    private int code = -1;

    private String message;

    /**
     * True when the server handled the request (code 0).
     */
    public boolean isBizSucceed(boolean defaultValue) {
        return code == CODE_SUCCEED;
    }

    public RxCompatException toCompatException() {
        return new RxCompatException(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
