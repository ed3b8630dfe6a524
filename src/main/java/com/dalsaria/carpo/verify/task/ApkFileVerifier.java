/*
 * First verification stage: checks that the file exists and that PackageManager can parse it as an
 * APK, and records the package name on success. createResult passes the stored context and path to
 * verifyApk. CertificateVerifier extends this class and starts from its result.
 */
package com.dalsaria.carpo.verify.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.util.PackageUtils;
import com.dalsaria.carpo.verify.bean.VerificationBean;

import java.io.File;

/**
 * APK文件校验器
 */

public class ApkFileVerifier extends PackageVerifier {

    private Context context;

    public ApkFileVerifier(String taskId, String filePath, Context context) {
        super(taskId, filePath);
        this.context = context;
    }

    private VerificationBean verifyApk(Context context, String filePath) {
        VerificationBean verificationBean = new VerificationBean();
        try {
            File apkFile = new File(filePath);
            // A missing file gets a message but no fail type, and verified stays false.
            if (!apkFile.exists()) {
                verificationBean.setFailMsg("file is null or not exist.");
                return verificationBean;
            }

            PackageInfo info = PackageUtils.getArchiveInfo(context, filePath);
            // Whether the archive parses is the only test for verified at this stage.
            verificationBean.setVerified(info != null);
            if (verificationBean.isVerified()) {
                verificationBean.setPackageName(info != null ? info.packageName : "");
            }

            if (!verificationBean.isVerified()) {
                // 无法解析 apk 文件
                verificationBean.setFailMsg("apk file not complete.");
                verificationBean.setFailType(EmInstallerFailedType.INSTALL_FAILED_INVALID_APK);
            }

        } catch (Exception e) {
            // The exception text becomes the message; the fail type stays null.
            verificationBean.setFailMsg(e.toString());
        }
        return verificationBean;
    }

    @Override
    public VerificationBean createResult() {
        return verifyApk(context, getFilePath());
    }

    public Context getContext() {
        return context;
    }


}
