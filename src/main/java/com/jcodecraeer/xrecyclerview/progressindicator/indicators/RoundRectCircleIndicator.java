/*
 * Draws the same pulsing eight-point ring as its parent, reusing the inherited animators and the
 * scales and alphas arrays, but with rounded bars on a smaller ring.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectCircleIndicator extends CircleDotsIndicator {

  @Override public void draw(Canvas canvas, Paint paint) {
    float radius = getWidth() / 10;

    for (int i = 0; i < 8; i++) {
      canvas.save();

      Point point = computePoint(getWidth(), getHeight(), getWidth() / 2.5f - radius, Math.PI / 4 * i);

      canvas.translate(point.x, point.y);
      canvas.scale(scales[i], scales[i]);
      // Rotating by i·45 degrees matches the ring angle i·π/4, so each bar's long axis points
      // outward. The rect runs from -radius to 1.5·radius, so with radius 10 a bar is 25 long and
      // about 13 tall.
      canvas.rotate(i * 45);

      paint.setAlpha(alphas[i]);

      RectF rect = new RectF(-radius, -radius / 1.5f, radius * 1.5f, radius / 1.5f);
      canvas.drawRoundRect(rect, 5, 5, paint);

      canvas.restore();
    }
  }
}
