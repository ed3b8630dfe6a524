/*
 * Dialog-side contract: key and click handling plus the submission result callback.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import android.view.View;

public interface EvaluateListener extends View.OnKeyListener, View.OnClickListener {
    void onEvaluateResult(boolean result);
}
