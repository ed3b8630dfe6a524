/*
 * Base holder for rows that take part in an activity's shared-element enter transition. Subclasses
 * bind data in onBindData and start their own animation in onStartTransition. requestTransition
 * calls onStartTransition at most once until U clears the transitioning flag. U sets the target
 * view's transition name, using a string resource when the subclass gives none, and then resumes
 * the activity's postponed enter transition. If there is no target, it resumes the transition
 * straight away.
 */
package com.galbelix.store.appstore.ui.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.SeizeViewHolder;

public abstract class TransitionViewHolder extends SeizeViewHolder {
    private boolean transitioning;

    /**
     * Subclasses override this method and getTransitionTarget. The default null values mean the
     * resource name is used and no target view exists.
     */
    protected String getTransitionName() {
        return null;
    }

    protected View getTransitionTarget() {
        return null;
    }

    private void applyTransitionName(View target) {
        String name = this.getTransitionName();
        if (name == null) {
            name = ResourceUtils.getStringSafe(R.string.transition_film_cover);
        }
        // The name is set before the postponed transition is resumed, so the shared element can be
        // matched when the transition starts.
        ViewCompat.setTransitionName(target, name);
        Context context = target.getContext();
        if (context instanceof Activity) {
            ActivityCompat.startPostponedEnterTransition((Activity)context);
        }

    }

    private void tryStartTransition(SeizeViewHolder holder, SeizePosition holderPosition) {
        if (!this.transitioning) {
            this.transitioning = true;
            this.onStartTransition(holder, holderPosition);
        }

    }

    public TransitionViewHolder(View view) {
        super(view);
    }

    public abstract void onBindData(SeizeViewHolder holder, SeizePosition p);

    public abstract void onStartTransition(SeizeViewHolder holder, SeizePosition p);

    public void onRecycle() {
    }

    @Override
    public final void U(SeizeViewHolder holder, SeizePosition holderPosition) {
        // Clearing the flag lets the next requestTransition run onStartTransition again.
        this.transitioning = false;
        View target = this.getTransitionTarget();
        if (target != null) {
            // Waiting for the next animation frame lets the target be laid out before it is named
            // and the transition resumes.
            target.postOnAnimation(() -> {
                this.applyTransitionName(target);
            });
        } else {
            Context context = this.itemView.getContext();
            if (context instanceof Activity) {
                ActivityCompat.startPostponedEnterTransition((Activity)context);
            }
        }

    }

    public final void requestTransition() {
        this.tryStartTransition(this, this.getSeizePosition());
    }
}
