/*
 * Builds Drawable transitions for image loads: a result served from the in-memory cache gets no
 * animation, and any other source gets a cross-fade. The Builder collects the fade duration and
 * the cross-fade flag. The factory creates one DrawableCrossFadeTransition on first need and hands
 * that same instance out for every later non-memory load.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * 图片交叉渐变
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;

  /**
   * Built lazily by getTransition and then reused; it holds only the duration and flag, so one
   * instance can serve every load.
   */
  private DrawableCrossFadeTransition transition;

  protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  private Transition<Drawable> getTransition() {
    if (transition == null) {
      transition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
    }
    return transition;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // A memory-cache hit gets NoTransition, so an image already in memory shows at once;
    // isFirstResource is not consulted.
    return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : getTransition();
  }

  public static class Builder {
    private final int duration;
    /**
     * Left false unless setCrossFadeEnabled is called before build.
     */
    private boolean crossFadeEnabled;

    public Builder(int duration) {
      this.duration = duration;
    }

    public CrossFadeFactory build() {
      return new CrossFadeFactory(duration, crossFadeEnabled);
    }

    public Builder setCrossFadeEnabled(boolean crossFadeEnabled) {
      this.crossFadeEnabled = crossFadeEnabled;
      return this;
    }
  }
}
