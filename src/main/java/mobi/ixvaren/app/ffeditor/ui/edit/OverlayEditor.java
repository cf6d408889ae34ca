/*
 * Lets the user place picture-in-picture image and video overlays on a video and renders them with
 * ffmpeg inside a chosen time window. The constructor inflates the control bar, lays a
 * RelativeLayout over the player, and builds a popup with a 15-frame thumbnail strip whose border
 * drags set startMs and endMs. Picker results add TouchViews to that layer. export flattens the
 * layer to a PNG and overlays it, then adds two passes per VideoClip: a rotate and scale onto
 * green, and a chroma-key overlay at the clip's position. Each pass reads the previous pass's
 * output. onDestroy removes the layer and clears both handlers.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.edit.ClipSource;
import mobi.ixvaren.app.ffeditor.ui.model.VideoClip;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.views.ThumbnailView;
import mobi.ixvaren.app.ffeditor.views.TouchView;
import mobi.ixvaren.app.ffeditor.views.VideoSplitter;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.file.FileInfo;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class OverlayEditor extends BaseVideoController {
    private ViewGroup parentView;
    int keyframeInterval = 25;
    ViewGroup controlsContainer;
    /**
     * Path of the latest rendered file: export resets it to videoPath and moves it forward pass by
     * pass, so at the end it holds the last pass's output.
     */
    String outputPath;
    PopupWindow thumbPopup;
    RelativeLayout overlayLayer;
    Handler thumbHandler;
    /**
     * Selected overlay window in milliseconds; startMs stays 0 and endMs stays the full duration
     * until a strip border moves.
     */
    int startMs;
    int endMs;
    VideoSplitter progressView;
    private View popupButton;
    private View imageButton;
    private View videoButton;
    private View deleteButton;
    private View confirmButton;
    /**
     * Video overlays; export renders each with its own two ffmpeg passes, and layer children
     * beyond this count mean an image pass is needed.
     */
    List<VideoClip> clips;
    Handler uiHandler;
    Runnable progressTicker;
    String sourcePath;
    private int pipWidth;
    int pipMargin;

    public OverlayEditor(VideoActivity videoActivity, CustVideoView videoView, ViewGroup toolbarContainer,
                         ViewGroup resultsContainer, String sourcePath) {
        super(videoActivity, videoView, sourcePath);
        this.clips = new ArrayList<>();
        this.thumbHandler = new PopupThumbnailHandler(this);
        this.uiHandler = new Handler();
        this.progressTicker = new ProgressTickRunnable(this);
        this.parentView = resultsContainer;
        this.controlsContainer = toolbarContainer;
        this.title = videoActivity.getString(R.string.tool_pip);
        // getDimension gives device pixels, cast to int; pipMargin must be set before
        // initOverlayLayer reads it.
        this.pipWidth = (int) videoActivity.getResources().getDimension(R.dimen.pip_width);
        this.pipMargin = (int) videoActivity.getResources().getDimension(R.dimen.pip_margin);
        // endMs must hold the full duration before initPopup writes it into the end label.
        this.endMs = videoView.getDuration();
        applyTitle();
        initButtons();
        initOverlayLayer();
        initPopup();
        loadVideo(sourcePath);
        videoActivity.invalidateOptionsMenu();
        // Starts the tick on uiHandler; onPause clears it and onStop posts it again.
        this.uiHandler.post(this.progressTicker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.parentView.removeView(this.overlayLayer);
        this.controlsContainer.setVisibility(View.GONE);
        // A null token removes every pending message and runnable, so no thumbnail delivery or
        // tick runs against the removed layer.
        this.thumbHandler.removeCallbacksAndMessages((Object) null);
        this.uiHandler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.uiHandler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * Loops playback inside the selection: with a window of 2000 to 8000, position 8010 seeks back
     * to 2000.
     */
    void restartIfPastEnd() {
        if (((long) this.videoView.getCurrentPosition()) >= ((long) this.endMs)) {
            this.videoView.seekTo(this.startMs);
        }
    }

    private void addImageOverlay(String str) {
        TouchView touchView = new TouchView(this.activity);
        touchView.setImage(str);
        addOverlayView(touchView);
    }

    private void initButtons() {
        // Clearing first keeps repeated setup from stacking a second copy of the controls.
        this.controlsContainer.removeAllViews();
        this.activity.getLayoutInflater().inflate(R.layout.overlay_controls, this.controlsContainer);
        this.controlsContainer.setVisibility(View.VISIBLE);
        this.popupButton = this.activity.findViewById(R.id.onTime);
        this.imageButton = this.activity.findViewById(R.id.imageButton);
        this.videoButton = this.activity.findViewById(R.id.videoButton);
        this.deleteButton = this.activity.findViewById(R.id.closeBtn2);
        this.confirmButton = this.activity.findViewById(R.id.onOk);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.confirmButton.setOnClickListener(new ConfirmEditClickListener(this));
        this.popupButton.setOnClickListener(new PopupClickListener(this));
        this.imageButton.setOnClickListener(new ImagePickClickListener(this));
        this.videoButton.setOnClickListener(new VideoPickClickListener(this));
    }

    // Reads the selected range from the thumbnail strip borders and updates the labels
    final void updateSelectedRange() {
        View contentView = this.thumbPopup.getContentView();
        ThumbnailView thumbnailView = (ThumbnailView) contentView.findViewById(R.id.rangeSelector);
        LinearLayout thumbnailWrap = (LinearLayout) contentView.findViewById(R.id.thumbnails);
        TextView startLabel = (TextView) contentView.findViewById(R.id.startLabel);
        TextView endLabel = (TextView) contentView.findViewById(R.id.endLabel);
        // Each border's pixel offset, taken as a share of the strip width, times the duration
        // gives the time; labels get whole seconds because the value is divided by 1000.
        float startRatio = thumbnailView.getLeftInterval() / thumbnailWrap.getWidth();
        this.startMs = (int) (this.videoView.getDuration() * startRatio);
        startLabel.setText(this.activity.getString(R.string.start_prefix) + AppUtils.formatTime(this.startMs / 1000));
        float endRatio = thumbnailView.getRightInterval() / thumbnailWrap.getWidth();
        this.endMs = (int) (this.videoView.getDuration() * endRatio);
        endLabel.setText(this.activity.getString(R.string.end_prefix) + AppUtils.formatTime(this.endMs / 1000));
    }

    final void export() {
        // With an empty layer there is nothing to render, so the user gets a toast and no command
        // is built.
        if (this.overlayLayer.getChildCount() == 0) {
            Toast.makeText(this.activity, this.activity.getString(R.string.overlay_nothing_added), Toast.LENGTH_LONG).show();
            return;
        }
        FFmpegCommand command = FFmpegCommand.Builder.create();
        // Passes chain through outputPath, so with no image pass the first clip pass reads the
        // untouched source.
        this.outputPath = this.videoPath;
        // If the layer holds more children than clips, the whole layer is flattened into one PNG
        // and burned in first.
        if (this.overlayLayer.getChildCount() - this.clips.size() > 0) {
            String capturePipImage = capturePipImage();
            // A failed capture aborts the export before any command runs.
            if (capturePipImage == null) {
                return;
            }
            this.outputPath = buildOutputPath(this.videoPath, "merge_img");
            // The PNG covers the frame from 0:0 and shows only inside the window: startMs 1500 and
            // endMs 12000 give between(t,1.5,12.0).
            String overlayFilter = String.format(Locale.US, "overlay=0:0:enable='between(t,%.1f,%.1f)'", ((float) this.startMs) / 1000.0f, ((float) this.endMs) / 1000.0f);
            FFmpegCommand.Builder imageOverlayBuilder = new FFmpegCommand.Builder(((float) this.videoView.getDuration()) / 1000.0f);
            imageOverlayBuilder.input(this.videoPath);
            imageOverlayBuilder.option("-i", capturePipImage);
            imageOverlayBuilder.option("-filter_complex", overlayFilter);
            imageOverlayBuilder.option("-vcodec", "libx264");
            imageOverlayBuilder.option("-profile:v", "baseline");
            imageOverlayBuilder.option("-preset", "ultrafast");
            imageOverlayBuilder.keyframes(this.activity.outWidth, this.activity.outHeight);
            command.append(imageOverlayBuilder.output(this.outputPath, this.activity.getString(R.string.overlay_final_step)));
        }
        int i = 0;
        for (VideoClip next : this.clips) {
            i++;
            // Degrees to radians through half turns: 90 gives 0.5, then 1.5708.
            double halfTurns = next.rotation / 180.0F;
            float radians = (float) (halfTurns * 3.141592653589793d);
            float negRadians = -radians;
            // The clip is scaled to its on-screen size and rotated, with rotw and roth sizing the
            // output so the corners survive, and the uncovered area is filled green so the next
            // pass can key it out.
            String rotateFilter = String.format(Locale.US, "format=argb,perspective=x0=0:y0=0:x1=W:y1=180, scale=%d:%d,rotate=%f:c=green:ow=rotw(%f):oh=roth(%f)", next.width, next.height, radians, negRadians, negRadians);
            int metadataInt = AppHelper.getMetadataInt(next.path, MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The clip's length is capped at the main video's: a 40000 ms clip over a 30000 ms
            // video gets -t 30.0.
            if (this.videoView.getDuration() < metadataInt) {
                metadataInt = this.videoView.getDuration();
            }
            String sizeTag = String.format(Locale.US, "%d*%d", next.width, next.height);
            // The scaled copy's name carries its size, e.g. suffix scale_320*240.
            String scaledClipPath = buildOutputPath(next.path, "scale_" + sizeTag);
            FFmpegCommand.Builder scaleBuilder = new FFmpegCommand.Builder(((float) metadataInt) / 1000.0f);
            scaleBuilder.input(next.path);
            scaleBuilder.option("-vf", rotateFilter);
            scaleBuilder.option("-ss", "0");
            scaleBuilder.option("-t", "" + (metadataInt / 1000.0d));
            scaleBuilder.option("-preset", "ultrafast");
            scaleBuilder.keyframes(this.activity.outWidth, this.activity.outHeight);
            command.append(scaleBuilder.output(scaledClipPath, "\u5904\u7406\u5206\u955c\u5934" + i));
            // Input 1 is the scaled clip: green within similarity 0.1 is removed, and the rest is
            // placed at x,y on input 0 during the selected window.
            String chromaFilter = String.format(Locale.US, "[1:v]chromakey=green:0.1:0.0[ckout];[0:v][ckout]overlay=%d:%d:enable='between(t,%.1f,%.1f)'[out]", next.x, next.y, ((float) this.startMs) / 1000.0f, ((float) this.endMs) / 1000.0f);
            // Each pass names its output after the previous output plus _vid and its number.
            String passOutputPath = buildOutputPath(this.outputPath, "_vid" + i);
            FFmpegCommand.Builder overlayBuilder = new FFmpegCommand.Builder(((float) this.videoView.getDuration()) / 1000.0f);
            overlayBuilder.input(this.outputPath);
            overlayBuilder.option("-i", scaledClipPath);
            overlayBuilder.option("-filter_complex", chromaFilter);
            overlayBuilder.option("-vcodec", "libx264");
            overlayBuilder.option("-profile:v", "baseline");
            overlayBuilder.option("-preset", "ultrafast");
            overlayBuilder.keyframes(this.activity.outWidth, this.activity.outHeight);
            // Only the filtered video and the first input's audio are kept, so the sound comes
            // from the main video, not from the clip.
            overlayBuilder.option("-map", "[out]");
            overlayBuilder.option("-map", "0:a");
            command.append(overlayBuilder.output(passOutputPath, this.activity.getString(R.string.overlay_clip_step) + i));
            this.outputPath = passOutputPath;
        }
        // All queued steps go to CommandRunner as one command, with sourcePath and the tool's
        // title resource.
        new CommandRunner(this.activity, new SaveFileCallback(this), new CancelSelectionCallback(this)).run(command, this.sourcePath, R.string.tool_pip);
    }

    private void showProgress() {
        // The splitter gets the duration in whole seconds: 61500 ms becomes 61.
        this.progressView = new VideoSplitter(this.activity, this.videoPath, this.videoView.getDuration() / 1000);
        this.progressView.setListener(new TrimSizeWarning(this));
        this.progressView.cutVideo();
    }

    private void initThumbnails() {
        // The step is one fifteenth of the duration in ms, times 1000 to make microseconds;
        // integer division first, so 30100 ms gives 2006, then 2006000.
        int min = (this.videoView.getDuration() / 15) * 1000;
        LinearLayout linearLayout = (LinearLayout) this.thumbPopup.getContentView().findViewById(R.id.thumbnails);
        // 44 px and 10 dp are taken off the screen width, and each of the 15 grey cells gets a
        // fifteenth, rounded down.
        int availableWidth = (DimensionUtils.getScreenWidth(this.activity) - 44) - DimensionUtils.dpToPx(this.activity.getResources(), 10);
        for (int i = 0; i < 15; i++) {
            ImageView imageView = new ImageView(this.activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(availableWidth / 15, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setBackgroundColor(Color.parseColor("#666666"));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            linearLayout.addView(imageView);
        }
        // Frames are fetched off the UI thread and come back through thumbHandler.
        new ThumbnailExtractTask(this, min).execute();
    }

    private void initPopup() {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.popup_overlay_thumb, null, false);
        ThumbnailView videoEditor = (ThumbnailView) inflate.findViewById(R.id.rangeSelector);
        TextView textView = (TextView) inflate.findViewById(R.id.endLabel);
        ((TextView) inflate.findViewById(R.id.startLabel)).setText(this.activity.getString(R.string.start_prefix) + "00:00");
        textView.setText(this.activity.getString(R.string.end_prefix) + AppUtils.formatTime(this.endMs / 1000));
        videoEditor.setOnScrollBorderListener(new SecondaryBorderListener(this));
        // Full screen width, 85 dp tall, and not focusable because of the false argument.
        this.thumbPopup = new PopupWindow(inflate, DimensionUtils.getScreenWidth(this.activity), DimensionUtils.dpToPx(this.activity.getResources(), 85), false);
        this.thumbPopup.setOutsideTouchable(true);
        this.thumbPopup.setTouchable(true);
        this.thumbPopup.setBackgroundDrawable(new ColorDrawable());
        this.thumbPopup.setAnimationStyle(R.style.popupWindowAnimation);
        // The strip is filled only after thumbPopup exists, since initThumbnails finds its cells
        // through it.
        initThumbnails();
    }

    private void initOverlayLayer() {
        this.overlayLayer = new RelativeLayout(this.activity);
        // The layer copies the player's current pixel size, so the player must already be laid
        // out.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.videoView.getWidth(), this.videoView.getHeight());
        int i = this.pipMargin;
        layoutParams.setMargins(i, i, i, i);
        this.overlayLayer.setLayoutParams(layoutParams);
        this.parentView.addView(this.overlayLayer);
    }

    private String capturePipImage() {
        int scaleVideoWidth = this.videoView.getScaleVideoWidth();
        int scaleVideoHeight = this.videoView.getScaleVideoHeight();
        int width = this.overlayLayer.getWidth();
        int height = this.overlayLayer.getHeight();
        // The picture sits centred in the layer, so half the spare space on each axis is the crop
        // offset, clamped at 0; a 1080 by 720 layer over a 960 by 720 picture gives 60 and 0.
        int offsetX = (width - scaleVideoWidth) / 2;
        if (offsetX < 0) {
            offsetX = 0;
        }
        int offsetY = (height - scaleVideoHeight) / 2;
        if (offsetY < 0) {
            offsetY = 0;
        }
        Bitmap layerBitmap = Bitmap.createBitmap(this.overlayLayer.getWidth(), this.overlayLayer.getHeight(), Bitmap.Config.ARGB_8888);
        this.overlayLayer.draw(new Canvas(layerBitmap));
        // Trimming equal margins keeps only the area over the picture, 960 by 720 in that example.
        Bitmap croppedBitmap = Bitmap.createBitmap(layerBitmap, offsetX, offsetY, width - 2 * offsetX, height - 2 * offsetY);
        Matrix matrix = new Matrix();
        // Scaling to the video's own size lines overlay pixels up with frames: 960 by 720 onto
        // 1920 by 1080 uses factors 2.0 and 1.5.
        matrix.postScale((float) this.videoView.getVideoWidth() / croppedBitmap.getWidth(), (float) this.videoView.getVideoHeight() / croppedBitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
        // Always the same file, so each export overwrites the previous capture. Write errors are
        // logged and null is returned.
        String path = AppUtils.getFilesDirectoryPath(this.activity, "video_works") + File.separator + "pip.png";
        File file = new File(path);
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // A failed compress returns null, and the finally block still closes the stream.
                if (!scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)) {
                    return null;
                }
                bufferedOutputStream.flush();
            } finally {
                bufferedOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    @Override
    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        showProgress();
    }

    @Override
    public void setSource(ClipSource clipSource) {
        super.setSource(clipSource);
        // sourcePath is derived again from each new videoPath, so it follows every source change.
        this.sourcePath = resolvePath(this.videoPath);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.uiHandler.post(this.progressTicker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 brings an image and 2 a video, and only the first picked path is used.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // data and its picker_result list are read without checks, so a result under these
                // codes must carry both.
                ArrayList<String> pickedPaths = data.getStringArrayListExtra("picker_result");
                if (pickedPaths.size() > 0) {
                    addImageOverlay(pickedPaths.get(0));
                    AppHelper.updateMediaPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickedPaths.get(0));
                }
            } else if (requestCode == 2) {
                ArrayList<String> pickedPaths = data.getStringArrayListExtra("picker_result");
                if (pickedPaths.size() > 0) {
                    addVideoOverlay(pickedPaths.get(0));
                    AppHelper.updateMediaPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pickedPaths.get(0));
                }
            }
        }
    }

    private void addOverlayView(TouchView touchView) {
        int i = this.pipWidth;
        // Width is fixed at pipWidth and height follows the image ratio, e.g. 300 px times 0.5625
        // gives 168. It is centred in the layer.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, (int) (i * touchView.getHwRatio()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
        touchView.setOnDeleteClickLister(new TouchRemoveListener(this));
        this.overlayLayer.addView(touchView);
    }

    private void addVideoOverlay(String path) {
        TouchView touchView = new TouchView(this.activity);
        // A video overlay shows a still thumbnail and keeps the clip path on the view.
        touchView.setImage(AppUtils.createVideoThumbnail(this.activity, path));
        touchView.setVideoPath(path);
        addOverlayView(touchView);
    }

    /**
     * Output files go to the video_works folder as base name, underscore, suffix, dot, extension,
     * with base name and extension both taken from FileInfo.
     */
    protected String buildOutputPath(String path, String suffix) {
        FileInfo fileNameItem = new FileInfo(path);
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getFilesDirectoryPath(this.activity, "video_works"));
        sb.append(File.separator);
        sb.append(fileNameItem.getBaseName());
        sb.append("_");
        sb.append(suffix);
        sb.append(".");
        sb.append(fileNameItem.getExtension());
        return sb.toString();
    }
}
