/*
 * Shows DocFile entries in a RecyclerView, one row per file with its extension and full name, and
 * reports row taps through OnFileClickListener by way of FileClickListener.
 */
package com.prironor.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.DocFile;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    /**
     * Package-private so FileClickListener can read it; when null, taps are ignored.
     */
    OnFileClickListener clickListener;

    public void setClickListener(OnFileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnFileClickListener {
        void onItemClick(int position);
    }


    private Context context;
    private List<DocFile> files;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    public FileAdapter(Context c, List<DocFile> sounds) {
        files = sounds;
        context = c;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file_layout, null);
        FileViewHolder songViewHolder = new FileViewHolder(itemView);
        songViewHolder.fileTypeView = (TextView) itemView.findViewById(R.id.fileType);
        songViewHolder.fileNameView = (TextView) itemView.findViewById(R.id.fileNameTv);
        songViewHolder.itemView = itemView;
        return songViewHolder;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        DocFile docFile = files.get(position);
        holder.fileTypeView.setText(docFile.getExtension());
        // Name and extension are joined with a dot, e.g. report and pdf show report.pdf.
        holder.fileNameView.setText(docFile.getName() + "." + docFile.getExtension());
        // A new listener is made on each bind so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new FileClickListener(this, position));
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private TextView fileTypeView;
        private TextView fileNameView;
        private View itemView;

        public FileViewHolder(View v) {
            super(v);
        }
    }
}
