package mobi.ixvaren.app.ffeditor;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import mobi.ixvaren.app.ffeditor.ui.FeedActivity;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;

// TEMPORARY (screens helper): removed after the run.
@RunWith(RobolectricTestRunner.class)
public class ScreensTmpSmokeTest {
    static String state() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.appserver.example:10080/debug/state").openConnection();
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void feedAndRegister() throws Exception {
        TestMedia.server();
        AppHelper.setPrefInt("sp_register", 0);
        AppHelper.sendRegister();
        assertTrue(TestMedia.waitFor(() -> AppHelper.getPrefInt("sp_register", 0) == 1, 8000));
        FeedActivity a = Robolectric.buildActivity(FeedActivity.class).setup().get();
        java.lang.reflect.Field f = FeedActivity.class.getDeclaredField("text");
        ((EditText) f.get(a)).setText("hello server");
        java.lang.reflect.Method send = FeedActivity.class.getDeclaredMethod("send");
        send.setAccessible(true);
        send.invoke(a);
        java.lang.reflect.Field feeds = FeedActivity.class.getDeclaredField("feeds");
        assertTrue(TestMedia.waitFor(() -> {
            try { return ((java.util.List<?>) feeds.get(a)).size() == 1; } catch (Exception e) { return false; }
        }, 8000));
        assertTrue(state().contains("hello server"));
        AppHelper.addFavor("http://a.example/v.mp4");
        AppHelper.addDownload("http://a.example/v.mp4", "T");
        assertTrue(TestMedia.waitFor(() -> { try { return state().contains("a.example/v.mp4\"]"); } catch (Exception e) { return false; } }, 8000));
        System.out.println("STATE " + state());
    }
}
