package com.dalsaria.carpo.paulwalker;

import android.text.TextUtils;

import com.dalsaria.carpo.paulwalker.task.BaseInstallerTaskBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TaskQueue {
    private LinkedHashMap tasks = null;

    public TaskQueue() {
        tasks = new LinkedHashMap();
    }

    public void add(BaseInstallerTaskBean taskBean) {
        String taskId = taskBean.getTaskId();
        if (contains(taskId)) {
            // 已经存在了，不能重复添加
            return;
        }

        tasks.put(taskId, taskBean);
    }

    public BaseInstallerTaskBean peekFirst() {
        if (isEmpty()) {
            return null;
        }
        Iterator iterator = tasks.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            return (BaseInstallerTaskBean) entry.getValue();
        }
        return null;
    }

    public boolean isEmpty() {
        return (tasks == null || tasks.isEmpty());
    }

    public boolean contains(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        return tasks.containsKey(taskId);
    }

    public BaseInstallerTaskBean findByPackageName(String packageName) {
        Set<Map.Entry> entrySet = tasks.entrySet();
        Iterator<Map.Entry> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();

            BaseInstallerTaskBean bean = (BaseInstallerTaskBean) entry.getValue();
            if (packageName.equals(bean.getPackageName())) {
                return bean;
            }
        }

        return null;
    }

    public void remove(String taskId) {
        if(contains(taskId)){
            tasks.remove(taskId);
        }
    }
}
