/*
 * Builds adb and pm command strings and submits each one as a CommandTask, paired with the parser
 * that turns its output into the bean the caller's TaskCallback receives. The commands run later
 * on the task executor, so these methods return before any callback fires. install and uninstall
 * choose between a local pm call and an adb -s call aimed at one device, while notifyResult
 * separately forwards an install result to its task's callback.
 */
package com.dalsaria.carpo.adb.cmd;

import android.text.TextUtils;

import com.dalsaria.carpo.adb.bean.BaseCmdBean;
import com.dalsaria.carpo.adb.bean.ConnectBean;
import com.dalsaria.carpo.adb.bean.DevicesBean;
import com.dalsaria.carpo.adb.bean.InstallBean;
import com.dalsaria.carpo.adb.bean.UninstallBean;
import com.dalsaria.carpo.adb.parser.ConnectParser;
import com.dalsaria.carpo.adb.parser.DevicesParser;
import com.dalsaria.carpo.adb.parser.InstallParser;
import com.dalsaria.carpo.adb.parser.PlainParser;
import com.dalsaria.carpo.adb.parser.UninstallParser;
import com.dalsaria.carpo.callback.TaskCallback;
import com.dalsaria.carpo.result.InstallResult;

/**
 * ADB 支持的命令，拼接命令，分析命令
 */
public class AdbCommands {

    /**
     * 将安装结果回调给任务的监听者
     */
    public static void notifyResult(InstallResult result) {
        // Either the task or its callback may be absent; the result is then dropped silently.
        if (result.getTask() != null && result.getTask().getCallback() != null) {
            result.getTask().getCallback().onResult(result);
        }
    }

    /**
     * connect .
     * adb connect ip:port
     *
     * @param address device address
     * @param listener .
     */
    public static void connect(String address, TaskCallback<ConnectBean> listener) {
        StringBuilder sb = new StringBuilder();
        // The address is appended unquoted, so host:5555 yields adb connect host:5555.
        sb.append("adb connect ").append(address);
        CommandTask cmdTask = CommandTask.create(sb.toString(), listener, new ConnectParser());
        cmdTask.submit();
    }

    /**
     * 断开远程连接
     *
     * @param address
     * @param listener
     */
    public static void disconnect(String address, TaskCallback<BaseCmdBean> listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("adb disconnect ").append(address);
        // PlainParser ignores the output lines, so any output yields a bare BaseCmdBean through
        // onSuccess, while empty output goes to onFailure.
        CommandTask cmdTask = CommandTask.create(sb.toString(), listener, new PlainParser());
        cmdTask.submit();
    }

    /**
     * install
     * 设备地址为空时在本机执行 pm install，否则通过 adb -s 在指定设备上执行
     * @param listener 监听回调
     * @param deviceAddress 设备IP:PORT
     * @param apkPath 安装包文件全路径
     */
    public static void install(String deviceAddress, String apkPath, TaskCallback<InstallBean> listener) {
        StringBuilder sb = new StringBuilder();
        // An empty or null address means running pm on this device directly; -r lets pm replace an
        // already installed package.
        if (TextUtils.isEmpty(deviceAddress)) {
            sb.append("pm install -r -f ").append(apkPath);
        } else {
            // The APK path is quoted for the device shell, because adb joins the arguments after
            // shell into one command line that is parsed again there.
            sb.append("adb -s ").append(deviceAddress).append(" shell pm install -r -f ").append(shellQuote(apkPath));
        }
        CommandTask cmdTask = CommandTask.create(sb.toString(), listener, new InstallParser());
        cmdTask.submit();
    }

    /**
     * 返回已连接的设备列表
     *
     * @param listener 监听回调
     */
    public static void listDevices(TaskCallback<DevicesBean> listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("adb devices");
        CommandTask cmdTask = CommandTask.create(sb.toString(), listener, new DevicesParser());
        cmdTask.submit();
    }

    public static void uninstall(String deviceAddress, String packageName, TaskCallback<UninstallBean> callback){
        StringBuilder sb = new StringBuilder();
        // Same local-or-remote choice as install; the package name is quoted only on the adb shell
        // path.
        if (TextUtils.isEmpty(deviceAddress)) {
            sb.append("pm uninstall ").append(packageName);
        } else {
            sb.append("adb -s ").append(deviceAddress).append(" shell pm uninstall ").append(shellQuote(packageName));
        }
        CommandTask cmdTask = CommandTask.create(sb.toString(), callback, new UninstallParser());
        cmdTask.submit();
    }

    /**
     * 将参数用单引号包裹，作为设备端 shell 的单个字面参数
     */
    private static String shellQuote(String arg) {
        // Each embedded single quote becomes '\'' (close, escaped quote, reopen), so a quote
        // inside the argument cannot end the quoting; a null argument becomes the text null.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

}
