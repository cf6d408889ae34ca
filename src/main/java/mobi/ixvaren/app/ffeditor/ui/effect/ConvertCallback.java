/*
 * Runs when the ffmpeg commands built in EffectPanel.convert finish. It switches playback, the
 * toolbar clip and the activity's current path to the exported file, then posts a Marker event.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import org.greenrobot.eventbus.EventBus;

import mobi.ixvaren.app.ffeditor.events.Marker;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ui.model.MediaEntry;

class ConvertCallback implements CommandRunner.DoneListener {

   private final EffectPanel panel;

   ConvertCallback(EffectPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onDone() {
      panel.videoView.setVideoPath(panel.outputPath);
      // panel.videoPath still holds the pre-export source here, so the entry pairs the old path
      // with the new output.
      MediaEntry source = new MediaEntry(panel.videoPath, panel.outputPath, panel.descriptionResId);
      panel.toolbar.setOnClipChange(source);
      panel.activity.videoPath = panel.outputPath;
      EventBus.getDefault().post(new Marker());
   }
}
