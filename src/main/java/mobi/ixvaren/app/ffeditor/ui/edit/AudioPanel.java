/*
 * Edits a video's soundtrack by mixing picked and recorded sound tracks onto it with ffmpeg. On
 * construction it reads the video duration and inflates the track list and tools. It then queues
 * commands that make a silent MP3 of the same length and, when the video has audio, also extract
 * that audio to MP3 and make a video copy without audio. Tracks live in the shared tracks list
 * shown by trackAdapter, and speed and volume edits write a new file for the playing track and
 * pass it to a callback. exportMix trims tracks to the video length, mixes them over a base track
 * and muxes the result with the video into outputPath.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.ybq.android.spinkit.Style;
import com.prironor.photopicker.beans.Sound;
import com.prironor.photopicker.utils.CustAudioPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;
import mobi.ixvaren.app.ffeditor.ffmpeg.FFmpegCommand;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.ffeditor.ui.adapter.SoundAdapter;
import mobi.ixvaren.app.ffeditor.ui.model.SoundClip;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.DimensionUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

/**
 * 编辑声音面板
 *
 */

public class AudioPanel extends BaseVideoController {

    /**
     * Footer area that setupViews clears and fills with the audio tool layout, and that onDestroy
     * hides again.
     */
    private ViewGroup container;
    private RecyclerView trackList; //列表展示
    SoundAdapter trackAdapter;

    /**
     * Tracks in the order they were added; exportMix reads each one's start offset and duration in
     * milliseconds.
     */
    List<SoundClip> tracks = new ArrayList<>(); //所有轨道
    CustAudioPlayer audioPlayer = null;
    PopupWindow volumePopup;
    PopupWindow recordPopup; //录制声音弹窗
    RecordingPanel recorder;
    PopupWindow speedPopup;
    PopupWindow timePopup;
    private View playButton;
    private View stopButton;
    private View speedButton;
    private View splitButton;

    /**
     * Bound to the looper of the thread that constructs the panel; onDestroy clears every callback
     * and message still pending on it.
     */
    Handler handler = new Handler();
    Runnable progressTicker = new ProgressUpdater(this);

    /**
     * Final export target, recomputed by setSource from videoPath.
     */
    String outputPath;//文件输出路径
    /**
     * Video fed to the final mux: the original video, or a copy with its audio stripped when the
     * source has audio.
     */
    String splitPath; //分割后的视频路径
    /**
     * Set by extractAudio to the extracted MP3 path, but only when the source has audio.
     */
    String audioPath; //音频路径
    /**
     * Video length in milliseconds from the file metadata; it bounds track trimming and the
     * timeline seek bar.
     */
    int totalDuration; //视频时长
    /**
     * MP3 of silence with the video's length, used as the mix base when no track covers the whole
     * video.
     */
    private String silentPath;  //静音文件路径

    /**
     * Order matters here: setupViews creates trackAdapter before setupTools attaches listeners to
     * it, and totalDuration is read before setupTools builds the timeline popup and the recorder.
     * The has-audio metadata is compared to "yes" case-insensitively, so any other value,
     * including a missing one, counts as no audio.
     */
    public AudioPanel(VideoActivity context, ViewGroup container, CustVideoView videoView,
                      String videoPath) {
        super(context, videoView, videoPath);
        this.container = container;
        this.title = context.getString(R.string.title_audio);
        totalDuration = AppHelper.getMetadataInt(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION);
        setupViews();
        setupTools();
        loadVideo(videoPath);
        applyTitle();
        boolean hasAudio = "yes".equalsIgnoreCase(AppHelper.getMetadata(
                videoPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        extractAudio(hasAudio);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        container.setVisibility(View.GONE);
        // Frees the player's resources. The handler line after it then drops all pending work, so
        // no delayed task runs after teardown.
        audioPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Views are looked up through the activity after inflating into container, so the first view
     * in the activity with each id is the one used.
     */
    private void setupViews() {
        container.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.footer_audio_mix_tools, container);
        container.setVisibility(View.VISIBLE);

        playButton = activity.findViewById(R.id.btn_confirm);
        stopButton = activity.findViewById(R.id.btn_cancel);
        speedButton = activity.findViewById(R.id.speed_button);
        splitButton = activity.findViewById(R.id.btn_split);
        trackList = (RecyclerView) activity.findViewById(R.id.audio_track_list);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        trackList.setLayoutManager(llm);

        trackAdapter = new SoundAdapter(activity, tracks);
        trackList.setAdapter(trackAdapter);
        ((SimpleItemAnimator) trackList.getItemAnimator()).setSupportsChangeAnimations(false);

        playButton.setOnClickListener(new EventClickListener2(this));
        stopButton.setOnClickListener(new SaveClickListener(this));
        speedButton.setOnClickListener(new PickMediaClickListener(this));
        splitButton.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Builds one chained ffmpeg run of optional trims, then an optional mix, then the final mux,
     * and hands it to a CommandRunner that reports to VideoReadyCallbackB.
     */
    final void exportMix() {
        FFmpegCommand command = FFmpegCommand.Builder.create();

        //剪切所有音频
        for (int i = 0; i < tracks.size(); ++i) {
            SoundClip track = tracks.get(i);
            // Trims any track that would play past the video end. Example: totalDuration 10000,
            // start 4000 and duration 8000 give 12000 > 10000, so the copy keeps -t 6.0 seconds
            // and the duration becomes 6000. The track's path switches to the trimmed file before
            // the command has run.
            if (track.getStart() + track.getSound().getDuration() > totalDuration) {
                String newPath = AppHelper.buildVideoExportPath(activity, track.getSound().getPath(), "cut", null);
                FFmpegCommand.Builder builder = new FFmpegCommand.Builder();
                builder.input(track.getSound().getPath());
                builder.option("-ss", "0");
                builder.option("-t", (totalDuration - track.getStart()) / 1000.0f + "");
                builder.option("-acodec", "copy");
                command.append(builder.output(newPath, activity.getString(R.string.title_cut_audio) + track.getSound().getName()));
                track.getSound().setPath(newPath);
                track.getSound().setDuration(totalDuration - track.getStart());
            }
        }
        String audioPath;
        // A track starting at 0 that reaches the video end becomes input [0] and is left out of
        // the other mix inputs. Otherwise the silent file is the base.
        SoundClip primaryTrack = findLeadingTrack();//是否找到了覆盖整个视频的声音
        // A copy, so dropping the primary track from the mix leaves tracks itself unchanged.
        List<SoundClip> mixTracks = new ArrayList<>(tracks);
        if (primaryTrack != null) {
            mixTracks.remove(primaryTrack);
            audioPath = primaryTrack.getSound().getPath();
        } else
            audioPath = silentPath;//如果没有找到，则使用静音文件

        // Delays already taken. 0 is pre-taken for input [0], so a mixed track starting at 0 gets
        // a delay of 1.
        Set<Integer> index = new HashSet<>();
        index.add(0);

        if (mixTracks.size() > 0) {
            StringBuilder filter_complex = new StringBuilder();
            StringBuilder mix = new StringBuilder("[0]");
            FFmpegCommand.Builder builder = new FFmpegCommand.Builder();

            for (int i = 0; i < mixTracks.size(); i++) {
                // Each mixed track gets a distinct delay in milliseconds; two tracks that both
                // start at 3000 get 3000 and 3001.
                int offset = nextFreeDelay(index, mixTracks.get(i).getStart());
                // Input i+1 is delayed on both channels and labelled with a letter starting at
                // 'b', e.g. the first becomes [1]adelay=3000|3000[b];
                filter_complex.append(String.format(
                        "[%d]adelay=%d|%d[%c];", i + 1,
                        offset, offset, (char) (98 + i)));
                mix.append("[" + (char) (98 + i) + "]");
            }

            // Example with two mixed tracks: the filter ends in [0][b][c]amix=3, mixing the base
            // with every delayed track.
            filter_complex.append(mix)
                    .append("amix=")
                    .append(mixTracks.size() + 1);
            // Input order must match the filter indices: the base is input [0], then each mix
            // track follows in list order.
            builder.input(audioPath);
            for (SoundClip track : mixTracks)
                builder.option("-i", track.getSound().getPath());
            builder.option("-filter_complex", filter_complex.toString());

            // The mix goes to a new MP3, which replaces audioPath as the audio for the mux.
            audioPath = AppHelper.buildVideoExportPath(activity, videoPath, "mgaudio", "mp3");
            FFmpegCommand com = builder.output(audioPath, activity.getString(R.string.title_mixing));
            com.setStyle(Style.CUBE_GRID);
            command.append(com);
        }

        // The final mux pairs splitPath with the chosen audio and copies the video stream
        // unchanged.
        FFmpegCommand.Builder builder = new FFmpegCommand.Builder();
        builder.input(splitPath);
        builder.input(audioPath);
        builder.option("-vcodec", "copy");
        builder.option("-g", activity.outWidth + "");
        FFmpegCommand stitchCommand = builder.output(outputPath, activity.getString(R.string.title_mix_export));
        stitchCommand.setStyle(Style.ROTATING_PLANE);
        command.append(stitchCommand);
        new CommandRunner(activity, new VideoReadyCallbackB(this)).run(command, outputPath, R.string.title_mix_export);
    }

    /**
     * Returns the first track that starts at 0 and lasts at least the whole video, or null. It is
     * called after trimming, so an over-long track starting at 0 still matches at exactly
     * totalDuration.
     */
    private SoundClip findLeadingTrack() {
        for (SoundClip track : tracks)
            if (track.getStart() == 0
                    && track.getSound().getDuration() >= totalDuration)
                return track;
        return null;
    }

    /**
     * Popup that hosts the recorder. Unlike the seek popups, it is not outside-touchable.
     */
    private void createRecordPopup() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_audio_record, null, false);
        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 300);
        recordPopup = new PopupWindow(contentView, width, height, false);
        recordPopup.setOutsideTouchable(false);
        recordPopup.setTouchable(true);
        recordPopup.setBackgroundDrawable(new ColorDrawable());
        recordPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    //配音速度
    private void createSpeedPopup() {
        // The seek bar runs 0 to 200; turning progress into a speed is left to
        // SpeedSeekBarListener.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_speed_popup, null, false);

        SeekBar seek = (SeekBar) view.findViewById(R.id.seek_bar);
        TextView title = (TextView) view.findViewById(R.id.seek_title);
        title.setText("调节音频速度");
        TextView value = (TextView) view.findViewById(R.id.seek_value);

        seek.setMax(200);
        seek.setOnSeekBarChangeListener(new SpeedSeekBarListener(this, value));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        speedPopup = new PopupWindow(view, width, height, false);
        speedPopup.setOutsideTouchable(true);
        speedPopup.setTouchable(true);
        speedPopup.setBackgroundDrawable(new ColorDrawable());
        speedPopup.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * The seek bar spans the whole video in milliseconds. The label starts at the total length in
     * whole seconds, so 65432 ms is formatted from 65.
     */
    private void createTimePopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_speed_popup, null, false);

        SeekBar seek = (SeekBar) view.findViewById(R.id.seek_bar);
        TextView title = (TextView) view.findViewById(R.id.seek_title);
        title.setText("视频时间轴：");
        TextView value = (TextView) view.findViewById(R.id.seek_value);
        value.setText(AppUtils.formatTime(totalDuration / 1000));

        seek.setMax(totalDuration);
        seek.setOnSeekBarChangeListener(new TimelineSeekListener(this, value));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        timePopup = new PopupWindow(view, width, height, false);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.setBackgroundDrawable(new ColorDrawable());
        timePopup.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * The record popup must exist before RecordingPanel is built from its content view, and the
     * player must exist before its listeners are set.
     */
    private void setupTools() {
        trackAdapter.setClickListener(new SeekPopupItemListener(this));
        trackAdapter.setRemoveListener(new RateSelectListener(this));
        trackAdapter.setEditListener(new DefaultRateSelectListener(this));
        trackAdapter.setPlayingListener(new TrackRemovedListener(this));
        trackAdapter.setPositionListener(new FilterSelectListener(this));
        trackAdapter.setIconListener(new SoundPlayToggleListener(this));
        trackAdapter.setSeekListener(new SoundActionListener(this));
        createTimePopup();

        audioPlayer = new CustAudioPlayer(activity);
        audioPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        audioPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        createRecordPopup();
        recorder = new RecordingPanel(recordPopup.getContentView(), videoView,
                totalDuration);
        recorder.setConfirmListener(new DismissClickListener(this));
        recorder.setCancelListener(new RecordingSavedClickListener(this));
        createVolumePopup();
        createSpeedPopup();
    }

    //播放参数调节
    private void createVolumePopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_speed_popup, null, false);

        SeekBar seek = (SeekBar) view.findViewById(R.id.seek_bar);
        TextView title = (TextView) view.findViewById(R.id.seek_title);
        title.setText("调节音量");
        TextView value = (TextView) view.findViewById(R.id.seek_value);

        seek.setMax(100);
        seek.setOnSeekBarChangeListener(new SpeedSeekListener(this, value));

        int width = DimensionUtils.getScreenWidth(activity);
        int height = DimensionUtils.dpToPx(activity.getResources(), 80);
        volumePopup = new PopupWindow(view, width, height, false);
        volumePopup.setOutsideTouchable(true);
        volumePopup.setTouchable(true);
        volumePopup.setBackgroundDrawable(new ColorDrawable());
        volumePopup.setAnimationStyle(R.style.PopupAnimation);
    }

    //显示录制弹窗
    private void showRecordPopup() {
        recordPopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        recorder.showRecording();
    }

    /**
     * After the base load, the view is pointed at the videoPath field.
     */
    @Override
    protected void loadVideo(String vPath) {
        super.loadVideo(vPath);
        videoView.setVideoPath(videoPath);
    }


    /**
     * Shows the recorder at once if RECORD_AUDIO is already held. Otherwise it asks with request
     * code 12, and onRequestPermissionsResult opens the popup if the user grants it.
     */
    protected void requestRecordPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 12);
        } else
            showRecordPopup();  //显示录制弹窗
    }

    /**
     * outputPath is derived after the base call, so it follows whatever videoPath the base leaves.
     */
    @Override
    public void setSource(ClipSource clip) {
        super.setSource(clip);
        outputPath = resolvePath(videoPath);
    }


    /**
     * Writes a volume-filtered copy of the track at the adapter's playing index and passes that
     * index and the new path to ApplyEditCallback. Locale.US with %.1f gives e.g.
     * volume=volume=0.5, always with a dot separator.
     */
    void applyVolume(float value) {
        int track = trackAdapter.getPlayingIndex();
        SoundClip clip = tracks.get(track);
        String effectPath =
                AppHelper.buildVideoExportPath(activity, clip.getSound().getPath(), "vol", null);
        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(clip.getSound().getDuration() / 1000.f);
        builder.input(clip.getSound().getPath());
        builder.option("-af", String.format(Locale.US, "volume=volume=%.1f", value));
        FFmpegCommand command = builder.output(effectPath, activity.getString(R.string.title_apply_volume));
        new CommandRunner(activity,
                new ApplyEditCallback(this, track, effectPath))
                .run(command, effectPath, R.string.title_volume);
    }


    /**
     * Only request code 6 with RESULT_OK is handled. Only the first sound in picker_result is cut
     * and added, and an empty list does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            List<Sound> selectedSounds = data.getParcelableArrayListExtra("picker_result");
            if (selectedSounds.size() > 0) {
                Sound sound = selectedSounds.get(0);
                cutSound(sound); //剪切声音
            }
        }
    }


    /**
     * Empty body: nothing happens on stop, and the base onStop is not called.
     */
    @Override
    public void onStop() {
    }

    /**
     * Code 12 matches requestRecordPermission. A denied request, or a cancelled one with empty
     * results, shows an error toast instead of the popup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showRecordPopup();
            else {
                Toast.makeText(activity, activity.getString(R.string.error_record_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works like applyVolume but with the atempo filter, so 1.5 gives atempo=1.5;
     * StyleApplyCallback also receives the speed value.
     */
    void applySpeed(float value) {
        int track = trackAdapter.getPlayingIndex();
        SoundClip clip = tracks.get(track);
        String effectPath =
                AppHelper.buildVideoExportPath(activity, clip.getSound().getPath(), "speed", null);
        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(clip.getSound().getDuration() / 1000.f);
        builder.input(clip.getSound().getPath());

        builder.option("-af", String.format(Locale.US, "atempo=%.1f", value));
        FFmpegCommand command = builder.output(effectPath, activity.getString(R.string.title_apply_speed));
        new CommandRunner(activity, new StyleApplyCallback(this, track, value, effectPath))
                .run(command, effectPath, R.string.audio_speed_title);
    }

    //剪切声音
    private void cutSound(Sound sound) {
        String effectPath =
                AppHelper.buildVideoExportPath(activity, sound.getPath(), "cut", null);

        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(
                        (sound.getPlaybackPosition() - sound.getPlayCount()) / 1000.f);

        builder.input(sound.getPath());
        builder.option("-ss", (sound.getPlayCount() / 1000.0) + "");
        builder.option("-t", ((sound.getPlaybackPosition() - sound.getPlayCount()) / 1000.0) + "");
        builder.option("-acodec", "copy");

        FFmpegCommand command = builder.output(effectPath, activity.getString(R.string.title_cut_audio));

        new CommandRunner(activity, new SoundAddCallback(this, effectPath, sound))
                .run(command, effectPath, R.string.title_cut_audio);

    }

    /**
     * Returns e if it is free, or else the nearest larger integer not yet in the set, and records
     * the value returned. Each taken value above e adds one level of recursion.
     */
    private int nextFreeDelay(Set<Integer> set, int e) {
        if (set.contains(e))
            return nextFreeDelay(set, e + 1);
        set.add(e);
        return e;
    }

    //从素材中拿到声音
    private void extractAudio(boolean hasAudio) {
        // Without audio, the original video goes to the final mux as it is.
        splitPath = videoPath;
        silentPath = AppHelper.buildVideoExportPath(activity, splitPath, "silent", "mp3");
        FFmpegCommand.Builder builder =
                new FFmpegCommand.Builder(totalDuration / 1000.f);
        builder.option("-ar", "48000"); //声音频率
        // -t caps the endless /dev/zero stream at the video length in seconds.
        builder.option("-t", (totalDuration / 1000.f) + "");
        // The format, codec and channel options are set ahead of -i so that they describe the raw
        // input. The second -acodec, after -i, sets the output encoder.
        builder.option("-f", "s16le");
        builder.option("-acodec", "pcm_s16le"); //编码格式
        builder.option("-ac", "2"); //声道数
        builder.option("-i", "/dev/zero");
        builder.option("-acodec", "libmp3lame"); //MP3压缩库
        builder.option("-aq", "4");
        FFmpegCommand command = builder.output(silentPath, activity.getString(R.string.extract_audio));
        if (hasAudio) {
            //1.从录像素材中分离出音频,拿到声音
            audioPath = AppHelper.buildVideoExportPath(activity, videoPath, "audio", "mp3");
            FFmpegCommand.Builder audio =
                    new FFmpegCommand.Builder(totalDuration / 1000.f);
            audio.input(videoPath);
            audio.option("-acodec", "libmp3lame"); //MP3压缩库
            audio.arg("-vn"); //disable recording video
            FFmpegCommand audioCommand = audio.output(audioPath, activity.getString(R.string.extrac_mp3));
            Log.w("xxx", audioCommand.toString());

            //2.分割视频，去除音频
            splitPath = AppHelper.buildVideoExportPath(activity, videoPath, "split", null);
            FFmpegCommand.Builder split =
                    new FFmpegCommand.Builder(totalDuration / 1000.f);
            split.input(videoPath);
            split.option("-vcodec", "copy");
            split.arg("-an");
            FFmpegCommand splitCommand = split.output(splitPath, activity.getString(R.string.title_split));

            // The extract and split commands are chained after the silent-track command.
            command.append(audioCommand); //串联成完整的ffmpeg命令
            audioCommand.append(splitCommand);
        }
        // VideoReadyCallback is told whether the source had audio.
        new CommandRunner(activity, new VideoReadyCallback(this, hasAudio))
                .run(command, outputPath, R.string.extrac_mp3);
    }
}
