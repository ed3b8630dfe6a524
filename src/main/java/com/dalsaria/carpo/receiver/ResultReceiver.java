/*
 * Base broadcast receiver tied to one InstallResult. Construction stores a soft reference to the
 * receiver on the result's task, which is how InstallerManager.cancelTask finds and unregisters
 * it. Subclasses supply the IntentFilter. register skips a null context or a null filter, and both
 * register and unregister swallow exceptions.
 */
package com.dalsaria.carpo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalsaria.carpo.result.InstallResult;

import java.lang.ref.SoftReference;

/**
 * 与安装结果绑定的广播接收器，子类提供过滤条件
 */
public abstract class ResultReceiver extends BroadcastReceiver {
    protected InstallResult result;

    public ResultReceiver(InstallResult result) {
        this.result = result;
        this.result.getTask().setReceiver(new SoftReference<>(this));
    }

    public void register(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = createFilter();
            if (filter != null) {
                context.registerReceiver(this, filter);
            }
        } catch (Exception e) {
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
            // Clearing the task's reference means a later cancelTask finds no receiver; this line
            // is skipped if unregistering throws.
            result.getTask().getReceiver().clear();
        } catch (Exception e) {
        }
    }

    protected abstract IntentFilter createFilter();

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
