/*
 * Single-method callback that receives the view whose press has just been released.
 */
package com.galbelix.store.appstore.base.baseview.ext.touch;

import android.view.View;

public interface PressCallback {
    public void onPressed(View v);
}
