/*
 * Outcome states for a CarpoEvent, each with an int code 0 to 4, and UNKNOW at -1.
 */
package com.galbelix.store.provider.bll.application.configuration.carpo;

public enum  EmCarpoEventResultType {

    SUCCESS(0),
    FAILURE(1),
    CANCEL(2),
    WAITING(3),
    START(4),

    UNKNOW(-1),
    ;

    EmCarpoEventResultType(int code) {
        this.code = code;
    }

    int code;
}
