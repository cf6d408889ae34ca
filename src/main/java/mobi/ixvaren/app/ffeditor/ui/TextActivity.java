/*
 * Screen with a text field, a send label and a ListView driven by a FeedAdapter over feedList.
 * close finishes the activity with a slide transition applied in finish.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;
import mobi.ixvaren.app.ffeditor.ui.adapter.FeedAdapter;

public class TextActivity extends BaseActivity {
    EditText text;

    TextView sendBtn;

    private ListView listView;
    private FeedAdapter feedAdapter;
    /**
     * Created along with the activity, so the adapter receives a non-null, empty list in onCreate.
     */
    private List<FeedBean> feedList = new ArrayList<>();

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.attr.anim_push_right_in, R.attr.anim_push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);

        // listView is found by hand after ButterKnife.bind, because it is not among the fields the
        // binding fills.
        listView = (ListView) findViewById(R.id.list);
        feedAdapter = new FeedAdapter(this, feedList);
        listView.setAdapter(feedAdapter);
    }

    void onSizeBtnClick() {

    }

    void close() {
        finish();
    }
}
