package com.dalsaria.carpo.paulwalker.task;

/**
 * 卸载任务 Bean
 */
public class TaskUninstallBean extends BaseInstallerTaskBean {
}
