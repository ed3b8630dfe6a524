package com.galbelix.store.provider.support.bridge.compat.subscriber;

import com.galbelix.store.provider.net.util.NetworkErrors;

/**
 * An error of a request stream: the server's business code and message, or the throwable that
 * broke the stream.
 */
public class RxCompatException extends RuntimeException {

    private final int code;

    public RxCompatException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public RxCompatException(Throwable cause) {
        this(-1, cause == null ? null : cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }

    public boolean isNetWorkError() {
        return NetworkErrors.isNetworkError(getCause());
    }
}
