/*
 * Adapter that fires the transition of each bound TransitionViewHolder, deferring it while the
 * list or its enclosing vertical grid is scrolling. setTrackingEnabled(true) must be called before
 * the adapter is attached, because onAttachedToRecyclerView installs the scroll and attach
 * listeners only when the tracking set exists. Bound holders are kept in that set, and when
 * scrolling stops a delayed runnable requests transitions for all of them. The single scrollState
 * field is shared by the list's own scroll events and those of the enclosing grid.
 */
package com.galbelix.store.appstore.ui.recycler;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.palaemon.leanback.HorizontalGridView;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.wangjie.seizerecyclerview.a_2;
import com.wangjie.seizerecyclerview.SeizeViewHolder;
import com.wangjie.seizerecyclerview.e_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransitionScrollHelper extends a_2 {
    private RecyclerView recyclerView;
    private int scrollState;
    /**
     * Null while tracking is off. In that case holders request their transition as soon as they
     * are bound.
     */
    private Set<TransitionViewHolder> transitionViews;
    private TransitionRunnable transitionRunnable;
    private RecyclerView.OnScrollListener scrollListener;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Only a HorizontalGridView looks for a parent. It walks up its ancestors and returns the
     * first VerticalGridView, or null if there is none.
     */
    private RecyclerView findParentRecyclerView(View view) {
        if (!(view instanceof HorizontalGridView)) {
            return null;
        } else {
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof VerticalGridView) {
                    return (RecyclerView) parent;
                }
            }

            return null;
        }
    }

    private boolean isScrolling() {
        // Reports scrolling when the last recorded state is non-zero. Otherwise it checks the
        // enclosing grid, if there is one, for a non-zero scroll state.
        if (this.scrollState == 0) {
            RecyclerView collection = this.recyclerView;
            if (collection == null || collection.getScrollState() == 0) {
                return false;
            }
        }

        return true;
    }

    public static TransitionScrollHelper create(e_2 appenderAdapter) {
        TransitionScrollHelper transitionScrollHelper = new TransitionScrollHelper();
        transitionScrollHelper.L(appenderAdapter);
        return transitionScrollHelper;
    }

    // Starts the pending transitions shortly after scrolling has stopped.
    public RecyclerView.OnScrollListener getScrollListener() {
        // Created lazily and reused, so each remove/add pair acts on the same instance and the
        // listener is never registered twice.
        if (this.scrollListener == null) {
            this.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // The state is recorded from whichever RecyclerView sent the event.
                    TransitionScrollHelper.this.scrollState = newState;
                    if (!TransitionScrollHelper.this.isScrolling()) {
                        // Cancelling first means repeated idle events only run the transitions
                        // once. Example: idle at 0 ms and again at 80 ms gives a single run at 230
                        // ms.
                        view.removeCallbacks(TransitionScrollHelper.this.transitionRunnable);
                        // The runnable is built once and captures the tracking set that exists at
                        // that moment.
                        if (TransitionScrollHelper.this.transitionRunnable == null) {
                            TransitionScrollHelper.this.transitionRunnable = new TransitionRunnable(TransitionScrollHelper.this.transitionViews);
                        }

                        view.postDelayed(TransitionScrollHelper.this.transitionRunnable, 150L);
                    }
                }
            };
        }

        return this.scrollListener;
    }

    public View.OnAttachStateChangeListener getAttachListener() {
        if (this.attachListener == null) {
            this.attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener is attached to this adapter's own RecyclerView. Attaching to
                    // the window is the first point at which its enclosing vertical grid can be
                    // found.
                    TransitionScrollHelper.this.recyclerView = TransitionScrollHelper.this.findParentRecyclerView(v);
                    if (TransitionScrollHelper.this.recyclerView != null) {
                        // Removing before adding keeps exactly one registration after repeated
                        // attaches.
                        TransitionScrollHelper.this.recyclerView.removeOnScrollListener(TransitionScrollHelper.this.scrollListener);
                        TransitionScrollHelper.this.recyclerView.addOnScrollListener(TransitionScrollHelper.this.scrollListener);
                    }

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (TransitionScrollHelper.this.recyclerView != null) {
                        TransitionScrollHelper.this.recyclerView.removeOnScrollListener(TransitionScrollHelper.this.scrollListener);
                        TransitionScrollHelper.this.recyclerView = null;
                    }
                    // The parent's idle event no longer arrives, so a scroll in progress ends here.
                    TransitionScrollHelper.this.scrollState = 0;

                }
            };
        }

        return this.attachListener;
    }

    public TransitionScrollHelper() {
    }

    @Override
    public void onBindViewHolder(SeizeViewHolder holder, int index, List<Object> payloads) {
        super.onBindViewHolder(holder, index, payloads);
        if (holder instanceof TransitionViewHolder) {
            TransitionViewHolder viewHolder = (TransitionViewHolder) holder;
            // The holder is tracked before the scroll check, so if scrolling is under way the idle
            // runnable will pick it up later.
            viewHolder.onBindData(viewHolder, viewHolder.getSeizePosition());
            if (this.transitionViews != null) {
                this.transitionViews.add(viewHolder);
                if (!this.isScrolling()) {
                    viewHolder.requestTransition();
                }
            } else {
                viewHolder.requestTransition();
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an item keeps its id only while its position stays the
        // same.
        return (long)position;
    }

    @Override
    public void onViewRecycled(SeizeViewHolder holder) {
        super.onViewRecycled(holder);
        // The holder is dropped from the set so the idle runnable does not touch recycled views.
        if (holder instanceof TransitionViewHolder) {
            ((TransitionViewHolder) holder).onRecycle();
            if (this.transitionViews != null) {
                this.transitionViews.remove(holder);
            }
        }

    }

    public void setTrackingEnabled(boolean enabled) {
        if (enabled) {
            this.transitionViews = new HashSet();
        } else {
            this.transitionViews = null;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.transitionViews != null) {
            RecyclerView.OnScrollListener scrollCallback = this.getScrollListener();
            View.OnAttachStateChangeListener listener = this.getAttachListener();
            recyclerView.removeOnScrollListener(scrollCallback);
            recyclerView.addOnScrollListener(scrollCallback);
            recyclerView.removeOnAttachStateChangeListener(listener);
            recyclerView.addOnAttachStateChangeListener(listener);
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holds the tracking set through a WeakReference, so a posted runnable does not keep the set
     * alive. If the set has been collected, run does nothing.
     */
    private static class TransitionRunnable implements Runnable {
        private WeakReference<Set<TransitionViewHolder>> viewsRef;

        public TransitionRunnable(Set<TransitionViewHolder> viewHolders) {
            this.viewsRef = new WeakReference(viewHolders);
        }

        @Override
        public void run() {
            Set<TransitionViewHolder> viewHolders = (Set) this.viewsRef.get();
            if (viewHolders != null) {
                // Each holder's own transitioning flag stops a transition that has already started
                // from starting again.
                for (TransitionViewHolder holder : viewHolders) {
                    holder.requestTransition();
                }
            }

        }
    }
}
