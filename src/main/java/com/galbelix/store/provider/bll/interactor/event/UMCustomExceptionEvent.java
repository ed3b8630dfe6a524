/*
 * Serializable error event holding an error category, a message and a package name, all fixed at
 * construction and exposed only through getters. The four TYPE_ strings are the categories defined
 * here, but the constructor accepts any string as the type without checking it.
 */
package com.galbelix.store.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * $desc 自定义异常上报友盟事件上报，返回包名包含在里面
 */
public class UMCustomExceptionEvent implements Serializable {

    public static final String TYPE_DOWNLOAD = "download_error";
    public static final String TYPE_INSTALL = "install_error";
    public static final String TYPE_NETWORK = "network_error";
    public static final String TYPE_OTHER = "other_error";


    private final String type;
    private final String errorMsg;
    private final String packagename;

    public UMCustomExceptionEvent(String type, String errorMsg, String packagename) {
        this.type = type;
        this.errorMsg = errorMsg;
        this.packagename = packagename;
    }
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getType() {
        return type;
    }
}
