/*
 * Provides the shared panel for frame-by-frame video effects: it inflates the effect toolbar,
 * wires its buttons and popups, and runs the export in two stages. startExport hands a subclass
 * filter from createEffect to a StyleFrameTask, and ExportCallback and its runnables drive the
 * progress dialog on the UI thread. When the task completes, FinishRunnable calls convert, which
 * encodes the frame images with ffmpeg; ConvertCallback then switches playback to outputPath.
 * Subclasses supply the filter and a parameter popup, and the package-visible fields let the
 * listener classes read and write panel state.
 */
package mobi.ixvaren.app.ffeditor.ui.effect;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.Style;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand.Builder;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.edit.BaseVideoController;
import mobi.ixvaren.app.ffeditor.ui.edit.ClipSource;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.WakeLockUtils;
import mobi.ixvaren.app.ffeditor.utils.style.StyleFrameTask;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public abstract class EffectPanel extends BaseVideoController {

   /**
    * Created anew for each export in startExport. It is shared with the cancel listener and the
    * progress, finish and error runnables, which all update it.
    */
   SweetAlertDialog progressDialog;
   ViewGroup container;
   /**
    * Export target, refreshed by setSource. It is the ffmpeg output and the path playback switches
    * to afterwards.
    */
   String outputPath;
   PopupWindow fpsPopup;
   protected PopupWindow paramPopup;
   protected TextView titleView;
   private View eventButton;
   private View applyButton;
   private View fpsButton;
   private View paramButton;
   /**
    * Frames per second used both for StyleFrameTask and for ffmpeg's -r; FpsSeekListener keeps
    * user choices between 5 and 25.
    */
   int frameRate = 5;
   /**
    * String resource used as the panel title and dialog title, and passed to CommandRunner and
    * MediaEntry.
    */
   int descriptionResId;
   /**
    * setupParamPopup is abstract and called here, so each subclass override runs before that
    * subclass's own field initializers and constructor body.
    */
   public EffectPanel(VideoActivity activity, ViewGroup container, CustVideoView video, String source, int description) {

      super(activity, video, source);
      this.container = container;
      this.title = activity.getString(description);
      descriptionResId = description;
      setupViews();
      setupHook();
      loadVideo(source);
      setupFpsPopup();
      setupParamPopup();
      applyTitle();
   }

   public abstract void setupParamPopup();

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Hides the panel and deletes the frame images that convert reads from image_caches.
      container.setVisibility(View.GONE);
      AppHelper.clearDirectory("image_caches");
   }

   private void setupViews() {

      // Removes whatever panel was shown before, so only this layout occupies the container.
      container.removeAllViews();
      LayoutInflater inflater = activity.getLayoutInflater();
      inflater.inflate(R.layout.ctl_stylize, container);
      container.setVisibility(View.VISIBLE);
      // Buttons are looked up on the whole activity, not the container, so these ids must resolve
      // to the intended views in the activity's tree.
      eventButton = activity.findViewById(R.id.btnBarEvent);
      applyButton = activity.findViewById(R.id.btnBarApply);
      fpsButton = activity.findViewById(R.id.insertion2Button);
      paramButton = activity.findViewById(R.id.insertion3Button);
      titleView = activity.findViewById(R.id.insertionTitle);
      titleView.setText(R.string.txt_style_notice);
      eventButton.setOnClickListener(new EventClickListener(this));
      applyButton.setOnClickListener(new ApplyClickListener(this));
      fpsButton.setOnClickListener(new FpsPopupClickListener(this));
      paramButton.setOnClickListener(new ParamPopupClickListener(this));
   }

   final void startExport() {

      // ExportCallback releases this wake lock on completion or on error.
      WakeLockUtils.acquire(activity);
      // createEffect is called once per export, so slider changes made while the task runs do not
      // alter this filter. ExportCallback takes its start time here, just before the task starts.
      StyleFrameTask task = new StyleFrameTask(activity, videoPath, frameRate, createEffect(), new ExportCallback(this));

      progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
      // Back press cannot close the dialog; only the cancel button wired below can.
      progressDialog.setCancelable(false);
      progressDialog.setCancelText(activity.getString(R.string.btn_processing));
      progressDialog.setTitleText(activity.getString(descriptionResId));
      progressDialog.setCancelClickListener(new CancelDialogListener(this, task));
      // progressDialog.getProgressHelper() style Style.CUBE_GRID: SweetAlert 1.3 (served) has no SpinKit style; its ProgressWheel spins as is.
      progressDialog.show();
      // Started only after progressDialog is assigned, because the callback's runnables write to
      // it.
      task.start();
   }

   public abstract com.cv4j.core.filters.CommonFilter createEffect();

   // Encodes the styled frames into a video; when the source has audio, its audio track is copied back in.
   final void convert() {

      // Android reports this key as "yes" when the file has an audio track.
      String locatedMetadata = AppHelper.getMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
      // Intermediate frames-only video, used only when audio has to be muxed back in.
      String locatedPath = AppHelper.buildVideoExportPath(activity, videoPath, "img2v", null);
      // With audio, frames are encoded to an intermediate file that a second command muxes with
      // the source audio into outputPath. Without audio, they go straight to outputPath.
      String copyFrom = "yes".equalsIgnoreCase(locatedMetadata) ? locatedPath : outputPath;
      // The builder gets the player's duration divided by 1000; the mux builder below gets the
      // same value.
      Builder overlayCommandBuilder = new Builder(videoView.getDuration() / 1000F);
      // Same rate as given to StyleFrameTask, so each image lasts 1/frameRate seconds; at 5 fps,
      // 50 images make 10 seconds.
      overlayCommandBuilder.option("-r", "" + frameRate);
      // An ffmpeg numbered image sequence with five-digit zero padding, such as style00001.png,
      // read from the directory onDestroy clears.
      String filePath = AppUtils.getFilesDirectoryPath(activity, "image_caches") + "/style%05d.png";
      overlayCommandBuilder.input(filePath);
      overlayCommandBuilder.option("-b", "1000k");
      overlayCommandBuilder.option("-pix_fmt", "yuv420p");
      FFmpegCommand payload = overlayCommandBuilder.output(copyFrom, title + activity.getString(R.string.txt_overlay_builder_title));
      if ("yes".equalsIgnoreCase(locatedMetadata)) {
         Builder copyCommandBuilder = new FFmpegCommand.Builder(videoView.getDuration() / 1000F);
         copyCommandBuilder.input(locatedPath);
         copyCommandBuilder.input(videoPath);
         // Video comes from the first input, the intermediate file, and audio from the second, the
         // original source.
         copyCommandBuilder.option("-map", "0:v");
         copyCommandBuilder.option("-map", "1:a");
         // The mux command is appended to the encode command, so the runner receives both in one
         // payload.
         payload.append(copyCommandBuilder.output(outputPath, title + activity.getString(R.string.txt_copy_builder_title)));
      }
      CommandRunner runner = new CommandRunner(activity, new ConvertCallback(this));
      // ConvertCallback.onDone switches playback and the activity to outputPath.
      runner.run(payload, outputPath, descriptionResId);
   }

   private void setupHook() {

   }


   /**
    * The frame-rate slider spans 0 to 25, and FpsSeekListener raises user values below 5 back to
    * 5.
    */
   private void setupFpsPopup() {

      View layout_param = activity.getLayoutInflater().inflate(R.layout.inc_numeric_settings, null, false);
      int w = DimensionUtils.getScreenWidth(activity);
      int h = DimensionUtils.dpToPx(activity.getResources(), 80);
      SeekBar valueSeeker = layout_param.findViewById(R.id.sldInput);
      TextView labelView = layout_param.findViewById(R.id.lblTitle);
      labelView.setText("帧率");
      final TextView valueView = layout_param.findViewById(R.id.lblValue);
      valueView.setText("" + frameRate);
      TextView unitView = layout_param.findViewById(R.id.lblUnit);
      unitView.setText("帧/秒");
      valueSeeker.setMax(25);
      // frameRate already holds 5 here, because EffectPanel's own field initializers run before
      // its constructor body.
      valueSeeker.setProgress(frameRate);
      valueSeeker.setOnSeekBarChangeListener(new FpsSeekListener(this, valueView));
      fpsPopup = new PopupWindow(layout_param, w, h, false);
      fpsPopup.setOutsideTouchable(true);
      fpsPopup.setTouchable(true);
      fpsPopup.setBackgroundDrawable(new ColorDrawable());
      fpsPopup.setAnimationStyle(R.style.AnimPopup);
   }

   @Override
   public void setSource(ClipSource source) {

      super.setSource(source);
      // outputPath is the export target derived from the current source, so it is refreshed
      // whenever the source changes.
      outputPath = resolvePath(videoPath);
   }
}
