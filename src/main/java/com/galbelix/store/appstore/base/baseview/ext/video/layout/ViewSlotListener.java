package com.galbelix.store.appstore.base.baseview.ext.video.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Introduction：View 槽点监听器
 */
public interface ViewSlotListener {
    /**
     * View的子View添加时回调
     *
     * @param child  子View
     * @param index  子View添加序号
     * @param params View的LayoutParams
     */
    void onChildAdded(View child, int index, ViewGroup.LayoutParams params);


    /**
     * View的子View移除时回调
     *
     * @param index 子View移除序号
     */
    void onChildRemoved(int index);
}
