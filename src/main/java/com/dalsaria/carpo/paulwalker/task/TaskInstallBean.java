/*
 * Install task that adds an APK file path, which TaskQueue.findByFilePath matches on. It also
 * keeps its package name in its own field instead of the base class's.
 */
package com.dalsaria.carpo.paulwalker.task;

public class TaskInstallBean extends BaseInstallerTaskBean {
    private String packageName3;

    @Override
    public String getPackageName() {
        return this.packageName3;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName3 = packageName;
    }

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "TaskInstallBean{" +
                "filePath='" + filePath + '\'' +
                '}';
    }
}
