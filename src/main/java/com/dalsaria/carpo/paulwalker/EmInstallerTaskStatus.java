/*
 * States of an installer task; InstallMonitor finishes only a STARTING task and sets it to END.
 */
package com.dalsaria.carpo.paulwalker;

/**
 * 任务状态：等待、执行中、结束、不在队列中
 */
public enum EmInstallerTaskStatus {
    EM_INSTALLER_TASK_STATUS_IDLE,
    EM_INSTALLER_TASK_STATUS_STARTING,
    EM_INSTALLER_TASK_STATUS_END,
    EM_INSTALLER_TASK_STATUS_REMOVED,
}
