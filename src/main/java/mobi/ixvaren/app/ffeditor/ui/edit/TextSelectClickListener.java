/*
 * Makes the tapped TouchText the panel's current textView; the cast expects this listener only on
 * TouchText views.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.view.View;

import mobi.ixvaren.app.ffeditor.views.TouchText;

class TextSelectClickListener implements View.OnClickListener {
    final AddTextClick owner;

    TextSelectClickListener(AddTextClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.panel.textView = (TouchText) view;
    }
}
