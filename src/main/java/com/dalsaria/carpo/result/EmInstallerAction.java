/*
 * Kinds of install transaction recorded in an InstallResult, including cancels.
 */
package com.dalsaria.carpo.result;

/**
 * 安装事务的动作
 */
public enum EmInstallerAction {
    ACTION_INSTALL,
    ACTION_INSTALL_UPDATE,
    ACTION_UNINSTALL,
    ACTION_CANCEL_INSTALL,
    ACTION_CANCEL_UNINSTALL,
}
