/*
 * Keeps pending installer tasks in insertion order in a linked list, with the head as the task to
 * run next. Lookups scan from the head and return the first match by task id, by package name or,
 * for install tasks only, by file path. Removing by id drops only that first match.
 */
package com.dalsaria.carpo.paulwalker;

import android.text.TextUtils;

import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;
import com.dalsaria.carpo.paulwalker.task.TaskInstallBean;

import java.util.Iterator;
import java.util.LinkedList;

public class TaskQueue<T extends BaseInstallerTaskBean> {
    private LinkedList<T> tasks = null;

    public TaskQueue() {
        tasks = new LinkedList<>();
    }

    /**
     * 任务 id 可以重复（如远程安装都用同一个 id），重复的任务由调用方按文件路径、包名判断
     */
    public void add(T taskBean) {
        tasks.add(taskBean);
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public T peekFirst() {
        if (isEmpty()) {
            return null;
        }
        Iterator<T> iterator = tasks.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    public boolean isEmpty() {
        return (tasks == null || tasks.isEmpty());
    }

    /**
     * A null or empty id is never found, which also keeps find from calling equals on a null id.
     */
    public boolean contains(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        return find(taskId) != null;
    }

    private T find(String taskId) {
        for (T bean : tasks) {
            if (taskId.equals(bean.getTaskId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * packageName must not be null, since equals is called on it; beans whose package name is null
     * simply don't match.
     */
    public T findByPackageName(String packageName) {
        Iterator<T> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            T bean = iterator.next();
            if (packageName.equals(bean.getPackageName())) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Only TaskInstallBean entries are compared; TextUtils.equals is null-safe, so a null filePath
     * matches an install task whose path is also null.
     */
    public T findByFilePath(String filePath) {
        for (T bean : tasks) {
            if (bean instanceof TaskInstallBean && TextUtils.equals(filePath, ((TaskInstallBean) bean).getFilePath())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 移除该 id 的第一个任务（只有队首任务会被执行并结束）
     */
    public void remove(String taskId) {
        // With duplicate ids, for example two remote tasks both with id "r", one call removes only
        // the earlier one. The bean defines no equals, so LinkedList removes that exact object.
        if(contains(taskId)){
            tasks.remove(find(taskId));
        }
    }
}
