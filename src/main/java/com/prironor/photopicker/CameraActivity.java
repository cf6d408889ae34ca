/*
 * Base class for the picker screens. It owns the show and hide animator sets for the sliding
 * folder panel, and it runs the runtime permission requests: code 2 for the camera and code 3 for
 * storage. It then calls the subclass hooks, onPermissionGranted or loadMedia. When storage is
 * refused, it shows a dialog that cannot be dismissed by cancelling.
 */
package com.prironor.photopicker;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mobi.ixvaren.app.lib.AppUtils;

public abstract class CameraActivity extends Activity {

  /**
   * Both sets are empty until animateFolderPanel fills them, so starting them earlier animates
   * nothing.
   */
  AnimatorSet showAnimator = new AnimatorSet();
  AnimatorSet hideAnimator = new AnimatorSet();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public abstract void onPermissionGranted();

  public abstract void loadMedia();

  protected void animateFolderPanel(final View dimView, final ListView listView) {
    TypedValue tv = new TypedValue();
    int actionBarHeight = 0;

    // If the theme has no action bar size, actionBarHeight stays 0.
    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
    }

    // The panel hides below the screen by the screen height minus twice the action bar height. For
    // example, a 1920 px screen with a 168 px action bar gives 1584 px.
    final int translationY = AppUtils.getScreenHeight(this) - actionBarHeight * 2;
    // The dim layer fades between 0 and 0.7 alpha while the list slides. Both sets run for 300 ms
    // at linear speed.
    final ObjectAnimator av = ObjectAnimator.ofFloat(dimView, "alpha", 0f, 0.7f);
    final ObjectAnimator dv = ObjectAnimator.ofFloat(dimView, "alpha", 0.7f, 0f);
    final ObjectAnimator slideIn = ObjectAnimator.ofFloat(listView, "translationY", translationY, 0f);
    final ObjectAnimator slideOut = ObjectAnimator.ofFloat(listView, "translationY", 0f, translationY);
    LinearInterpolator li = new LinearInterpolator();

    showAnimator.play(slideIn).with(av);
    showAnimator.setDuration(300);
    showAnimator.setInterpolator(li);

    hideAnimator.play(slideOut).with(dv);
    hideAnimator.setDuration(300);
    hideAnimator.setInterpolator(li);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults) {
    switch (requestCode) {
      // Camera requests carry one permission, so only the first result is checked.
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          onPermissionGranted();
        } else {
          Toast.makeText(this, getString(R.string.str_not_right_to_shot), Toast.LENGTH_SHORT).show();
        }
        return;
      }

      // Storage needs both the read and write results granted. A cancelled request gives empty
      // arrays and falls to the dialog. Request codes other than 2 and 3 are ignored.
      case 3: {
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
          loadMedia();
        } else {
          showPermissionDialog(getString(R.string.str_local_video_and_image));
        }

        return;
      }

    }
  }

  /**
   * fileType fills the placeholder in the message. Both buttons use DialogCancelListener, and
   * setCancelable(false) blocks dismissal by the back key or an outside touch.
   */
  protected void showPermissionDialog(String fileType) {
    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
    dialog.setContentText(String.format(getString(R.string.no_right_to_browse_file), fileType)).setTitleText(getString(R.string.str_no_right))
            .setConfirmClickListener(new DialogCancelListener(this)).setCancelClickListener(new DialogCancelListener(this)).setCancelable(false);
    dialog.show();
  }

  protected void requestCameraPermission() {
    // When the permission is already held, onPermissionGranted runs straight away, without a
    // request round trip.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      String[] perms = {Manifest.permission.CAMERA};
      ActivityCompat.requestPermissions(this, perms, 2);
    } else {
      onPermissionGranted();
    }
  }

  protected void requestStoragePermission() {
    // When both storage permissions are already held, loadMedia runs at once. Otherwise the result
    // comes back through onRequestPermissionsResult with code 3.
    if (!hasPermissions(this, new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })) {
      ActivityCompat.requestPermissions(this, new String[]{
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, 3);
    } else {
      loadMedia();
    }
  }

  protected static boolean hasPermissions(Context context, String[] permissions) {
    //检测所需权限的逻辑
    boolean hasAllPermissions = true;
    // The && stops calling checkSelfPermission after the first denial. An empty array returns
    // true.
    for (int i = 0; i < permissions.length; i++) {
      //多个权限用&&
      hasAllPermissions = hasAllPermissions && ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED;
    }
    return hasAllPermissions;
  }
}
