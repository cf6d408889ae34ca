/*
 * Receives the engine's parameter broadcasts and maps the int code to an action: 257 reloads the
 * saved path, 258 mutes the current player and 259 unmutes it. A missing extra reads as -1 and,
 * like any other code, is ignored. Volume changes made here are not written back to preferences.
 */
package mobi.ixvaren.app.ffeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class VideoParamReceiver extends BroadcastReceiver {
    final VideoLiveWallpaper.VideoEngine engine;

    VideoParamReceiver(VideoLiveWallpaper.VideoEngine videoEngine) {
        engine = videoEngine;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        int param = intent.getIntExtra("broadcast_set_video_param", -1);
        switch (param) {
            case 257:
                engine.preparePlayer(engine.outer.getVideoPath());
                break;
            case 258:
                engine.volumeOn = false;
                engine.applyVolume();
                break;
            case 259:
                engine.volumeOn = true;
                engine.applyVolume();
                break;
        }
    }
}
