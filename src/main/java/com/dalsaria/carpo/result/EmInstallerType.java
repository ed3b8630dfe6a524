/*
 * How a transaction was carried out, as set on an InstallResult through setType.
 */
package com.dalsaria.carpo.result;

/**
 * 执行安装事务的方式
 */
public enum EmInstallerType {
    TYPE_UNKNOW,
    TYPE_ADB,
    TYPE_PM,
    TYPE_SYSTEM,
}
