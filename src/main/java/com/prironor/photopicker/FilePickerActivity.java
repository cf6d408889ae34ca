/*
 * Lists document files grouped by folder and returns the path of the one the user taps. It follows
 * the audio picker's flow: onCreate binds the views and asks for storage permission, loadMedia
 * runs the load task, and setupList fills the shared files list and wires the folder panel. It has
 * no tabs and no player. The intent's "filter" string array is kept in filters.
 */
package com.prironor.photopicker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.adapter.FileAdapter;
import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.adapter.SoundAdapter;
import com.prironor.photopicker.beans.DocFile;
import com.prironor.photopicker.beans.PhotoFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.ixvaren.app.lib.AppUtils;
import mobi.ixvaren.app.lib.ImageLoader;
import mobi.ixvaren.app.lib.LogUtils;

public class FilePickerActivity extends CameraActivity implements SoundAdapter.OnItemClickListener {

  TextView fileCountText;
  TextView folderNameText;
  private RecyclerView recyclerView;
  FileAdapter adapter;
  private ListView folderListView;
  SweetAlertDialog dialog;

  Map<String, PhotoFolder<DocFile>> folderMap;
  /**
   * Shared with the adapter created in setupList, which reads this same list object.
   */
  List<DocFile> files = new ArrayList<>();

  String[] filters;

  private ArrayList<String> selectedPaths = new ArrayList<>();
  private String allLabel;

  boolean folderOpen = false;
  boolean folderInflated = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_picker);
    allLabel = getString(R.string.str_all_doc);
    filters = getIntent().getStringArrayExtra("filter");
    bindViews();
    if (!AppUtils.isExternalStorageMounted()) {
      Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
      return;
    }
    requestStoragePermission();
  }

  /**
   * The empty body makes the system back key do nothing, so the activity closes through other
   * paths such as returnResult.
   */
  @Override public void onBackPressed() {
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    try {
      // Any failure while clearing the image cache is ignored, so destruction continues.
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
  private AsyncTask loadTask = new LoadFilesTask(this);

  @Override public void onItemClick(int position) {
  }

  @Override public void loadMedia() {loadTask.execute();}

  /**
   * This method needs dialog and folderMap to be assigned, with an entry under allLabel, or it
   * throws NullPointerException.
   */
  final void setupList() {
    dialog.dismiss();
    files.addAll(folderMap.get(allLabel).getPhotos());

    // The count is shown as a bare number; for example, 12 files give the text "12".
    fileCountText.setText(files.size() + "");
    adapter = new FileAdapter(getApplicationContext(), files);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    recyclerView.setAdapter(adapter);

    Set<String> keys = folderMap.keySet();
    final List<PhotoFolder<DocFile>> folders = new ArrayList<>();
    // The all-documents folder goes to index 0 and is marked selected. The other folders keep the
    // map's iteration order.
    for (String key : keys) {
      if (allLabel.equals(key)) {
        PhotoFolder<DocFile> pf = folderMap.get(key);
        pf.setSelected(true);
        folders.add(0, pf);
      } else {
        folders.add(folderMap.get(key));
      }
    }

    folderNameText.setOnClickListener(new FileFolderNameClickListener(this, folders));

    adapter.setClickListener(new FileItemClickListener(this));
  }

  private void bindViews() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    // The count view reuses the sound_num id from the audio layout naming.
    fileCountText = (TextView) findViewById(R.id.sound_num);
    folderNameText = (TextView) findViewById(R.id.floder_name);

    findViewById(R.id.bottom_tab_bar).setOnTouchListener(new FileTabBarTouchListener(this));

    findViewById(R.id.btn_back).setOnClickListener(new FileBackClickListener(this));

    TextView titleTextView = (TextView) findViewById(R.id.title);
    titleTextView.setText(getString(R.string.str_file));
    folderNameText.setText(allLabel);
  }

  private void returnResult() {

    Intent data = new Intent();
    // Results are plain path strings under "picker_result", where the audio picker sends
    // parcelable objects.
    data.putStringArrayListExtra("picker_result", selectedPaths);

    setResult(RESULT_OK, data);
    FilePickerActivity.this.finish();
  }

  /**
   * This method relies on animateFolderPanel having filled the animator sets, which
   * showFolderPicker does on its first call.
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

  void selectFile(DocFile docfile) {

    LogUtils.logError("FilePickerActivity", "selectDocfile");
    // A null file returns without setting a result. Otherwise the single path is recorded and the
    // activity finishes at once.
    if (docfile == null) {
      return;
    }

    // 单选
    selectedPaths.add(docfile.getPath());
    returnResult();
  }

  void showFolderPicker(final List<PhotoFolder<DocFile>> folders) {
    // A ViewStub can be inflated only once, so folderInflated keeps later calls to just toggling
    // the panel.
    if (!folderInflated) {
      ((ViewStub) findViewById(R.id.floder_stub)).inflate();
      final View dimLayout = findViewById(R.id.dim_layout);
      folderListView = (ListView) findViewById(R.id.listview_floder);

      FolderAdapter<DocFile> folderAdapter = new FolderAdapter<>(this, folders);
      folderListView.setAdapter(folderAdapter);
      folderListView.setOnItemClickListener(new FileFolderItemClickListener(this, folders, folderAdapter));

      dimLayout.setOnTouchListener(new FileDimTouchListener(this));

      // The panel animators are built only once the stub is inflated, because they target the dim
      // layout and list view that the stub creates.
      animateFolderPanel(dimLayout, folderListView);

      folderInflated = true;
    }

    toggleFolderPanel();
  }

}
