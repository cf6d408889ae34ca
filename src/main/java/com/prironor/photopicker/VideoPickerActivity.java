/*
 * Lets the user browse videos grouped in folders, preview a tapped one in an embedded looping
 * player, or record a new one, and returns the chosen paths to the caller. onCreate reads the
 * launch extras and builds the views, then requests storage permission only when external storage
 * is mounted. refreshList expects folderMap and loadingDialog to be ready, then builds the grid
 * and the sorted folder list. The grid adapter wraps displayList, which tab changes refill in
 * place. finishWithResult hands selectedPaths back.
 */
package com.prironor.photopicker;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.adapter.FolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.LogUtils;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VideoPickerActivity extends CameraActivity
        implements com.prironor.photopicker.adapter.VideoAdapter.OnSelectionChangedListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {
    /**
     * Read from the select_mode extra and passed to the grid adapter; value 0 makes selectVideo
     * replace the whole selection with the tapped video.
     */
    int selectMode;
    /**
     * Key into folderMap for the folder tab, from the work_dir extra; if no folder matches it,
     * that tab shows an empty grid.
     */
    private String workDir;
    /**
     * Key of the folder holding every video; refreshList requires an entry under it and places
     * that folder first.
     */
    String allFolderName;
    private CustVideoView videoView;
    RecyclerView photoGrid;
    TextView photoNumView, folderNameView;
    private View folderTab, allTab;
    /**
     * 是否需要拍照功能
     */
    boolean showCamera = false;
    /**
     * Backing list of the grid adapter; switchTab clears and refills this same instance, then
     * re-sets the adapter so the grid redraws.
     */
    List<com.prironor.photopicker.beans.Video> displayList = new ArrayList<>();
    /**
     * 视频文件夹
     */
    Map<String, com.prironor.photopicker.beans.PhotoFolder<com.prironor.photopicker.beans.Video>> folderMap;
    /**
     * 选择结果，视频路径的列表
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * 完成按钮
     */
    private Button commitButton;
    /**
     * 最大选择个数
     */
    private int maxNum;
    /**
     * True while the all-videos tab is active; switchTab compares against it so tapping the active
     * tab does not reload the list.
     */
    private boolean allMode = true;
    com.prironor.photopicker.adapter.VideoAdapter photoAdapter;
    /**
     * Folder whose videos the all tab restores; refreshList sets it to the all-videos folder.
     */
    com.prironor.photopicker.beans.PhotoFolder<com.prironor.photopicker.beans.Video> currentFolder;
    SweetAlertDialog loadingDialog;
    /**
     * Output file of the video capture; kept so onActivityResult can return or delete it.
     */
    private File cameraFile;
    private ListView folderListView;
    /**
     * 文件夹列表是否显示
     */
    boolean playing = false;
    /**
     * Set once the folder panel stub is inflated; a ViewStub inflates only once, so later calls
     * reuse the panel.
     */
    boolean folderPopupShown = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the video capture launched in onPermissionGranted.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    // Asks the media scanner to index the new recording, appends its path to the
                    // selection and finishes at once.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraFile.getAbsolutePath())));
                    selectedPaths.add(cameraFile.getAbsolutePath());
                    finishWithResult();
                }
            } else {
                // On cancel or failure the file created for the capture is deleted so nothing is
                // left behind.
                if (cameraFile != null) {
                    if (cameraFile.exists()) {
                        cameraFile.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Loops the preview by rewinding to the start and playing again.
        videoView.seekTo(0);
        videoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_picker);

        // Resolved first so the key is ready when refreshList looks it up.
        allFolderName = getString(R.string.str_all_video);
        readIntentExtras();
        initViews();


        // Without mounted external storage only a toast is shown and the permission request is
        // skipped.
        if (!AppUtils.isExternalStorageMounted()) {
            Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
        } else {
            requestStoragePermission();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults: no camera cell, select mode 0, at most 9 videos, no work folder.
        showCamera = intent.getBooleanExtra("is_show_camera", false);
        selectMode = intent.getIntExtra("select_mode", 0);
        maxNum = intent.getIntExtra("max_num", 9);
        workDir = intent.getStringExtra("work_dir");

        // Needs setContentView to have run; the button's enabled state and label are later driven
        // by onSelectionChanged and selectVideo.
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new CommitClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Listeners are detached before release so no player callback arrives after teardown;
            // any error here is swallowed so onDestroy always completes.
            videoView.clearListeners();
            videoView.release();
        } catch (Throwable ignored) {
        }

    }

    private void initViews() {
        videoView = (CustVideoView) findViewById(R.id.custVideoView);
        // onPrepared starts playback once a path set by selectVideo is ready.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        photoGrid = (RecyclerView) findViewById(R.id.photo_gridview);
        photoNumView = (TextView) findViewById(R.id.photo_num);
        folderNameView = (TextView) findViewById(R.id.floder_name);
        allTab = findViewById(R.id.tab1);
        folderTab = findViewById(R.id.tab2);
        findViewById(R.id.bottom_tab_bar).setOnTouchListener(new BottomBarTouchListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.str_video));

        folderNameView.setText(R.string.str_all_video);
        // allMode starts true, so this call only styles the tabs and never touches folderMap or
        // photoAdapter, which are still null here.
        switchTab(true);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek listener is registered only after the first prepare.
        videoView.setOnSeekCompleteListener(this);
        videoView.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Restarts only if the player already reports playing; a paused player stays paused after
        // a seek.
        if (videoView.isPlaying()) {
            videoView.start();
        }
    }

    final void refreshList() {
        // Fails if folderMap has no entry under allFolderName or loadingDialog is null.
        loadingDialog.dismiss();
        displayList.addAll(folderMap.get(allFolderName).getPhotos());
        currentFolder = folderMap.get(allFolderName);
        photoNumView.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.video_num, displayList.size()));
        photoAdapter = new com.prironor.photopicker.adapter.VideoAdapter(getApplicationContext(), displayList);
        // Four-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        photoGrid.setLayoutManager(layoutManager);
        photoAdapter.setShowCamera(showCamera);
        photoAdapter.setSelectMode(selectMode);
        photoAdapter.setMaxCount(maxNum);
        photoAdapter.setSelectionChangedListener(this);
        photoGrid.setAdapter(photoAdapter);
        Set<String> folders = folderMap.keySet();
        final List<com.prironor.photopicker.beans.PhotoFolder<com.prironor.photopicker.beans.Video>> sortedFolders = new ArrayList<>();
        // The all-videos folder goes to index 0 and is marked selected; others follow in key
        // iteration order, e.g. keys A, all, B give [all, A, B].
        for (String folder : folders) {
            if (allFolderName.equals(folder)) {
                com.prironor.photopicker.beans.PhotoFolder<com.prironor.photopicker.beans.Video> tmen = folderMap.get(folder);
                tmen.setSelected(true);
                sortedFolders.add(0, tmen);
            } else {
                sortedFolders.add(folderMap.get(folder));
            }
        }
        // Both labels open the panel over the same folder list instance.
        folderNameView.setOnClickListener(new FolderNameClickListener(this, sortedFolders));
        photoNumView.setOnClickListener(new FolderNameClickListener(this, sortedFolders));
        photoAdapter.setItemClickListener(new SelectionChangeListener(this));
        // The folder tab gets its click handler only once the folders are loaded.
        folderTab.setOnClickListener(new TabClickListener(this));
    }


    final void finishWithResult() {
        // Returns selectedPaths under picker_result with RESULT_OK and closes the activity.
        Intent data = new Intent();
        data.putStringArrayListExtra("picker_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    final void togglePlayback() {
        // Flips playing and starts the matching animator; showFolderPopup calls this on every run.
        if (playing) {
            hideAnimator.start();
            playing = false;
        } else {
            showAnimator.start();
            playing = true;
        }
    }

    /**
     * An AsyncTask instance can execute only once, so loadMedia must not run twice on the same
     * activity.
     */
    private AsyncTask loadTask = new LoadVideosTask(this);


    @Override
    public void loadMedia() {
        loadTask.execute();
    }

    @Override
    public void onPermissionGranted() {
        // Permission being granted launches a video capture; the output goes to a temp file
        // exposed through the FileProvider authority with write access granted.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Reuses the temp image file path with .jpg replaced by .mp4, e.g. a path ending x.jpg
            // becomes x.mp4.
            cameraFile = new File(AppUtils.createTempImageFile(getApplicationContext()).getPath().replace(".jpg", ".mp4"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "mobi.ixvaren.app.ffeditor.file.provider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } else {
            // No app can handle the capture intent.
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onSelectionChanged() {
        // Commit is enabled only with at least one selection; its label carries count and limit,
        // e.g. 3 selected of max 9 formats commit_num with 3 and 9.
        LogUtils.logError("VideoPickerActivity", "onVideoClick");
        //已选视频的列表
        List<String> selectedPhotos = photoAdapter.getSelectedPaths();
        //若已选中数量不为0，则完成按钮可点击
        if (null != selectedPhotos && selectedPhotos.size() > 0) {
            commitButton.setEnabled(true);
            commitButton.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.commit_num, selectedPhotos.size(), maxNum));
        } else {
            commitButton.setEnabled(false);
            commitButton.setText(R.string.commit);
        }
    }

    /**
     * 切换文件夹和所有tab
     * true表示切换到文件所有tab
     */
    void switchTab(boolean allAlbum) {
        // Returning to the all tab refills from currentFolder; if it is null the grid is left
        // empty.
        if (allAlbum) {
            if (!allMode) {
                displayList.clear();
                if (null != currentFolder) {
                    displayList.addAll(currentFolder.getPhotos());
                }
                // Re-setting the same adapter makes the grid rebind after the in-place change to
                // displayList.
                photoGrid.setAdapter(photoAdapter);
            }
            allTab.setBackgroundResource(R.drawable.tab_pressed);
            folderTab.setBackground(null);
            allMode = true;
        } else {
            // The folder tab shows only the folder keyed by workDir.
            if (allMode) {
                displayList.clear();
                if (null != folderMap.get(workDir)) {
                    displayList.addAll(folderMap.get(workDir).getPhotos());
                }
                photoGrid.setAdapter(photoAdapter);
            }
            folderTab.setBackgroundResource(R.drawable.tab_pressed);
            allTab.setBackground(null);
            allMode = false;
        }
    }

    /**
     * Unlike togglePlayback, runs an animator only when the requested state differs, so repeating
     * the same value does nothing.
     */
    final void setPlayback(boolean value) {
        if (value) {
            if (!playing) {
                showAnimator.start();
                playing = true;
            }
        } else {
            if (playing) {
                hideAnimator.start();
                playing = false;
            }
        }
    }

    /**
     * 视频被选中
     *
     * @param video 视频
     */
    void selectVideo(final com.prironor.photopicker.beans.Video video) {
        LogUtils.logError("VideoPickerActivity", "selectPhoto");
        if (video == null) {
            return;
        }
        String path = video.getPath();
        // In mode 0 the selection becomes this one path and commit is enabled; other modes leave
        // selectedPaths untouched here.
        if (selectMode == 0) {
            selectedPaths.clear();
            selectedPaths.add(path);
            commitButton.setEnabled(true);
        }

        // Every tap loads the video for preview; playback starts in onPrepared.
        videoView.setVideoPath(path);

    }

    void showFolderPopup(List<com.prironor.photopicker.beans.PhotoFolder<com.prironor.photopicker.beans.Video>> sortedFolders) {
        // The stub is inflated and wired only on the first call.
        if (!folderPopupShown) {
            ViewStub stub = (ViewStub) findViewById(R.id.floder_stub);
            stub.inflate();
            View dimLayout = findViewById(R.id.dim_layout);

            folderListView = (ListView) findViewById(R.id.listview_floder);
            FolderAdapter<com.prironor.photopicker.beans.Video> folderAdapter = new FolderAdapter<>(this, sortedFolders);
            folderListView.setAdapter(folderAdapter);
            folderListView.setOnItemClickListener(new FolderItemClickListener(this, sortedFolders, folderAdapter));
            dimLayout.setOnTouchListener(new DimLayoutTouchListener(this));
            animateFolderPanel(dimLayout, folderListView);
            folderPopupShown = true;
        }
        // Runs on every call, so each call flips playing whether or not the panel was just
        // created.
        togglePlayback();
    }

}
