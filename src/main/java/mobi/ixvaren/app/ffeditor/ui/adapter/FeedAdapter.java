/*
 * Shows a list of feed entries in a classic ListView, each row holding a time line and a content
 * line.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.FeedBean;

/**
 * 反馈列表
 */

public class FeedAdapter extends BaseAdapter {
    private Activity activity;
    private List<FeedBean> feeds;
    /**
     * Formats with the device's default locale and time zone and leaves out the year. getFeedTime
     * is passed to Date, which reads it as milliseconds since the epoch.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    public FeedAdapter(Activity activity, List<FeedBean> feeds) {
        this.activity = activity;
        this.feeds = feeds;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int i) {
        return feeds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call. The recycled view argument is not reused and the
        // holder is not stored as a tag, so FeedHolder only groups the lookups for this one call.
        View v=LayoutInflater.from(activity).inflate(R.layout.listview_feed_replay_item,null);
        FeedHolder h=new FeedHolder();
        h.timeView=v.findViewById(R.id.time);
        h.contentView=v.findViewById(R.id.content);
        String timeText = dateFormat.format(new Date(feeds.get(i).getFeedTime()));
        h.timeView.setText(timeText);
        h.contentView.setText(feeds.get(i).getContent());
        return v;
    }

    static class FeedHolder {
        TextView timeView;
        TextView contentView;
    }
}
