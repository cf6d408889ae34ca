/*
 * Click handler that adds a new text overlay. Each click builds a TouchText that is as wide as the
 * screen minus 50dp and panel.maxTextSize tall, wires its delete and select listeners, adds it to
 * the panel's overlay layout and makes it the panel's current text view.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;
import android.widget.RelativeLayout;

import mobi.ixvaren.app.ffeditor.views.TouchText;
import mobi.ixvaren.app.lib.DimensionUtils;

class AddTextClick implements View.OnClickListener {
    final TextOverlayPanel panel;

    AddTextClick(TextOverlayPanel textOverlayPanel) {
        this.panel = textOverlayPanel;
    }

    @Override
    public void onClick(View v) {
        TouchText textView = new TouchText(this.panel.activity);
        // Width example: a 1080px-wide screen at 3x density loses 150px for the 50dp, so the text
        // view is 930px wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtils.getScreenWidth(this.panel.activity) - DimensionUtils.dpToPx(this.panel.activity.getResources(), 50), this.panel.maxTextSize);
        // New text starts centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        textView.setOnDeleteClickLister(new RemoveTextListener(this));
        textView.setOnClickListener(new TextSelectClickListener(this));
        this.panel.overlayLayout.addView(textView);
        // Assigned last, so later edits on the panel act on this newest overlay.
        this.panel.textView = textView;
    }
}
