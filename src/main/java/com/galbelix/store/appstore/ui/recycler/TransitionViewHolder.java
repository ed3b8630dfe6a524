package com.galbelix.store.appstore.ui.recycler;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.a_2;
import androidx.core.g.q;

import com.emotn.browser.R;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.c_2;

public abstract class TransitionViewHolder extends c_2 {
    /**
     * Set on the first request after a bind. U clears it, so each bind allows one
     * onStartTransition.
     */
    private boolean transitioning;

    protected String getTransitionName() {
        return null;
    }

    protected View getTransitionTarget() {
        return null;
    }

    private void applyTransitionName(View target) {
        String name = this.getTransitionName();
        // Subclasses that return null all share the transition_film_cover name.
        if (name == null) {
            name = ResourceUtils.getString(R.string.transition_film_cover);
        }
        q.Z(target, name);
        Context context = target.getContext();
        if (context instanceof Activity) {
            a_2.l((Activity)context);
        }

    }

    private void tryStartTransition(c_2 holder, SeizePosition holderPosition) {
        // Later requests are dropped until the next bind resets the flag.
        if (!this.transitioning) {
            this.transitioning = true;
            this.onStartTransition(holder, holderPosition);
        }

    }

    public TransitionViewHolder(View view) {
        super(view);
    }

    public abstract void onBindData(c_2 holder, SeizePosition p);

    public abstract void onStartTransition(c_2 holder, SeizePosition p);

    public void onRecycle() {
    }

    @Override
    public final void U(c_2 holder, SeizePosition holderPosition) {
        this.transitioning = false;
        View target = this.getTransitionTarget();
        if (target != null) {
            // Deferred to the next animation frame rather than applied during binding.
            target.postOnAnimation(() -> {
                this.applyTransitionName(target);
            });
        } else {
            Context context = this.c.getContext();
            if (context instanceof Activity) {
                a_2.l((Activity)context);
            }
        }

    }

    public final void requestTransition() {
        this.tryStartTransition(this, this.T());
    }
}
