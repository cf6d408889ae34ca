/*
 * Moves the TrimPanel playhead on each animation frame by copying the animator's current Integer
 * value into the held layout params' left margin.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FrameLayout.LayoutParams layoutParams;
    final TrimPanel owner;

    MarginAnimatorListener(TrimPanel trimPanel, FrameLayout.LayoutParams layoutParams) {
        this.owner = trimPanel;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.layoutParams.leftMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // The params are set again because changing the margin field alone does not make the view
        // lay out anew.
        this.owner.playhead.setLayoutParams(this.layoutParams);
    }
}
