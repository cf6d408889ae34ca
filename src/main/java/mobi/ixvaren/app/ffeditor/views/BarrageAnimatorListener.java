/*
 * Cleans up one barrage item once its animation ends: the item's view is removed from the
 * BarrageView and its line index is freed in usedLines.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.animation.Animator;

class BarrageAnimatorListener implements Animator.AnimatorListener {
    final BarrageView barrageView;
    final BarrageView.BarrageHolder item;

    BarrageAnimatorListener(BarrageView barrageView, BarrageView.BarrageHolder item) {
        this.barrageView = barrageView;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        item.view.clearAnimation();
        barrageView.removeView(item.view);
        // The line index is boxed, so it is removed as a value; on a List, passing a bare int
        // would instead pick removal by position.
        barrageView.usedLines.remove(Integer.valueOf(item.lineIndex));
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
