/*
 * Collects a one-to-five star score for an app and submits it. onCreate injects the presenter,
 * binds this dialog to it as the view, inflates the layout and makes this dialog the rating bar's
 * key and click listener. D-pad left and right step the rating. A click builds an AppUserEvaluate
 * from option and the rating and passes it to presenter.submitEvaluate, whose answer comes back
 * through onEvaluateResult.
 */
package com.galbelix.store.appstore.ui.detail.evaluate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.BaseDialog;
import com.galbelix.store.appstore.ui.detail.dialog.view.ASFocusRatingBarView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.ToastUtils;
import com.galbelix.store.provider.dal.db.model.AppUserEvaluate;
import com.galbelix.store.provider.dal.net.http.entity.detail.AppDetailEvaluateOptionItem;

public class EvaluateDialog extends BaseDialog implements EvaluateListener {
    /**
     * Package-visible so EvaluateDialog_MembersInjector can assign it; it stays null until
     * onCreate runs injection.
     */
    EvaluatePresenter presenter;
    private ASFocusRatingBarView ratingBar;
    private AppDetailEvaluateOptionItem option;

    /**
     * On success a toast is shown and the dialog closes; on failure only the toast is shown and
     * the dialog stays open for another try.
     */
    @Override
    public void onEvaluateResult(boolean result) {
        if (result) {
            ToastUtils.show2(ResourceUtils.getStringSafe(R.string.app_detail_evaluate_succeed));
            dismiss();
        } else {
            ToastUtils.show2(ResourceUtils.getStringSafe(R.string.app_detail_evaluate_failed));
        }
    }

    @Override
    public void onClick(View v) {
        // App id, package name and version all come from option, so with no option the click does
        // nothing.
        if (option == null) {
            return;
        }
        final AppUserEvaluate evaluate = new AppUserEvaluate(
                option.getAppId(),
                option.getPackageName(),
                option.getVersion(),
                ratingBar.getRating());
        presenter.submitEvaluate(evaluate);
    }

    protected EvaluateDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before bindView, because presenter is still null until then.
        createPresenterComponent().injectAppDetailPanel(this);
        presenter.bindView(this);

        setContentView(R.layout.dialog_app_user_evaluate);
        final ASTextView tvTitle = findViewById(R.id.dialog_app_user_evaluate_title_tv);

        this.ratingBar = findViewById(R.id.dialog_app_user_evaluate_score_bar);
        ratingBar.setFocusType(true);
        ratingBar.setOnKeyListener(this);
        ratingBar.setOnClickListener(this);
    }

    /**
     * Only key-down of left or right is handled: left lowers the rating by one down to 1, and
     * right raises it by one up to 5, e.g. 3 then left gives 2. Both keys are consumed even at a
     * bound, so default D-pad handling never sees them; every other key or action returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                final float rating = this.ratingBar.getRating();
                if (rating == 1) {
                    return true;
                }
                this.ratingBar.setRating(rating - 1);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                final float rating = this.ratingBar.getRating();
                if (rating == 5) {
                    return true;
                }
                this.ratingBar.setRating(rating + 1);
                return true;
            }
        }
        return false;
    }

}
