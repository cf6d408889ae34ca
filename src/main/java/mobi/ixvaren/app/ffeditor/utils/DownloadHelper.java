/*
 * Downloads one URL through the system DownloadManager into the app's external Downloads folder
 * and reacts when that download ends. The constructor enqueues the request at once and registers a
 * receiver for completion broadcasts. On each broadcast the stored download id is queried. On
 * success the file path is passed to AppHelper.saveVideoToCamera and the returned name is posted
 * as a NameParam; on failure a Reserve event is posted. Success, failure and cancel each
 * unregister the receiver through a flag, so unregistering happens once; queryProgress lets a
 * caller poll bytes and status.
 */
package mobi.ixvaren.app.ffeditor.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import mobi.ixvaren.app.ffeditor.events.NameParam;
import mobi.ixvaren.app.ffeditor.events.Reserve;

public class DownloadHelper {

    private Context context;
    private String title;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; it stays 0 when no download service is found. Every query and remove
     * uses it.
     */
    private long downloadId;
    /**
     * True only while completionReceiver is registered, so unregisterReceiver is not called a
     * second time, which would throw IllegalArgumentException.
     */
    private boolean downloadStarted = false;
    /**
     * Built in the field initializer, so it already exists when the constructor calls enqueue to
     * register it.
     */
    private BroadcastReceiver completionReceiver = new DownloadCompleteReceiver(this);
    private String filePath;
    private String fileName;

    public DownloadHelper(Context context, String title, String download, String fileName) {
        this.context = context;
        this.title = title;
        // title must be set before this call because enqueue reads it for the notification title.
        // fileName is assigned only afterwards, so enqueue works from its parameter.
        enqueue(download, fileName);
        this.fileName = fileName;
    }


    /**
     * Called for each completion broadcast. A broadcast that finds this download still paused,
     * pending or running is ignored, and the receiver stays registered for the next one.
     */
    final void onDownloadComplete() {
        //首先判断文件是否下载成功
        DownloadManager.Query query = new DownloadManager.Query();
        //通过downloadId查询下载状态
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // An empty cursor skips all handling; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    // Unregistering before the save means a later broadcast cannot repeat the save
                    // and the event.
                    stopListening();
                    //保存为视频到相册
                    String name = AppHelper.saveVideoToCamera(context, filePath, 0);
                    EventBus.getDefault().post(new NameParam(name));
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    stopListening();
                    EventBus.getDefault().post(new Reserve());
                    break;
            }

        }
        cursor.close();

    }


    /**
     * Removes the download from the system queue and stops listening, so neither a success nor a
     * failure event is posted for it afterwards.
     */
    public void cancel() {
        downloadManager.remove(downloadId);
        stopListening();
    }

    private void stopListening() {
        if (downloadStarted) {
            context.unregisterReceiver(completionReceiver);
            downloadStarted = false;
        }
    }

    /**
     * Builds the request, fixes the destination, starts the download and registers the receiver;
     * only the constructor calls it.
     */
    private void enqueue(String download, String fileName) {
        Uri uri = Uri.parse(download);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 不允许在漫游网络中下载
        request.setAllowedOverRoaming(false);
        // 允许在wifi和移动网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // 通知栏中显示下载的通知信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 设置在通知栏所显示的标题
        request.setTitle(title);
        // 设置通知栏所显示的描述
        request.setDescription("下载中");
        // 在downloadManager的界面中就可以看到下载请求
        request.setVisibleInDownloadsUi(true);
        //使用外部存储
        File dst = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // 目标存放路径
        request.setDestinationUri(Uri.fromFile(dst));
        // Recorded here so onDownloadComplete can hand the finished file on.
        filePath = dst.getAbsolutePath();
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // Without a download service nothing is enqueued, but the receiver below is still
        // registered.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        // 注册下载完成的监听
        // 当IntentFilter里的Action所指定的意图发生时调用BroadcastReceiver
        // The system's download manager sends this broadcast, so the receiver is exported (API 34+ needs the flag).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this.completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this.completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Set only after registration, so stopListening unregisters only a receiver that was
        // actually registered.
        downloadStarted = true;
    }

    /**
     * Returns {bytes so far, total bytes, status}; the defaults -1, -1, 0 remain when no row
     * matches the id. For example, 5 MB into a 10 MB download gives {5242880, 10485760,
     * STATUS_RUNNING}. The total reads -1 until the size is known.
     */
    public int[] queryProgress() {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The finally block closes the cursor even when a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }


}
