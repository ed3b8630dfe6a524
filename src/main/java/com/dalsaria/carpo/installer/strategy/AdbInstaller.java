package com.dalsaria.carpo.installer.strategy;

import android.text.TextUtils;

import com.dalsaria.carpo.adb.bean.BaseCmdBean;
import com.dalsaria.carpo.adb.bean.ConnectBean;
import com.dalsaria.carpo.adb.bean.DeviceBean;
import com.dalsaria.carpo.adb.bean.DevicesBean;
import com.dalsaria.carpo.adb.bean.InstallBean;
import com.dalsaria.carpo.adb.bean.UninstallBean;
import com.dalsaria.carpo.adb.cmd.AdbCommands;
import com.dalsaria.carpo.callback.TaskCallback;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallResult;
import com.dalsaria.carpo.util.LibLogger;

/**
 * 使用Adb安装模式，主要采取静默形式
 */
public class AdbInstaller extends AbstractInstaller {

    public AdbInstaller(InstallResult result) {
        super(result);
        // Overrides the TYPE_UNKNOW set by the base constructor.
        result.setType(EmInstallerType.TYPE_ADB);
    }

    @Override
    public void execute() {
        super.execute();
        //先判断adb状态
        connectAdb(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        // true makes the chain end in installApk.
        connectAdb(true);
    }

    /**
     * Every step's failure lands here, so all of them share INSTALL_FAILED_EXCEPTION as fail type,
     * e.g. "no device connected.".
     */
    private void fail(String errMsg) {
        LibLogger.logDebug("err = " + errMsg);
        result.setSuccess(false);
        result.setFailMsg(errMsg);
        //安装失败；原因为 失败类型异常；
        result.setFailType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
        //安装事务完结。消息通知all
        result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
        super.complete();
    }

    protected void connectAdb(final boolean isInstall) {
        // A failed disconnect stops the chain before any connect is tried.
        AdbCommands.disconnect("127.0.0.1", new TaskCallback<BaseCmdBean>() {
            @Override
            public void onFailure(String errMsg) {
                fail(errMsg);
            }

            @Override
            public void onSuccess(BaseCmdBean data) {
                checkAdbState(isInstall);
            }
        });
    }

    /**
     * check adb connect state
     */
    protected void checkAdbState(final boolean isInstall) {
        //判断adb
        AdbCommands.connect("127.0.0.1", new TaskCallback<ConnectBean>() {
            @Override
            public void onFailure(String errMsg) {
                fail(errMsg);
            }

            @Override
            public void onSuccess(ConnectBean data) {
                // The connect command can succeed yet report the device as not connected; that
                // case fails with the bean's message.
                if (data.getDevice().isConnected()) {
                    findDevice(isInstall);
                } else {
                    fail(data.getErrMsg());
                }
            }
        });
    }

    protected void installApk(String serialno) {
        // The cast holds because only cancel, which InstallManager calls for install tasks,
        // reaches this step.
        AdbCommands.install(serialno, ((TaskInstallBean) result.getTask()).getFilePath(),
                new TaskCallback<InstallBean>() {
                    @Override
                    public void onFailure(String errMsg) {
                        fail(errMsg);
                    }

                    @Override
                    public void onSuccess(InstallBean data) {
                        // Success and message come from the adb output; the message may be empty
                        // on success.
                        result.setSuccess(data.isSuccess());
                        result.setFailMsg(data.getErrMsg());
                        // Only output containing the insufficient-storage text gets a specific
                        // fail type; other failures keep whatever fail type the result already
                        // had.
                        if (!TextUtils.isEmpty(result.getFailMsg()) &&
                                result.getFailMsg().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                            result.setFailType(EmInstallerFailedType.INSTALL_FAILED_INSUFFICIENT_STORAGE);
                        }
                        //该类型，安静默安装任务结束
                        result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                        // The qualified super call reaches AbstractInstaller.complete from inside
                        // the anonymous callback.
                        AdbInstaller.super.complete();
                    }
                });
    }

    protected void uninstallApk(String serialno) {

        AdbCommands.uninstall(serialno, result.getTask().getPackageName(),
                new TaskCallback<UninstallBean>() {
                    @Override
                    public void onFailure(String errMsg) {
                        fail(errMsg);
                    }

                    @Override
                    public void onSuccess(UninstallBean data) {
                        // Unlike install, no output text is mapped to a fail type here.
                        result.setSuccess(data.isSuccess());
                        result.setFailMsg(data.getErrMsg());

                        //该类型，安静默安装任务结束
                        result.getTask().setStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);

                        AdbInstaller.super.complete();
                    }
                });
    }

    protected void findDevice(final boolean isInstall) {
        AdbCommands.listDevices(new TaskCallback<DevicesBean>() {
            @Override
            public void onFailure(String errMsg) {
                fail(errMsg);
            }

            @Override
            public void onSuccess(DevicesBean data) {
                // An empty device list and a list with no online device fail with different
                // messages.
                if (!data.isEmpty()) {
                    DeviceBean deviceBean = data.getConnectedDevice();
                    if (deviceBean != null) {
                        if (isInstall) {
                            installApk(deviceBean.getDeviceName());
                        } else {
                            uninstallApk(deviceBean.getDeviceName());
                        }
                    } else {
                        fail("has connected device , but no one online.");
                    }
                } else {
                    fail("no device connected.");
                }
            }
        });
    }
}
