/*
 * Base result object for a command callback: parsers store error text or the joined raw output
 * lines in errMsg, and subclasses inherit it and append it in their toString.
 */
package com.dalsaria.carpo.adb.bean;

/**
 * 出现异常的时候，将错误信息赋值给该字段
 */
public class BaseCmdBean {

    protected String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "BaseCmdBean{" +
                "errMsg='" + errMsg + '\'' +
                '}';
    }
}
