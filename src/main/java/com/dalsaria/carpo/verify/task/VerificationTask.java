/*
 * Base of the verifiers. buildResult calls the subclass's createResult and sets the task id on the
 * returned bean. verify runs buildResult on the shared TaskExecutor and passes the bean to the
 * listener.
 */
package com.dalsaria.carpo.verify.task;

import com.dalsaria.carpo.executor.TaskExecutor;
import com.dalsaria.carpo.verify.bean.VerificationBean;
import com.dalsaria.carpo.verify.listener.VerificationListener;

public abstract class VerificationTask {
    private String taskId;

    public VerificationTask(String taskId) {
        this.taskId = taskId;
    }

    public void verify(VerificationListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With a null listener the runnable is still submitted, but no result is built.
                if (listener != null) {
                    listener.onVerified(buildResult());
                }
            }
        });
    }

    public VerificationBean buildResult() {
        VerificationBean bean = createResult();
        bean.setTaskId(taskId);
        return bean;
    }

    // 在这里面子类实现
    protected abstract VerificationBean createResult();
}
