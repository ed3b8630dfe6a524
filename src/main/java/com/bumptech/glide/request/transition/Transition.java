package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

/**
 * A general interface for animating the loading of a resource into a target.
 *
 * @param <R> The type of resource that will be set on the target.
 */
public interface Transition<R> {
  /**
   * Returns true when the implementation has put the resource on the target through the adapter.
   */
  boolean transition(R current, ViewAdapter adapter);

  interface ViewAdapter {
    void setDrawable(Drawable drawable);

    Drawable getCurrentDrawable();
  }
}
