/*
 * Holds the APK path for file-based verifiers. Its createResult throws AbstractMethodError, so
 * only subclasses that override it produce results.
 */
package com.dalsaria.carpo.verify.task;

import com.dalsaria.carpo.verify.bean.VerificationBean;

public class PackageVerifier extends VerificationTask {
    private String filePath;

    public PackageVerifier(String taskId, String filePath) {
        super(taskId);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    protected VerificationBean createResult() {
        // 由子类实现
        throw new AbstractMethodError();
    }
}
