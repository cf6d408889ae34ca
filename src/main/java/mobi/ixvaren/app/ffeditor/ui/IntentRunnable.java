package mobi.ixvaren.app.ffeditor.ui;

import android.content.Intent;

class IntentRunnable implements Runnable {
  final VideoActivity activity;
  final Intent intent;

  IntentRunnable(VideoActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run() {
    // Cleared before handling, so anything handleSharedIntent stores there is kept.
    activity.pendingPermissionAction = null;
    activity.handleSharedIntent(intent);
  }
}
