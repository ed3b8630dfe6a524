/*
 * VerificationTask.verify calls this from the TaskExecutor pool with the built result.
 */
package com.dalsaria.carpo.verify.listener;

import com.dalsaria.carpo.verify.bean.VerificationBean;

public interface VerificationListener {
    void onVerified(VerificationBean bean);
}
