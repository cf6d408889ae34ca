/*
 * Paged, searchable list of remote custom entries. The XRecyclerView's loading events go to
 * RemoteLoadListener, and loadList fetches a page over the network into a RemoteResultHandler. The
 * adapter shares remoteList, so changes to that list show up in the rows. The search field and the
 * error text have listeners of their own, each built with this activity.
 */
package mobi.ixvaren.app.ffeditor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.BaseActivity;
import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.ui.adapter.RemoteListAdapter;
import mobi.ixvaren.app.ffeditor.utils.AppHelper;
import mobi.ixvaren.app.ffeditor.utils.NetworkUtils;

public class RemoteToolActivity extends BaseActivity {
    RemoteListAdapter adapter;
    @BindView(R.id.errorTv)
    TextView errorTv;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.searchTxt)
    EditText searchTv;
    @BindView(R.id.clearBtn)
    ImageView clearTxtBtn;
    /**
     * Configured to serialize maps with complex keys as arrays of key-value pairs.
     */
    Gson gson;

    List<RemoteCustomBean> remoteList = new ArrayList<>();
    int pageNumber = 1;

    /**
     * Empties the search text and restarts the list through the recycler's refresh.
     */
    @OnClick(R.id.clearBtn)
    void clear() {
        searchTv.setText("");
        xRecyclerView.refresh();
    }

    @OnClick(R.id.closeBtn)
    void close() {
        finish();
    }

    /**
     * Every finish, including close(), plays the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.keep_transition, R.anim.moveto_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_tool);
        ButterKnife.bind(this);
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        searchTv.addTextChangedListener(new SearchTextWatcher(this));
        searchTv.setOnEditorActionListener(new SearchEditorListener(this));
        errorTv.setOnClickListener(new RemoteRefreshListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.xRecyclerView.setLayoutManager(layoutManager);
        this.xRecyclerView.setHasFixedSize(true);
        this.adapter = new RemoteListAdapter(this, this.remoteList);
        this.xRecyclerView.setAdapter(this.adapter);
        this.xRecyclerView.setLoadingMoreEnabled(true);
        this.xRecyclerView.setLoadingListener(new RemoteLoadListener(this));
        xRecyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        // The recycler is destroyed after super and then set to null, so later code must
        // null-check it.
        super.onDestroy();
        if (xRecyclerView != null) {
            xRecyclerView.destroy();
            xRecyclerView = null;
        }
    }

    /**
     * Hides the error text and closes the keyboard. The URL is built as the list endpoint, then
     * the page number, then the URL-encoded search text if any; File.separator is "/" on Android.
     * For example, page 2 with "a b" ends in /2/a+b. If encoding fails, the key is dropped and the
     * page is fetched unfiltered. pageNum and position go to the result handler.
     */
    void loadList(int pageNum, int position) {
        errorTv.setVisibility(View.GONE);
        AppHelper.toggleKeyboard(searchTv, false);
        String key = searchTv.getText().toString().trim();
        String url = "http://api.server.example:10080/ffeditor/custom/list" + File.separator + pageNum;
        if (!TextUtils.isEmpty(key)) {
            try {
                url += File.separator + URLEncoder.encode(key, "utf-8");
            } catch (Exception e) {
            }
        }
        NetworkUtils.fetchString(this, url, new RemoteResultHandler(this, pageNum, position));
    }
}
