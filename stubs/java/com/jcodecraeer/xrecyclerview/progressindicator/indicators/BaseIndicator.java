// Stand-in for the unserved XRecyclerView library's indicator base class, named as the two indicators
// in src/ (same package) extend it: draws into a target view, whose size it reports and which it
// redraws.
package com.jcodecraeer.xrecyclerview.progressindicator.indicators;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class BaseIndicator {
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target == null ? 0 : target.getWidth();
    }

    public int getHeight() {
        return target == null ? 0 : target.getHeight();
    }

    public void postInvalidate() {
        if (target != null) {
            target.postInvalidate();
        }
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();
}
