/*
 * Feedback screen: the user types text and taps send, and the trimmed text is posted as a request
 * on the app-wide request queue. send() hides the keyboard and disables the send button before
 * submitting, so the button cannot be tapped again until something re-enables it. submitFeed
 * checks the network first and restores the button when there is none. Results reach the
 * ResultCallback created in submitFeed.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.FFApp;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.ui.adapter.FeedAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.ResultCallback;

public class FeedActivity extends BaseActivity {
    List<FeedBean> feeds = new ArrayList<>();
    FeedAdapter adapter;
    EditText text;
    TextView sendBtn;
    private ListView listView;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软件盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void close() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_right_to_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        ButterKnife.bind(this);
        listView = findViewById(R.id.listView);
        adapter = new FeedAdapter(this, feeds);
        listView.setAdapter(adapter);
    }

    void send() {
        String trim = text.getText().toString().trim();
        // Blank or whitespace-only input does nothing and leaves the button enabled.
        if (trim.length() > 0) {
            hideKeyboard();
            sendBtn.setEnabled(false);
            submitFeed(trim);
        }
    }

    protected void submitFeed(String str) {
        if (AppHelper.isNetworkAvailable()) {
            postFeed(str, new FeedSendCallback(this));
            return;
        }

        // Without a network the request is never made, so the button is re-enabled here and a
        // toast explains why.
        sendBtn.setEnabled(true);
        Toast.makeText(this, getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
    }

    private void postFeed(String content, ResultCallback resultCallback) {
        try {
            FeedRequest request = new FeedRequest(this, 1, "http://api.feedback.example:10080/api/feedsv3",
                    new FeedResponseListener(this, content, resultCallback),
                    new FeedErrorListener(this, resultCallback), content);
            FFApp.getInstance().getRequestQueue().add(request);
        } catch (Exception e) {
            resultCallback.onResult(0, "");
        }
    }
}
