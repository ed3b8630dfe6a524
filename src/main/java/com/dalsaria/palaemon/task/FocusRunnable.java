package com.dalsaria.palaemon.task;

import com.dalsaria.palaemon.view.PalaemonFocusView;

import java.lang.ref.WeakReference;

/**
 * Selects the view (which starts its marquee) if it is still alive.
 */
public class FocusRunnable implements Runnable {
    private final WeakReference<PalaemonFocusView> viewRef;

    public FocusRunnable(WeakReference<PalaemonFocusView> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        PalaemonFocusView view = viewRef.get();
        if (view != null) {
            view.setSelected(true);
        }
    }
}
