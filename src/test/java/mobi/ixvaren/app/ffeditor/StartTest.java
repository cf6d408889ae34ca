/*
 * Launches the program through Start.launch with a short clip made by ffmpeg, then checks that the
 * launcher opened VideoActivity, that FFApp exists, that the tool button is shown, and that a
 * non-empty screenshot can be written.
 */
package mobi.ixvaren.app.ffeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mobi.ixvaren.app.ffeditor.ui.VideoActivity;

/** Starts the program as the start command does and checks that the main screen came up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherShowsTheMainScreen() throws Exception {
        // One second of 160 by 120 video with a sine audio track, written into the temporary
        // folder that JUnit removes after the test.
        File clip = TestMedia.video(tmp.getRoot(), "clip.mp4", 1, 160, 120, true);
        Activity activity = Start.launch(clip.getAbsolutePath());
        assertEquals(VideoActivity.class, activity.getClass());
        assertNotNull(FFApp.getInstance());
        assertTrue(activity.findViewById(R.id.toolBtn).isShown());
        File png = new File(tmp.getRoot(), "screen.png");
        Start.screenshot(activity, png);
        assertTrue(png.length() > 0);
    }
}
