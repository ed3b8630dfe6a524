/*
 * Static helpers for view animations: alpha fades, scale-up and scale-down with optional
 * translation, a quick bounce, and shakes. The scale helpers all funnel into
 * animateScaleTranslate, which uses the class-wide 300 ms duration and one shared, lazily created
 * accelerate-decelerate interpolator. fadeAnimate keeps its last set in a static field, so a new
 * fade first ends the previous one on whichever view it ran.
 */
package com.galbelix.store.appstore.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class AnimationUtils2 {
  private static AnimatorSet currentSet;
  /**
   * Target factor for scaleIn and starting factor for scaleOut: 1.15 is 115% of normal size.
   */
  private static float scaleFactor = 1.15f;
  private static int duration = 300;
  private static Interpolator interpolator;

  public static AnimatorSet fadeAnimate(View view, float from, float to, int duration) {
    if (currentSet != null) {
      // end() jumps the previous fade to its final alpha instead of leaving it part-way.
      currentSet.end();
      currentSet = null;
    }
    view.clearAnimation();
    currentSet = new AnimatorSet();
    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", from, to);
    currentSet.play(alpha);
    currentSet.setDuration(duration);
    currentSet.start();
    return currentSet;
  }

  public static void scaleIn(View view) {
    scaleInTo(view, scaleFactor);
  }

  public static void scaleInTo(View view, float to) {
    scaleInWithOffset(view, to, 0, 0);
  }

  public static void scaleInWithOffset(View view, float to, int offX, int offY) {
    // Scales from 1 to the target while translating from 0 to the offset; with zero offsets only
    // the scale animates.
    animateScaleTranslate(view, 1f, to, 0, offX, 0, offY, true);
  }

  public static int getDuration() {
    return duration;
  }

  public static Interpolator getInterpolator() {
    if (interpolator == null) {
      interpolator = new AccelerateDecelerateInterpolator();
    }
    return interpolator;
  }

  public static void bounceScale(View view, float startScale, float endScale) {
    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofFloat("scaleX", startScale, endScale),
        PropertyValuesHolder.ofFloat("scaleY", startScale, endScale));
    // Ease-out curve t*(2-t): at half the time, t=0.5, the scale has covered 0.75 of its change.
    anim.setInterpolator($ -> $ * (2 - $));
    anim.setDuration(200).start();
  }

  /**
   * Translation runs from the toX/toY argument to the fromX/fromY argument, each passed through
   * ResourceUtils; an axis whose two values are equal gets no animator.
   */
  private static void animateScaleTranslate(View view, float scaleFrom, float scaleTo,
      int toX, int fromX, int toY, int fromY, boolean useInterpolator) {
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo);

    ObjectAnimator translateX = null;
    ObjectAnimator translateY = null;

    if (toX != fromX) {
      translateX = ObjectAnimator.ofFloat(view, "translationX", ResourceUtils.scaleWidth(toX),
          ResourceUtils.scaleWidth(fromX));
    }
    if (toY != fromY) {
      translateY = ObjectAnimator.ofFloat(view, "translationY", ResourceUtils.scaleHeight(toY),
          ResourceUtils.scaleHeight(fromY));
    }

    AnimatorSet animatorSet = new AnimatorSet();

    animatorSet.setDuration(duration);
    if (useInterpolator) {
      animatorSet.setInterpolator(getInterpolator());
    }

    // Only the non-null animators are passed to playTogether, so scale runs alone, with one axis,
    // or with both.
    if (translateX == null && translateY == null) {
      animatorSet.playTogether(scaleX, scaleY);
    } else {
      if (translateX == null) {
        animatorSet.playTogether(scaleX, scaleY, translateY);
      } else if (translateY == null) {
        animatorSet.playTogether(scaleX, scaleY, translateX);
      } else {
        animatorSet.playTogether(scaleX, scaleY, translateX, translateY);
      }
    }
    animatorSet.start();
  }

  public static void scaleOut(View view) {
    scaleOutTo(view, scaleFactor);
  }

  public static void scaleOutTo(View view, float from) {
    scaleOutWithOffset(view, from, 0, 0);
  }

  public static void scaleOutWithOffset(View view, float from, int offX, int offY) {
    // Mirror of scaleInWithOffset: scales from the given factor back to 1 and moves from the
    // offset back to 0.
    animateScaleTranslate(view, from, 1f, offX, 0, offY, 0, true);
  }

  /**
   * 对View左右来回抖动
   */
  public static void shakeX(View view) {
    if (view == null) return;
    int shift = ResourceUtils.scaleWidth(10);
    // Nine keyframes give eight steps of about 56 ms across 450 ms, swinging twice to each side of
    // the rest position.
    ObjectAnimator.ofFloat(view, "translationX", 0, -shift, 0, shift, 0, -shift, 0, shift, 0)
                  .setDuration(450)
                  .start();
  }

  public static void shakeY(View view) {
    if (view == null) return;
    int shift = ResourceUtils.scaleWidth(10);
    ObjectAnimator.ofFloat(view, "translationY", 0, -shift, 0, shift, 0, -shift, 0, shift, 0)
                  .setDuration(450)
                  .start();
  }
}
