/*
 * Holds shared interpolator instances and small linear-interpolation helpers.
 */
package ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.TableInterpolator;

public abstract class InterpolatorUtils {
  
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final TableInterpolator accelerateDecelerate = new  TableInterpolator(TableInterpolator.ACCELERATE_DECELERATE_VALUES);
  public static final TableInterpolator accelerate = new  TableInterpolator();
  public static final TableInterpolator decelerate = new  TableInterpolator(TableInterpolator.DECELERATE_VALUES);

  static {
    new DecelerateInterpolator();
  }

  public static float lerp(float start, float stop, float amount) {
    return start + (stop - start) * amount;
  }

  /**
   * Maps amount from the range edge1 to edge2 onto start to stop, and holds the ends outside that
   * range. For example, start 0, stop 10, edges 0.2 and 0.6 with amount 0.4 gives 5.
   */
  public static float lerpClamped(
      float start, float stop, float edge1, float edge2, float amount) {
    if (amount <= edge1) {
      return start;
    } else if (amount >= edge2) {
      return stop;
    } else {
      return lerp(start, stop, (amount - edge1) / (edge2 - edge1));
    }
  }

  /**
   * Only the offset is rounded: fraction 0.25 from 10 to 13 gives 10 + round(0.75) = 11.
   */
  public static int lerpRounded(float fraction, int start, int end) {
    return start + Math.round(fraction * (end - start));
  }
}
