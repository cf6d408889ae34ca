/*
 * Runtime permission helpers plus a camera error dialog. The check methods return true only when
 * every entry is granted (0 is PERMISSION_GRANTED), and true for an empty array.
 * runWithStoragePermission runs the task at once if read and write storage are granted; otherwise
 * it only asks for them with request code 3.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mobi.ixvaren.app.ffeditor.R;

public class PermissionUtils {
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean allGo = true;
        for (int i = 0; i < permissions.length; i++) {
            boolean b;
            // Once one permission is denied, allGo stays false and the remaining checks are
            // skipped.
            if (allGo && ContextCompat.checkSelfPermission(context, permissions[i]) == 0) {
                b = true;
            } else {
                b = false;
            }
            allGo = b;
        }
        return allGo;
    }

    public static boolean allGranted(Context context, int[] grantResults) {
        boolean allGo = true;
        for (int i = 0; i < grantResults.length; i++) {
            boolean b;
            // Same rule for request results: one non-zero entry makes the whole result false.
            if (allGo && grantResults[i] == 0) {
                b = true;
            } else {
                b = false;
            }
            allGo = b;
        }
        return allGo;
    }

    public static void runWithStoragePermission(Activity activity,Runnable runnable) {
        if (!hasPermissions(activity,new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            // The runnable is not kept; the activity's result handler for code 3 must run the task
            // again after the user answers.
            ActivityCompat.requestPermissions(activity,new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        } else {
            runnable.run();
        }
    }

    public static void showErrorDialog(Activity activity,String reason) {
        SweetAlertDialog cameraError = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        // reason is inserted into the camera_error text; the confirm button goes to
        // ErrorDialogListener and the cancel button to ExitActivityListener.
        cameraError.setContentText(String.format(activity.getString(R.string.camera_error), reason))
                .setTitleText(activity.getString(R.string.exit))
                .setConfirmClickListener(new ErrorDialogListener(activity))
                .setCancelClickListener(new ExitActivityListener(activity)).setCancelable(false);
        cameraError.show();
    }
}
