/*
 * Connects VideoActivity's eighteen view fields to its layout and attaches ten click listeners,
 * each forwarding to one VideoActivity handler; unbind reverses the work. A view that is both a
 * field and a click target is looked up once with findRequiredView, cast for the field, and saved
 * here uncast. The open-local, open-image, link and open-GIF views only take taps, so they exist
 * only in these saved references. unbind relies on the constructor having finished, because it
 * dereferences every saved view unconditionally.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.views.BarrageView;
import mobi.ixvaren.app.ffeditor.views.CircleRelativeLayout;
import mobi.ixvaren.app.lib.view.CustVideoView;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    private View view2131296838;
    private View view2131296651;
    private View view2131296479;
    private View view2131296808;
    private View view2131296766;
    private View view2131296478;
    private View view2131296599;
    private View view2131296545;
    private View view2131296581;
    private View view2131296509;

    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        View view;
        // The video view is stored in mVideoView and also takes taps, which VideoViewClickListener
        // hands to onVideoClick.
        view = Utils.findRequiredView(source, R.id.videoView, "field 'mVideoView' and method 'onVideoClick'");
        target.mVideoView = Utils.castView(view, R.id.videoView, "field 'mVideoView'", CustVideoView.class);
        view2131296838 = view;
        view.setOnClickListener(new VideoViewClickListener(this, target));
        // findRequiredViewAsType does the lookup and the cast in one step. Its error names the
        // field if the id is missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // actBar and openArea are bound with findRequiredView, so they stay plain View objects
        // without a cast.
        target.actBar = Utils.findRequiredView(source, R.id.actBar, "field 'actBar'");
        target.childbar = Utils.findRequiredViewAsType(source, R.id.childbar, "field 'childbar'", ViewGroup.class);
        target.rootBar = Utils.findRequiredViewAsType(source, R.id.rootBar, "field 'rootBar'", ViewGroup.class);
        target.openArea = Utils.findRequiredView(source, R.id.openArea, "field 'openArea'");
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", ViewGroup.class);
        // toolBtn, styleBtn and exportBtn follow one pattern: a single lookup, a cast to TextView
        // for the field, and a listener on the uncast view that calls onToolClick, onStyleClick or
        // onExport.
        view = Utils.findRequiredView(source, R.id.toolBtn, "field 'toolBtn' and method 'onToolClick'");
        target.toolBtn = Utils.castView(view, R.id.toolBtn, "field 'toolBtn'", TextView.class);
        view2131296808 = view;
        view.setOnClickListener(new VideoToolListener(this, target));
        view = Utils.findRequiredView(source, R.id.styleBtn, "field 'styleBtn' and method 'onStyleClick'");
        target.styleBtn = Utils.castView(view, R.id.styleBtn, "field 'styleBtn'", TextView.class);
        view2131296766 = view;
        view.setOnClickListener(new VideoStyleListener(this, target));
        view = Utils.findRequiredView(source, R.id.exportBtn, "field 'exportBtn' and method 'onExport'");
        target.exportBtn = Utils.castView(view, R.id.exportBtn, "field 'exportBtn'", TextView.class);
        view2131296478 = view;
        view.setOnClickListener(new VideoExportListener(this, target));
        // playImage uses the same pattern but is cast to ImageView, and its listener calls
        // onPlayImageClick.
        view = Utils.findRequiredView(source, R.id.playImage, "field 'playImage' and method 'onPlayImageClick'");
        target.playImage = Utils.castView(view, R.id.playImage, "field 'playImage'", ImageView.class);
        view2131296651 = view;
        view.setOnClickListener(new VideoPlayImageListener(this, target));
        // The progress row, the two time labels and the seek bar are fields only; no listener is
        // attached to them here.
        target.videoProgressBarParent = Utils.findRequiredView(source, R.id.videoProgressBarParent, "field 'videoProgressBarParent'");
        target.currTimeTv = Utils.findRequiredViewAsType(source, R.id.currTime, "field 'currTimeTv'", TextView.class);
        target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTimeTv'", TextView.class);
        target.videoSeekbar = Utils.findRequiredViewAsType(source, R.id.videoSeekbar, "field 'videoSeekbar'", SeekBar.class);
        // bv is the BarrageView that barrage callbacks add entries to and that the toolbar's
        // source switches clear.
        target.bv = Utils.findRequiredViewAsType(source, R.id.bv, "field 'bv'", BarrageView.class);
        // fab is cast to CircleRelativeLayout and routes taps to onFabClick. fabImg, the ImageView
        // bound next, gets no listener.
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", CircleRelativeLayout.class);
        view2131296479 = view;
        view.setOnClickListener(new VideoFabListener(this, target));
        target.fabImg = Utils.findRequiredViewAsType(source, R.id.fabImg, "field 'fabImg'", ImageView.class);
        // From here on the views only receive taps: their descriptions name only a method, and no
        // target field is set.
        view = Utils.findRequiredView(source, R.id.openLocal, "method 'onOpenLocal'");
        view2131296599 = view;
        view.setOnClickListener(new VideoLocalListener(this, target));
        view = Utils.findRequiredView(source, R.id.openImg, "method 'onOpenImg'");
        view2131296545 = view;
        view.setOnClickListener(new VideoImageListener(this, target));
        view = Utils.findRequiredView(source, R.id.link, "method 'onLink'");
        view2131296581 = view;
        view.setOnClickListener(new VideoLinkListener(this, target));
        view = Utils.findRequiredView(source, R.id.openGif, "method 'onOpenGif'");
        view2131296509 = view;
        view.setOnClickListener(new VideoOpenGifListener(this, target));
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;

        // Fields are nulled in the order they were bound, so the activity holds no bound views
        // after unbind.
        target.mVideoView = null;
        target.toolbar = null;
        target.actBar = null;
        target.childbar = null;
        target.rootBar = null;
        target.openArea = null;
        target.videoContainer = null;
        target.toolBtn = null;
        target.styleBtn = null;
        target.exportBtn = null;
        target.playImage = null;
        target.videoProgressBarParent = null;
        target.currTimeTv = null;
        target.totalTimeTv = null;
        target.videoSeekbar = null;
        target.bv = null;
        target.fab = null;
        target.fabImg = null;

        // Listeners are removed in field declaration order rather than attachment order. Each view
        // is handled on its own, so the order has no effect.
        view2131296838.setOnClickListener(null);
        view2131296838 = null;
        view2131296651.setOnClickListener(null);
        view2131296651 = null;
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
        view2131296808.setOnClickListener(null);
        view2131296808 = null;
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296478.setOnClickListener(null);
        view2131296478 = null;
        view2131296599.setOnClickListener(null);
        view2131296599 = null;
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
        view2131296581.setOnClickListener(null);
        view2131296581 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;

        // The local copy taken at the start keeps target usable above. Clearing the field last
        // leaves the binding holding no reference to the activity.
        this.target = null;
    }
}
