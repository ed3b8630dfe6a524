/*
 * Animates a newly loaded Drawable over whatever the view currently shows. It wraps the old and
 * new drawables in a TransitionDrawable that fades between them over the given milliseconds; the
 * adapter supplies the old drawable and receives the combined one.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 图片交叉渐变处理
 */
public class DrawableCrossFadeTransition implements Transition<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;

  public DrawableCrossFadeTransition(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  @Override
  public boolean transition(Drawable current, ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();
    // Without a previous drawable, fade in from a transparent one.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }

    TransitionDrawable result = new TransitionDrawable(new Drawable[] { previous, current });
    // When false, the new layer fades in over the old one, which stays fully drawn; when true, the
    // old layer also fades out.
    result.setCrossFadeEnabled(crossFadeEnabled);
    result.startTransition(duration);
    adapter.setDrawable(result);
    // Always true, since the drawable is always set through the adapter here.
    return true;
  }
}
