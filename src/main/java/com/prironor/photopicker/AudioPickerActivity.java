/*
 * Lists audio files grouped by folder and returns the one the user taps. onCreate binds the views
 * and asks the base class for storage permission, which leads to loadMedia and the background load
 * task. setupList then fills the shared sounds list, wires the adapter, the player and the folder
 * controls, and records the all-audio folder as currentFolder. switchTab and the folder panel
 * replace the contents of sounds in place, and selectSound ends the activity with the result.
 */
package com.prironor.photopicker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.adapter.SoundAdapter;
import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.beans.Sound;
import com.prironor.photopicker.utils.CustAudioPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.ImageLoader;
import mobi.ixvaren.app.lib.LogUtils;

public class AudioPickerActivity extends CameraActivity implements SoundAdapter.OnItemClickListener {

  TextView soundNumText;
  TextView folderNameText;
  private RecyclerView recyclerView;
  SoundAdapter adapter;
  private ListView folderListView;
  SweetAlertDialog dialog;

  Map<String, PhotoFolder<Sound>> folderMap;
  /**
   * The same list object is handed to the adapter, so switchTab clears and refills it rather than
   * replacing it.
   */
  List<Sound> sounds = new ArrayList<>();
  private ArrayList<Sound> selectedSounds = new ArrayList<>();
  private String allLabel;
  private String workDir;
  boolean folderOpen = false;
  boolean folderInflated = false;
  CustAudioPlayer player = null;
  int playingIndex = -1;
  int pausedIndex = -1;
  private View allTab, folderTab;
  /**
   * True while the all-audio tab is active. It starts true to match the switchTab(true) call in
   * bindViews.
   */
  private boolean allMode = true;
  PhotoFolder<Sound> currentFolder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sound_picker);
    allLabel = getString(R.string.str_all_audio);
    workDir = getIntent().getStringExtra("work_dir");
    bindViews();
    if (!AppUtils.isExternalStorageMounted()) {
      Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
      return;
    }
    requestStoragePermission();
  }

  /**
   * The empty body makes the system back key do nothing, so the activity closes only through other
   * paths such as returnResult.
   */
  @Override public void onBackPressed() {
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    try {
      // Drops anything still queued on handler, hideFolderTask included. player is null if
      // setupList never ran, hence the check. Any failure during cleanup is ignored.
      handler.removeCallbacksAndMessages(null);
      if (player != null) {
        player.release();
      }

      ImageLoader.getInstance().clearMemoryCache();
      System.gc();
    } catch (Throwable t) {
    }
  }

  @Override public void onPermissionGranted() {
  }

  /**
   * An AsyncTask can be executed only once, so loadMedia must run at most once per activity
   * instance.
   */
  private AsyncTask loadTask = new LoadSoundsTask(this);

  @Override public void onItemClick(int position) {
  }

  @Override public void loadMedia() {loadTask.execute();}

  Handler handler = new Handler();

  Runnable hideFolderTask = new Runnable() {
    @Override public void run() {
      folderListView.setVisibility(View.GONE);
    }
  };

  /**
   * This method needs dialog and folderMap to be assigned, with an entry under allLabel, or it
   * throws NullPointerException. The player is created here, so it stays null until then.
   */
  final void setupList() {
    dialog.dismiss();
    sounds.addAll(folderMap.get(allLabel).getPhotos());
    currentFolder = folderMap.get(allLabel);

    soundNumText.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.sound_num, sounds.size()));
    adapter = new SoundAdapter(getApplicationContext(), sounds);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setAdapter(adapter);

    Set<String> keys = folderMap.keySet();
    final List<PhotoFolder<Sound>> folders = new ArrayList<>();
    // The all-audio folder is moved to index 0 and marked selected. The other folders follow the
    // map's iteration order.
    for (String key : keys) {
      if (allLabel.equals(key)) {
        PhotoFolder<Sound> pf = folderMap.get(key);
        pf.setSelected(true);
        folders.add(0, pf);
      } else {
        folders.add(folderMap.get(key));
      }
    }

    folderNameText.setOnClickListener(new AudioFolderNameClickListener(this, folders));

    adapter.setSeekBarListener(new AudioSeekBarListener(this));
    adapter.setCutChangeListener(new AudioCutChangeListener(this));
    adapter.setItemClickListener(new AudioItemClickListener(this));

    adapter.setAddListener(new AudioAddListener(this));

    player = new CustAudioPlayer(this);
    player.setStateListener(new PlayerStateListener(this));
    player.setProgressListener(new PlayerProgressListener(this));

    soundNumText.setOnClickListener(new AudioFolderNameClickListener(this, folders));
    // The folder tab listener is attached only here, so folderMap is set before switchTab(false)
    // can read it.
    folderTab.setOnClickListener(new Tab2ClickListener(this));
  }

  private void bindViews() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    soundNumText = (TextView) findViewById(R.id.sound_num);
    folderNameText = (TextView) findViewById(R.id.floder_name);
    allTab = findViewById(R.id.tab1);
    folderTab = findViewById(R.id.tab2);

    findViewById(R.id.bottom_tab_bar).setOnTouchListener(new AudioTabBarTouchListener(this));

    findViewById(R.id.btn_back).setOnClickListener(new AudioBackClickListener(this));

    TextView titleTextView = (TextView) findViewById(R.id.title);
    titleTextView.setText(getString(R.string.str_sound));
    // allLabel must already be set; onCreate assigns it before calling bindViews.
    folderNameText.setText(allLabel);

    // Because allMode is already true, this only styles the tabs. The list is not reloaded, which
    // matters because adapter and folderMap are still null here.
    switchTab(true);
  }

  private void returnResult() {

    Intent data = new Intent();
    data.putParcelableArrayListExtra("picker_result", selectedSounds);

    setResult(RESULT_OK, data);
    AudioPickerActivity.this.finish();
  }

  /**
   * Starts the animators built by animateFolderPanel, so showFolderPicker has to run first; before
   * that, the sets have no children.
   */
  final void toggleFolderPanel() {
    if (folderOpen) {
      hideAnimator.start();
      folderOpen = false;
    } else {
      showAnimator.start();
      folderOpen = true;
    }
  }

  /**
   * Unlike toggleFolderPanel, this method animates only when the requested state differs from
   * folderOpen, so repeated calls do nothing.
   */
  final void setFolderPanelShown(boolean show) {
    if (show) {
      if (!folderOpen) {
        showAnimator.start();
        folderOpen = true;
      }
    } else if (folderOpen) {
      hideAnimator.start();
      folderOpen = false;
    }
  }

  void switchTab(boolean allAlbum) {
    if (allAlbum) {
      // Coming back from folder mode refills the list from currentFolder, which may be a folder
      // the user chose rather than all audio.
      if (!allMode) {
        sounds.clear();
        if (currentFolder != null) {
          sounds.addAll(currentFolder.getPhotos());
        }
        recyclerView.setAdapter(adapter);
      }

      allTab.setBackgroundResource(R.drawable.tab_pressed);
      folderTab.setBackground(null);
      allMode = true;
    } else {
      if (allMode) {
        sounds.clear();
        // The folder tab shows the folder keyed by the work_dir extra. If the map has no such key,
        // the list is left empty.
        if (folderMap.get(workDir) != null) {
          sounds.addAll(folderMap.get(workDir).getPhotos());
        }
        recyclerView.setAdapter(adapter);
      }

      folderTab.setBackgroundResource(R.drawable.tab_pressed);
      allTab.setBackground(null);
      allMode = false;
    }
  }

  void selectSound(Sound song) {

    LogUtils.logError("AudioPickerActivity", "selectPhoto");
    if (song == null) {
      return;
    }

    song.getPath();
    // 单选
    selectedSounds.add(song);
    returnResult();
  }

  void showFolderPicker(final List<PhotoFolder<Sound>> folders) {
    // A ViewStub can be inflated only once, so folderInflated guards both the inflation and the
    // animator setup on later calls.
    if (!folderInflated) {
      ((ViewStub) findViewById(R.id.floder_stub)).inflate();
      final View dimLayout = findViewById(R.id.dim_layout);
      folderListView = (ListView) findViewById(R.id.listview_floder);

      FolderAdapter<Sound> folderAdapter = new FolderAdapter<Sound>(this, folders);
      folderListView.setAdapter(folderAdapter);
      folderListView.setOnItemClickListener(new AudioFolderItemClickListener(this, folders, folderAdapter));

      dimLayout.setOnTouchListener(new AudioDimTouchListener(this));

      animateFolderPanel(dimLayout, folderListView);

      folderInflated = true;
    }

    toggleFolderPanel();
  }
}
