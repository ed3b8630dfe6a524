/*
 * Second stage that first runs the APK check. When the app is already installed, it also requires
 * the APK's certificate serial to equal the installed app's serial and its versionCode to be
 * higher. A package that is not installed passes on the APK check alone.
 */
package com.dalsaria.carpo.verify.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.util.PackageUtils;
import com.dalsaria.carpo.verify.bean.VerificationBean;
import com.dalsaria.carpo.verify.signature.SignatureUtils;

/**
 * 证书校验器
 */

public class CertificateVerifier extends ApkFileVerifier {
    private String packageName;

    public CertificateVerifier(String taskId, String filePath, Context context, String packageName2) {
        super(taskId, filePath, context);
        this.packageName = packageName2;
    }

    @Override
    public VerificationBean createResult() {
        VerificationBean verificationBean = super.createResult();

        if (verificationBean.isVerified()) {
            // An empty package name is read from the archive and stored in the field, so later
            // calls reuse it.
            if (TextUtils.isEmpty(packageName)) {
                PackageInfo pkgInfoInstalled = PackageUtils.getArchiveInfo(getContext(), getFilePath());
                packageName = pkgInfoInstalled == null ? "" : pkgInfoInstalled.packageName;
            }
            final boolean appInstalled = PackageUtils.isInstalled(getContext(), packageName);
            // With nothing installed there is nothing to compare, so the APK check result is
            // returned unchanged.
            if (!appInstalled) {
                return verificationBean;
            }

            String signatureSerial = SignatureUtils.getSignatureSerial(getContext(), packageName);
            if (!TextUtils.isEmpty(signatureSerial)) {
                String apkSerial = SignatureUtils.getApkSerial(getFilePath());
                // Both serials must be non-empty and equal; a null from either lookup falls
                // through to the certificate failure at the end.
                if (!TextUtils.isEmpty(apkSerial) && apkSerial.equals(signatureSerial)) {

                    //判断版本信息，要大于当前的版本
                    PackageInfo apkPkg = PackageUtils.getArchiveInfo(getContext(), getFilePath());
                    PackageInfo appPkg = PackageUtils.getPackageInfo2(getContext(), packageName, 0);
                    // Example: installed versionCode 10 and APK versionCode 11 passes; an APK of
                    // 10 or 9 fails with INSTALL_FAILED__CODE_LOWER.
                    if (apkPkg != null && appPkg != null && apkPkg.versionCode > appPkg.versionCode) {
                        verificationBean.setVerified(true);
                        return verificationBean;
                    }

                    verificationBean.setVerified(false);
                    verificationBean.setFailMsg("apk verCode smaller than app verCode or equal.");
                    verificationBean.setFailType(EmInstallerFailedType.INSTALL_FAILED__CODE_LOWER);
                    return verificationBean;
                }
            }
        } else {
            // A failed APK check keeps its own message and fail type.
            return verificationBean;
        }

        // Reached on a missing installed signature or a serial mismatch.
        verificationBean.setVerified(false);
        verificationBean.setFailMsg("apk Certificate & app Certificate is not same.");
        verificationBean.setFailType(EmInstallerFailedType.INSTALL_FAILED_VERIFICATION_FAILURE);
        return verificationBean;
    }

}
