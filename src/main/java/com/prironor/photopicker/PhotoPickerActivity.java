/*
 * Image picker screen: onCreate reads the launch extras, wires the views and, when external
 * storage is mounted, asks for storage permission, while loadMedia, an override of the base class,
 * runs the single LoadPhotosTask. Once folderMap and loadingDialog are set, refreshList builds the
 * grid adapter over displayList from the all-photos folder and makes the folder name and count
 * open the folder popup. Choosing a folder in the popup refills displayList in place and notifies
 * the grid. Every exit with a result goes through finishWithResult, which returns selectedPaths.
 */
package com.prironor.photopicker;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prironor.photopicker.adapter.FolderAdapter;
import com.prironor.photopicker.adapter.PhotoGridAdapter;
import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.ixvaren.app.lib.AppUtils;

/**
 * Lets the user pick images (for example GIFs) whose MIME type is one of the "filter" extras. In
 * single mode (select_mode 0) a tap returns the image at once; in multi mode up to max_num images
 * are ticked and the commit button returns them. The paths go back in the "picker_result" extra;
 * the camera cell returns the captured file as the only result.
 */
public class PhotoPickerActivity extends CameraActivity implements PhotoGridAdapter.OnCameraClickListener {

    /**
     * 1 shows the commit button and disables tap-to-return; 0 makes a tap on a photo return it at
     * once.
     */
    int selectMode;
    int maxNum;
    boolean showCamera = false;
    String[] filter;
    String allFolderName;
    GridView photoGrid;
    TextView photoNumView, folderNameView;
    Button commitButton;
    /**
     * The grid adapter is built over this list object, so it is only cleared and refilled, never
     * replaced; a new list would leave the adapter showing the old one.
     */
    List<Photo> displayList = new ArrayList<>();
    Map<String, PhotoFolder<Photo>> folderMap;
    /**
     * Every exit path clears this list and refills it before calling finishWithResult.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    PhotoGridAdapter photoAdapter;
    SweetAlertDialog loadingDialog;
    /**
     * Set just before the capture intent starts; onActivityResult uses it to return or delete the
     * file.
     */
    private File cameraFile;
    private ListView folderListView;
    /**
     * Tracks whether the folder popup is shown, so setFolderShown runs an animator only on a real
     * change.
     */
    boolean folderShown = false;
    /**
     * Makes the folder stub inflate and its listeners attach only on the first showFolderPopup
     * call.
     */
    boolean folderPopupInflated = false;

    /**
     * An AsyncTask instance can run only once, so loadMedia must not be called twice on the same
     * activity.
     */
    private AsyncTask loadTask = new LoadPhotosTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        allFolderName = getString(R.string.str_all_photo);

        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("is_show_camera", false);
        selectMode = intent.getIntExtra("select_mode", 0);
        // Defaults to 9 when the extra is absent; it limits the adapter's ticks and appears in the
        // commit button text.
        maxNum = intent.getIntExtra("max_num", 9);
        // getStringArrayExtra returns null when the extra is absent.
        filter = intent.getStringArrayExtra("filter");
        initViews();

        // Without mounted storage only a toast is shown and no storage permission is requested.
        if (!AppUtils.isExternalStorageMounted()) {
            Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
        } else {
            requestStoragePermission();
        }
    }

    private void initViews() {
        commitButton = (Button) findViewById(R.id.commit);
        // The button starts disabled; onPhotoClick enables it once at least one photo is ticked.
        if (selectMode == 1) {
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setEnabled(false);
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the adapter's ticked paths, replacing anything left from earlier.
                    selectedPaths.clear();
                    selectedPaths.addAll(photoAdapter.getSelectedPaths());
                    finishWithResult();
                }
            });
        } else {
            commitButton.setVisibility(View.GONE);
        }
        photoGrid = (GridView) findViewById(R.id.photo_gridview);
        photoNumView = (TextView) findViewById(R.id.photo_num);
        folderNameView = (TextView) findViewById(R.id.floder_name);
        // Returning true consumes every touch on the bar, so touches there do not reach the grid
        // behind it.
        findViewById(R.id.bottom_tab_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.str_photo));
        folderNameView.setText(allFolderName);
        // In multi mode photo cells handle their own clicks (PhotoClickListener); the grid's item
        // click then only sees the camera cell.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Photo photo = photoAdapter.getItem(position);
                // getItem may return null, for example for a position with no photo; such taps are
                // ignored.
                if (photo == null) {
                    return;
                }
                // The camera cell opens the camera in both modes; a photo tap returns only in
                // single mode.
                if (photo.getCamera()) {
                    onCameraClick();
                } else if (selectMode == 0) {
                    selectedPaths.clear();
                    selectedPaths.add(photo.getPath());
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Needs loadingDialog and the all folder in folderMap; runs once per load.
     */
    final void refreshList() {
        // The loading dialog is dismissed before the grid is filled.
        loadingDialog.dismiss();
        PhotoFolder<Photo> all = folderMap.get(allFolderName);
        displayList.addAll(all.getPhotos());
        // The count comes from displayList, which here holds only the all folder's photos, with no
        // camera cell.
        photoNumView.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.photo_num, displayList.size()));
        photoAdapter = new PhotoGridAdapter(getApplicationContext(), displayList);
        photoAdapter.setShowCamera(showCamera);
        photoAdapter.setSelectMode(selectMode);
        photoAdapter.setMaxCount(maxNum);
        photoAdapter.setCameraListener(this);
        photoGrid.setAdapter(photoAdapter);

        // The all folder is put at index 0 and marked selected; the others follow in the map's
        // iteration order, e.g. keys Camera, all, Download give [all, Camera, Download].
        final List<PhotoFolder<Photo>> sortedFolders = new ArrayList<>();
        for (String key : folderMap.keySet()) {
            if (allFolderName.equals(key)) {
                PhotoFolder<Photo> folder = folderMap.get(key);
                folder.setSelected(true);
                sortedFolders.add(0, folder);
            } else {
                sortedFolders.add(folderMap.get(key));
            }
        }
        // One listener is shared by the name and count views; it captures sortedFolders, so both
        // open the same list.
        View.OnClickListener folderClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderPopup(sortedFolders);
            }
        };
        folderNameView.setOnClickListener(folderClick);
        photoNumView.setOnClickListener(folderClick);
    }

    final void finishWithResult() {
        Intent data = new Intent();
        // The result is RESULT_OK even when selectedPaths is empty.
        data.putStringArrayListExtra("picker_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void loadMedia() {
        loadTask.execute();
    }

    @Override
    public void onCameraClick() {
        // Capture itself starts in onPermissionGranted.
        requestCameraPermission();
    }

    /**
     * Called by the grid after a tick changes in multi mode: the commit button shows the count.
     */
    @Override
    public void onPhotoClick() {
        List<String> selected = photoAdapter.getSelectedPaths();
        if (selected != null && selected.size() > 0) {
            commitButton.setEnabled(true);
            commitButton.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.commit_num, selected.size(), maxNum));
        } else {
            commitButton.setEnabled(false);
            commitButton.setText(R.string.commit);
        }
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Capture starts only if some app handles the camera intent; otherwise a toast is shown
        // and cameraFile is left unchanged.
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraFile = AppUtils.createTempImageFile(getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "mobi.ixvaren.app.ffeditor.file.provider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 1 is the value onActivityResult checks.
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for code 1 with no cameraFile is ignored.
        if (requestCode == 1 && cameraFile != null) {
            if (resultCode == RESULT_OK) {
                // Asks the media scanner to index the new photo, then returns its absolute path as
                // the only result.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                selectedPaths.clear();
                selectedPaths.add(cameraFile.getAbsolutePath());
                finishWithResult();
            } else if (cameraFile.exists()) {
                cameraFile.delete();
            }
        }
    }

    final void setFolderShown(boolean show) {
        if (show != folderShown) {
            if (show) {
                // showAnimator and hideAnimator are inherited, set up by animateFolderPanel when
                // the popup is first inflated.
                showAnimator.start();
            } else {
                hideAnimator.start();
            }
            folderShown = show;
        }
    }

    /**
     * The folders argument is used only on the first call; later calls just toggle the popup over
     * the list given then.
     */
    void showFolderPopup(final List<PhotoFolder<Photo>> folders) {
        if (!folderPopupInflated) {
            ((ViewStub) findViewById(R.id.floder_stub)).inflate();
            View dimLayout = findViewById(R.id.dim_layout);
            folderListView = (ListView) findViewById(R.id.listview_floder);
            final FolderAdapter<Photo> folderAdapter = new FolderAdapter<>(this, folders);
            folderListView.setAdapter(folderAdapter);
            folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing every folder first leaves exactly one marked selected.
                    for (PhotoFolder<Photo> folder : folders) {
                        folder.setSelected(false);
                    }
                    PhotoFolder<Photo> folder = folders.get(position);
                    folder.setSelected(true);
                    folderAdapter.notifyDataSetChanged();
                    displayList.clear();
                    if (showCamera) {
                        // The camera cell is a Photo with a null path flagged as camera, put first
                        // in the list.
                        Photo camera = new Photo(null);
                        camera.setCamera(true);
                        displayList.add(camera);
                    }
                    displayList.addAll(folder.getPhotos());
                    folderNameView.setText(folder.getName());
                    // The count uses the folder's own size, so the camera cell is not counted.
                    photoNumView.setText(AppUtils.getFormattedString(getApplicationContext(), R.string.photo_num, folder.getPhotos().size()));
                    photoAdapter.notifyDataSetChanged();
                    setFolderShown(false);
                }
            });
            // A touch on the dimmed area closes the popup and is consumed.
            dimLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setFolderShown(false);
                    return true;
                }
            });
            animateFolderPanel(dimLayout, folderListView);
            folderPopupInflated = true;
        }
        // The first call shows the popup, since folderShown starts false; later calls alternate.
        setFolderShown(!folderShown);
    }
}
