/*
 * Package operations a CarpoEvent can report, coded 0 to 2, with UNKNOW at -1.
 */
package com.galbelix.store.provider.bll.application.configuration.carpo;

public enum  EmCarpoEventType {
    INSTALL(0),
    UNINSTALL(1),
    UPDATE(2),
    UNKNOW(-1),
    ;

    EmCarpoEventType(int code) {
        this.code = code;
    }

    int code;
}
