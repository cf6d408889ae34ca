/*
 * A video controller whose constructor keeps the activity, loads the given path, and then sets and
 * applies the image_editor_title string as its title, in that order.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.ui.VideoActivity;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class ImageEditor extends BaseVideoController {
    public ImageEditor(VideoActivity navigator, CustVideoView videoView, String path) {
        super(navigator, videoView, path);

        this.activity = navigator;
        this.loadVideo(path);
        this.title = navigator.getString(R.string.image_editor_title);
        this.applyTitle();
    }

}
