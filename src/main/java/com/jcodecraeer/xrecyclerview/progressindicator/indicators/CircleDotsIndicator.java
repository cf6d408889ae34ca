/*
 * Draws a ring of eight dots that pulse in size and opacity one after another. createAnimators
 * starts two looping animators per dot, which write into the shared scales and alphas arrays. draw
 * reads those arrays on each pass to scale and fade every dot, and computePoint turns a ring angle
 * into canvas coordinates.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleDotsIndicator extends BaseIndicator {

  /**
   * Per-dot scale factors and alpha values, indexed by dot 0 to 7. They start fully sized and
   * opaque, and the subclass's draw reads them too.
   */
  float[] scales = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
  int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

  @Override public void draw(Canvas canvas, Paint paint) {
    float radius = getWidth() / 10;

    for (int i = 0; i < 8; i++) {
      // Saving and restoring around each dot stops the translate and scale from piling up onto the
      // next dot. Scaling after translating shrinks the dot about its own centre.
      canvas.save();

      // Dot i sits at angle i·π/4 on a circle whose radius is half the width minus the dot radius,
      // so the dots reach the edge. For a 100 by 100 view: dot radius 10, ring 40, and dot 2
      // (angle π/2) lands at (50, 90), below the centre, because canvas y grows downward.
      Point point = computePoint(getWidth(), getHeight(), getWidth() / 2 - radius, Math.PI / 4 * i);

      canvas.translate(point.x, point.y);
      canvas.scale(scales[i], scales[i]);

      paint.setAlpha(alphas[i]);

      canvas.drawCircle(0, 0, radius, paint);

      canvas.restore();
    }
  }

  Point computePoint(int layoutWidth, int layoutHeight, float r, double a) {
    double rx = Math.cos(a) * r;
    double ry = Math.sin(a) * r;

    // layoutWidth / 2 is integer division, so an odd width of 101 gives a centre x of 50.
    return new Point((float) (layoutWidth / 2 + rx), (float) (layoutHeight / 2 + ry));
  }

  @Override public List<Animator> createAnimators() {
    List<Animator> animators = new ArrayList<>();
    int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};

    for (int i = 0; i < 8; i++) {
      final int index = i;

      ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
      scaleAnim.setDuration(1000);
      scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
      // Dot i starts delays[i] ms late, so dot 3 lags dot 0 by 360 ms and the pulse travels round
      // the ring.
      scaleAnim.setStartDelay(delays[i]);
      scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          scales[index] = (float) animation.getAnimatedValue();
          postInvalidate();
        }
      });
      // The animators are started here as well as returned in the list.
      scaleAnim.start();

      ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
      alphaAnim.setDuration(1000);
      alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
      alphaAnim.setStartDelay(delays[i]);
      // Only the scale listener requests a redraw. The alpha value is picked up by that same
      // redraw, because both animators share the same delay and duration.
      alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          alphas[index] = (int) animation.getAnimatedValue();
        }
      });
      alphaAnim.start();

      animators.add(scaleAnim);
      animators.add(alphaAnim);
    }

    return animators;
  }

  final class Point {
    public float x;
    public float y;

    public Point(float x, float y) {

      this.x = x;
      this.y = y;
    }
  }
}
