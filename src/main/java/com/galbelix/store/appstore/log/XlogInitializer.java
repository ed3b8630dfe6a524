/*
 * Chooses the log path, falling back to xlog.txt in the app cache directory when the given path is
 * null or empty, and initialises the XlogManager singleton with it. In release builds the manager
 * is then closed and disabled.
 */
package com.galbelix.store.appstore.log;

import android.content.Context;
import android.text.TextUtils;

public class XlogInitializer {
    private String logPath;
    private String defaultLogPath;

    public XlogInitializer(Context context,boolean isReleased,String logPath) {
        if (TextUtils.isEmpty(logPath)) {
            defaultLogPath = context.getCacheDir() + "/xlog.txt";
            this.logPath=defaultLogPath;
        }else
            this.logPath=logPath;

            XlogManager.getInstance().init(this.logPath);
            // init runs before close and setEnabled even in release builds, so the manager's
            // buffer always exists.
            if (isReleased) {
                XlogManager.getInstance().close();
                XlogManager.getInstance().setEnabled(false);
            }
    }
}
