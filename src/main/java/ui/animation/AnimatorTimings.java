/*
 * Reads an animator resource, or a list of ObjectAnimators, and records two things for each
 * animated property name: its value holders and a PropertyTiming with start delay, duration,
 * interpolator, repeat count and repeat mode. equals and hashCode use only the timings map, so two
 * instances whose timings match are equal even when their values differ.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import collection.SimpleMap;

public final class AnimatorTimings {
  
  /**
   * Maps each property name to its PropertyTiming.
   */
  public final SimpleMap timings = new SimpleMap(0);

  
  /**
   * Maps each property name to the array returned by getValues.
   */
  public final SimpleMap values = new SimpleMap(0);

  /**
   * Returns null when inflation gives null or anything throws. A set is unpacked one level through
   * getChildAnimations, so a nested AnimatorSet child makes fromAnimators throw
   * IllegalArgumentException, which is caught here and also yields null.
   */
  public static AnimatorTimings fromResource(Context context, int animatorResId) {
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, animatorResId);
      if (animator instanceof AnimatorSet) {
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      } else {
        return null;
      }
    } catch (Exception e) {
      Integer.toHexString(animatorResId);
      return null;
    }
  }

  public static AnimatorTimings fromAnimators(ArrayList<Animator> animators) {
    AnimatorTimings animatorTimings = new AnimatorTimings();
    int size = animators.size();
    for (int i = 0; i < size; i++) {
      Animator animator = animators.get(i);
      if (animator instanceof ObjectAnimator) {
        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
        // If two animators target the same property, the later one replaces the earlier in both
        // maps.
        animatorTimings.values.put(
                objectAnimator.getPropertyName(), objectAnimator.getValues());
        String target = objectAnimator.getPropertyName();
        long startDelay = objectAnimator.getStartDelay();
        long duration = objectAnimator.getDuration();
        TimeInterpolator timeInterpolator = objectAnimator.getInterpolator();
        // Platform interpolators are swapped for the table-based equivalents
        if (timeInterpolator instanceof AccelerateDecelerateInterpolator || timeInterpolator == null) {
          timeInterpolator = InterpolatorUtils.accelerateDecelerate;
        } else if (timeInterpolator instanceof AccelerateInterpolator) {
          timeInterpolator = InterpolatorUtils.accelerate;
        } else if (timeInterpolator instanceof DecelerateInterpolator) {
          timeInterpolator = InterpolatorUtils.decelerate;
        }
        PropertyTiming timing = new PropertyTiming();
        timing.repeatCount = 0;
        timing.repeatMode = ValueAnimator.RESTART;
        timing.startDelay = startDelay;
        timing.duration = duration;
        timing.interpolator = timeInterpolator;
        timing.repeatCount = objectAnimator.getRepeatCount();
        timing.repeatMode = objectAnimator.getRepeatMode();
        animatorTimings.timings.put(target, timing);
      } else {
        // A single child that is not an ObjectAnimator aborts the whole build.
        throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
      }
    }
    return animatorTimings;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AnimatorTimings)) {
      return false;
    }
    return timings.equals(((AnimatorTimings) other).timings);
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @Override
  public String toString() {
    return "\n"
        + getClass().getName()
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}\n";
  }
}
