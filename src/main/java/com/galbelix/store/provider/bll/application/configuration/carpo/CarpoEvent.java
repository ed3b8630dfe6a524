/*
 * Serializable record of one package operation: the package name, which operation it was, how it
 * turned out, and an optional error message. It only holds values: every field can be changed
 * through a setter, and nothing is checked.
 */
package com.galbelix.store.provider.bll.application.configuration.carpo;

import java.io.Serializable;

public class CarpoEvent implements Serializable {
    private String packageName;
    private EmCarpoEventType carpoEventType;
    private EmCarpoEventResultType carpoEventResultType;
    private String errMsg;

    /**
     * Leaves errMsg null. Use the four-argument constructor to attach an error message.
     */
    public CarpoEvent(String packageName, EmCarpoEventType carpoEventType, EmCarpoEventResultType carpoEventResultType) {
        this.packageName = packageName;
        this.carpoEventType = carpoEventType;
        this.carpoEventResultType = carpoEventResultType;
    }

    public CarpoEvent(String packageName, EmCarpoEventType carpoEventType, EmCarpoEventResultType carpoEventResultType, String errMsg) {
        this.packageName = packageName;
        this.carpoEventType = carpoEventType;
        this.carpoEventResultType = carpoEventResultType;
        this.errMsg = errMsg;
    }

    public EmCarpoEventResultType getCarpoEventResultType() {
        return carpoEventResultType;
    }

    public EmCarpoEventType getCarpoEventType() {
        return carpoEventType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCarpoEventResultType(EmCarpoEventResultType carpoEventResultType) {
        this.carpoEventResultType = carpoEventResultType;
    }

    public void setCarpoEventType(EmCarpoEventType carpoEventType) {
        this.carpoEventType = carpoEventType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // A missing message prints as errMsg='null' inside the quotes, so it reads differently
        // from an empty message, which prints as errMsg=''.
        return "CarpoEvent{" +
                "packageName='" + packageName + '\'' +
                ", carpoEventType=" + carpoEventType +
                ", carpoEventResultType=" + carpoEventResultType +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
