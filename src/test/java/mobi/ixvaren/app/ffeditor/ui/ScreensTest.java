package mobi.ixvaren.app.ffeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.TestMedia;
import mobi.ixvaren.app.ffeditor.ui.edit.EditorTestBase;
import mobi.ixvaren.app.ffeditor.ui.model.TimedItem;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

/**
 * Every screen's layout holds the views its code binds: each activity started with the intent its
 * caller sends (ButterKnife's bindings throw on a missing view, casts on a wrong class), and each
 * tool panel opened from the tool list; a view field the code left unset is a view the layout lacks.
 */
public class ScreensTest extends EditorTestBase {

    /** Views the code makes itself later on, not found in a layout: the text a user adds. */
    static final List<String> LATER = java.util.Arrays.asList("TextOverlayPanel.textView");

    /** The project's view fields of the object (its own classes, not the framework's), by class and field name. */
    static Map<String, View> viewFields(Object o) throws Exception {
        Map<String, View> views = new LinkedHashMap<>();
        for (Class<?> c = o.getClass(); c.getName().startsWith("mobi.") || c.getName().startsWith("com.prironor."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(f.getType()) || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                views.put(c.getSimpleName() + "." + f.getName(), (View) f.get(o));
            }
        }
        return views;
    }

    /** The project's view fields of the object that stayed null. */
    static List<String> unsetViews(Object o) throws Exception {
        List<String> unset = new ArrayList<>();
        for (Map.Entry<String, View> e : viewFields(o).entrySet()) {
            if (e.getValue() == null && !LATER.contains(e.getKey())) unset.add(e.getKey());
        }
        return unset;
    }

    /**
     * Bound views the code leaves shown that lie off the 360x640 dp window (or have no size there), and
     * shown texts that only spell their view's id ("Check show tip", "Tab1"; a plain word like "Close" may).
     */
    static List<String> offScreenOrIdTexts(Activity screen) throws Exception {
        List<String> bad = new ArrayList<>();
        for (Map.Entry<String, View> e : viewFields(screen).entrySet()) {
            View v = e.getValue();   // (a WebView has no size here: Robolectric gives it no engine to measure it)
            if (v != null && v.isShown() && !(v instanceof android.webkit.WebView) && !v.getGlobalVisibleRect(new Rect())) {
                bad.add(e.getKey() + " off screen");
            }
        }
        idTexts(screen.getWindow().getDecorView(), screen.getClass().getSimpleName(), bad);
        return bad;
    }

    /** Shown texts under the root that only spell their view's id. */
    static void idTexts(View root, String where, List<String> bad) {
        for (java.util.Deque<View> views = new java.util.ArrayDeque<>(List.of(root)); !views.isEmpty(); ) {
            View v = views.pop();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.push(((ViewGroup) v).getChildAt(i));
            if (!(v instanceof TextView) || !v.isShown() || v.getId() >>> 24 != 0x7f) continue;
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText().length() > 0 ? t.getText() : t.getHint()), id = v.getResources().getResourceEntryName(v.getId());
            if (text.replaceAll("[^A-Za-z]", "").equalsIgnoreCase(id.replaceAll("[^A-Za-z]", "")) && !text.matches("[A-Z][a-z]+")) {
                bad.add(where + ": \"" + text + "\" names its id");
            }
        }
    }

    @Test
    public void everyActivityFindsItsViews() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        assertEquals(new ArrayList<>(), unsetViews(activity));
        assertNotNull(activity.exportPopup.getContentView().findViewById(2131296511));   // hidden as the export popup opens
        assertNotNull(activity.findViewById(R.id.container));   // the snackbar's parent
        // The intents the main screen's own code sends: its open buttons, the pickers, its menu, the remote tools entry.
        VideoToolbarMenuListener menu = new VideoToolbarMenuListener(activity);
        List<Intent> sent = new ArrayList<>();
        activity.onOpenImg();
        activity.onLink();
        activity.onOpenGif();
        activity.onOpenLocal();
        AppHelper.startAudioPicker(activity, 6);
        AppHelper.startSubtitlePicker(activity, 7);
        for (int id : new int[]{R.id.newPost, R.id.act_setting, R.id.create_code1}) menu.onMenuItemClick(new RoboMenuItem(id));
        new VideoRemoteToolItemClickListener(activity).onItemClick(null, activity.speedItems.size() - 1);
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) sent.add(i);
        sent.add(new Intent().setClass(activity, TextActivity.class));   // nothing in the code starts it
        assertEquals(11, sent.size());
        List<String> missing = new ArrayList<>();
        for (Intent intent : sent) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            try {
                Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
                TestMedia.waitFor(() -> false, 100);
                // A picker inflates its folder list from a stub when its folder name is tapped, once the scan set it up.
                View folders = screen.findViewById(R.id.floder_name);
                if (folders != null && TestMedia.waitFor(folders::hasOnClickListeners, 20000)) {
                    folders.performClick();
                    TestMedia.waitFor(() -> false, 0);   // lays the list out
                }
                // Views the code looks up later: the convert screen's bar and hint, the link screen's clipboard popup.
                if (screen instanceof ConvertActivity) {
                    for (int id : new int[]{2131296307, 2131296352}) if (screen.findViewById(id) == null) missing.add("ConvertActivity: " + id);
                }
                if (screen instanceof OpenUrlActivity) ((OpenUrlActivity) screen).showPopup();
                missing.addAll(unsetViews(screen));
                missing.addAll(offScreenOrIdTexts(screen));
            } catch (RuntimeException e) {
                missing.add(cls.getSimpleName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<>(), missing);
    }

    @Test
    public void everyToolPanelFindsItsViews() throws Exception {
        open(TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true));
        settle();
        List<String> missing = new ArrayList<>();
        // The popup's two lists: the tools, and the row of extra entries (the last opens the remote tools screen).
        for (int list : new int[]{R.id.tools, R.id.speed}) {
          List<TimedItem> items = new ArrayList<>(list == R.id.tools ? activity.toolItems : activity.speedItems);
          for (int position = 0; position < items.size(); position++) {
            TimedItem item = items.get(position);
            click(R.id.toolBtn);
            PopupWindow popup = activity.toolPopup;
            assertTrue(popup.isShowing());
            RecyclerView tools = popup.getContentView().findViewById(list);
            layout(tools, popup.getWidth(), 10000);
            tools.scrollToPosition(position);
            layout(tools, popup.getWidth(), 10000);
            ViewGroup row = (ViewGroup) tools.findViewHolderForAdapterPosition(position).itemView;
            ImageView icon = row.findViewById(R.id.icon);
            TextView title = row.findViewById(butterknife.R.id.title);
            // The row shows the icon and, beside it and not over it, the whole title, no word cut.
            assertEquals(item.getLabel(), title.getText().toString());
            assertTrue(item.getLabel(), icon.getDrawable() != null && icon.isShown() && title.isShown());
            Rect iconBox = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            Rect titleBox = new Rect(0, 0, title.getWidth(), title.getHeight());
            row.offsetDescendantRectToMyCoords(icon, iconBox);
            row.offsetDescendantRectToMyCoords(title, titleBox);
            assertTrue(item.getLabel(), !iconBox.isEmpty() && !Rect.intersects(iconBox, titleBox));
            for (String word : item.getLabel().split("\\s+")) {
                assertTrue(word, title.getPaint().measureText(word) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
            }
            if (item.getStart() == Integer.MAX_VALUE) {
                popup.dismiss();
                TestMedia.waitFor(() -> false, 200);   // lets ButterKnife's debounce (static) re-enable clicks
                continue;
            }
            try {
                row.findViewById(R.id.rowBox).performClick();
                TestMedia.waitFor(() -> false, 200);
                Object panel = task();
                assertNotNull(item.getLabel(), panel);
                ViewGroup bar = childbar();
                if (!bar.isShown() || bar.getChildCount() == 0) missing.add(item.getLabel() + ": no panel");
                for (String f : unsetViews(panel)) missing.add(item.getLabel() + ": " + f);
                idTexts(bar, item.getLabel(), missing);
                settle();
            } catch (RuntimeException | AssertionError e) {
                missing.add(item.getLabel() + ": " + e);
            }
            activity.closeEditor();
          }
        }
        assertEquals(new ArrayList<>(), missing);
    }
}
