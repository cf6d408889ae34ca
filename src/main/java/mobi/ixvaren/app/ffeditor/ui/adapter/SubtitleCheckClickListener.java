/*
 * Toggles the single checked subtitle in SubtitleAdapter. It updates selectedPosition and this
 * holder's icon directly, without a rebind, and tells the optional check listener.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.view.View;
import android.widget.Toast;

import mobi.ixvaren.app.ffeditor.R;

class SubtitleCheckClickListener implements View.OnClickListener {
  final SubtitleAdapter adapter;
  final int position;
  final SubtitleAdapter.SubtitleViewHolder holder;

  SubtitleCheckClickListener(SubtitleAdapter adapter, int position, SubtitleAdapter.SubtitleViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // No row is checked yet, so this row becomes the checked one and the listener receives true.
    if (adapter.selectedPosition < 0) {
      adapter.selectedPosition = this.position;
      holder.checkIcon.setImageResource(R.drawable.ic_finished_white);

      if (adapter.checkListener != null) {
        adapter.checkListener.onCheckChanged(this.position, true);
      }
    } else {
      // Clicking the checked row again unchecks it; the listener is told false before the field
      // goes back to -1.
      if (this.position == adapter.selectedPosition) {
        if (adapter.checkListener != null) {
          adapter.checkListener.onCheckChanged(this.position, false);
        }
        holder.checkIcon.setImageResource(R.drawable.ic_finished);
        adapter.selectedPosition = -1;
      } else {
        // Another row is already checked, so the request is refused with a toast and nothing
        // changes.
        Toast.makeText(adapter.context, "请保存或取消当前正在修改的字幕", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
