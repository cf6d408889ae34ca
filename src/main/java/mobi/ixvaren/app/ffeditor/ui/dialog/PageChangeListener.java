/*
 * Pager listener that refreshes ResizeDialog's buttons and size estimate whenever a different page
 * becomes selected; the scroll callbacks do nothing.
 */
package mobi.ixvaren.app.ffeditor.ui.dialog;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ResizeDialog dialog;

    PageChangeListener(ResizeDialog resizeDialog) {
        this.dialog = resizeDialog;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // This runs for both the next and the previous buttons' programmatic page changes.
        this.dialog.updateControls();
    }
}
