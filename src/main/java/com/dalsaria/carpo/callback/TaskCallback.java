package com.dalsaria.carpo.callback;

/**
 * Callback that delivers either a value or a failure message
 */
public abstract class TaskCallback<T> {
    /**
     * 返回结果
     *
     * @param value 结果
     */
    public abstract void onSuccess(T value);

    /**
     * 异常或失败信息
     *
     * @param error 失败信息
     */
    public abstract void onFailure(String error);
}
