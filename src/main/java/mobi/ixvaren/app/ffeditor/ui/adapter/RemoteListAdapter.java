/*
 * Lists remote tools, showing each one's name, command text and description plus action icons.
 * Each bind looks up the local CustomToolModel whose tool_id equals the remote id, and the result
 * picks one of three states. A tool not saved gets the download icon with DownloadClickListener, a
 * saved tool that is not a favourite gets the outline icon with FavorClickListener, and a
 * favourite gets the filled icon with clicks removed. The copy icon appears only for
 * single-command tools. The click listeners reach back through the context field and rebind rows
 * with notifyItemChanged.
 */
package mobi.ixvaren.app.ffeditor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;

import java.util.List;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;

/**
 * 显示远程工具列表
 */
public class RemoteListAdapter extends RecyclerView.Adapter<RemoteListAdapter.RemoteHolder> {
    private List<RemoteCustomBean> beans;
    private LayoutInflater inflater;
    /**
     * Package-private so that the click listeners can fetch system services and strings and show
     * toasts.
     */
    Context context;
    public RemoteListAdapter(Context context, List<RemoteCustomBean> beans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.beans = beans;
    }

    public class RemoteHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView descView;
        ImageView favorIcon;
        ImageView copyIcon;
        ImageView typeIcon;
        public RemoteHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(RemoteHolder holder, int position) {
        RemoteCustomBean bean = beans.get(position);
        List<CustomCmdBean> cmds = bean.getCmds();
        holder.titleView.setText(bean.getCmd_name());
        StringBuilder builder = new StringBuilder();
        // Several commands are listed as name then text, one per line. A single command shows its
        // text alone, and an empty list leaves the content blank.
        if(cmds.size() > 1) {
            for (CustomCmdBean c : cmds) {
                builder.append(c.getName());
                builder.append(c.getText());
                builder.append("\n");
            }
        } else if(cmds.size() == 1) {
            builder.append(cmds.get(0).getText());
        }
        holder.contentView.setText(builder.toString());
        holder.descView.setText(bean.getCmd_desc());
        // Multi-command tools get the red command icon; tools with one command or none get the
        // rotate icon.
        int stdDrawableId = cmds.size() > 1 ? R.mipmap.ic_command_red : R.mipmap.ic_image_rotate_90_black_24dp;
        holder.typeIcon.setImageResource(stdDrawableId);
        //未下载的显示下载，已下载的显示收藏，已收藏的不可点击
        CustomToolModel currentModel = new Select().from(CustomToolModel.class)
                .where("tool_id=?", bean.getId()).executeSingle();
        // A database query runs on every bind; the null check covers tools that have no local row
        // with this tool_id.
        if(currentModel != null) {
            holder.favorIcon.setImageResource(currentModel.favorite
                    ? R.mipmap.ic_favorite_blue_24dp : R.mipmap.ic_favorite_border_blue_24dp);
            if(!currentModel.favorite) {
                holder.favorIcon.setOnClickListener(new FavorClickListener(this, currentModel, bean, position));
            } else {
                // The listener is cleared and clickability turned off because holders are
                // recycled. setOnClickListener in the other branches turns clickability back on.
                holder.favorIcon.setOnClickListener(null);
                holder.favorIcon.setClickable(false);
            }
        } else {
            holder.favorIcon.setImageResource(R.mipmap.ic_cloud_download_black_24dp);
            holder.favorIcon.setOnClickListener(new DownloadClickListener(this, bean, position));
        }
        //命令只有一个时可以拷贝到剪切板
        if(cmds.size() == 1) {
            holder.copyIcon.setVisibility(View.VISIBLE);
            holder.copyIcon.setOnClickListener(new CopyClickListener(this,bean));
        } else {
            holder.copyIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RemoteHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = inflater.inflate(R.layout.tool_remote_item, vg, false);
        RemoteHolder holder = new RemoteHolder(view);
        holder.titleView = (TextView) view.findViewById(R.id.tool_title);
        holder.contentView = (TextView) view.findViewById(R.id.cmd_text);
        holder.descView = (TextView) view.findViewById(R.id.desc);
        holder.favorIcon = view.findViewById(R.id.favor);
        holder.copyIcon = view.findViewById(R.id.copy);
        holder.typeIcon = view.findViewById(R.id.icon);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
