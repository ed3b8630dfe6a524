/*
 * Callbacks that an update list item sends to its host for focus changes, key presses, clicks and
 * showing an UpdateEntity.
 */
package com.galbelix.store.appstore.ui.callback;

import android.view.KeyEvent;
import android.view.View;

import com.galbelix.store.provider.dal.net.http.entity.update.UpdateEntity;

public interface UpdateItemCallback {
    void onItemFocusChange(View view, boolean hasFocus);

    boolean onItemKey(View view, int keyCode, KeyEvent event);

    void onItemClick(View view);

    void showUpdate(UpdateEntity entity);
}
