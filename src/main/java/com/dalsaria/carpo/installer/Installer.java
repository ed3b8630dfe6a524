/*
 * Common entry points that InstallManager calls on whichever strategy it picked; implementations
 * report results themselves instead of returning them.
 */
package com.dalsaria.carpo.installer;

public interface Installer {

    /**
     * 执行卸载
     */
    void execute();

    /**
     * 执行安装
     */
    void cancel();

}
