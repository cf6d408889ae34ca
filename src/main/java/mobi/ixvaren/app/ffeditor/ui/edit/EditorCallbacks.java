/*
 * Contract an editor panel implements: activity lifecycle, activity result and permission hooks,
 * menu and key handling, playback state and progress, focus changes, and setSource for loading a
 * new clip.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import android.content.Intent;
import android.view.Menu;

import mobi.ixvaren.app.lib.event.PlayStateEvent;

public interface EditorCallbacks {

    public void onPause();

    public void onStop();

    public void onResume();

    public void onActivityResult(int requestCode,int resultCode,Intent data);

    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults);

    public void onCreateOptionsMenu(Menu menu);

    public void setSource(ClipSource src);

    public void onPlayStateEvent(PlayStateEvent event);

    public void onProgressChanged(int progress);

    public void startPlayback();

    /**
     * Lets a panel say whether a given menu item applies to it.
     */
    public boolean allowsMenuItem(int itemId);

    public boolean onKeyDown(int keyCode);

    /**
     * Window focus arrives here as an int, not a boolean.
     */
    public void onWindowFocusChanged(int hasFocus);

    public void onDestroy();
}
