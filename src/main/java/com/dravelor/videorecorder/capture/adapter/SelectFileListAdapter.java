/*
 * Single-choice list of videos for a selection dialog. Each row shows a Glide thumbnail from the
 * video path, the name, and a duration computed by Utils.getTimeDuration. A row's check overlay is
 * visible only when its position is a key in sparseSelectedArray. Tapping a row replaces the
 * selection with that row and refreshes every row. It then reports the position and model to the
 * listener, which can already read the updated selection.
 */
package com.dravelor.videorecorder.capture.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppInterface;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.util.ArrayList;

public class SelectFileListAdapter extends RecyclerView.Adapter<SelectFileListAdapter.MyViewHolder> {
    private Activity activity;
    private AppInterface.OnSelectFileItemClickListener onSelectFileItemClickListener;
    /**
     * Keyed by adapter position. Once any row has been tapped, it holds exactly that one entry.
     */
    public SparseArray<Video_Model> sparseSelectedArray = new SparseArray<>();
    private ArrayList<Video_Model> arrVideoList;

    public SelectFileListAdapter(Activity activity, ArrayList<Video_Model> arrVideoList, AppInterface.OnSelectFileItemClickListener onSelectFileItemClickListener) {
        this.activity = activity;
        this.arrVideoList = arrVideoList;
        this.onSelectFileItemClickListener = onSelectFileItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.raw_dialog_file_selection, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final Video_Model videoModel = arrVideoList.get(position);

        Glide.with(activity).load(videoModel.getVideopath()).placeholder(R.drawable.img_placeholder_photos).into(holder.imgThumbnail);
        holder.txtFileName.setText(videoModel.getVideoname());
        // The duration is recomputed from the path on every bind.
        holder.txtFileDuration.setText(Utils.getTimeDuration(activity, videoModel.getVideopath()));
        holder.rlMultiSelectCheck.setVisibility(sparseSelectedArray.get(position) != null ? View.VISIBLE : View.GONE);

        holder.loutMain.setOnClickListener(view -> {

            if (sparseSelectedArray != null) {
                // Clearing before the put is what limits the selection to one row.
                sparseSelectedArray.clear();
                sparseSelectedArray.put(position, videoModel);
                // A full refresh is needed so the previously checked row rebinds and hides its
                // overlay.
                notifyDataSetChanged();
            }
            // Runs after the selection update, so the listener sees the new single entry.
            onSelectFileItemClickListener.onFileItemClick(position, videoModel);
        });
    }

    @Override
    public int getItemCount() {
        return arrVideoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loutMain;
        LinearLayout loutFileInfo;
        TextView txtFileDuration;
        TextView txtFileName;
        ImageView imgThumbnail;
        ImageView imgMultiCheck;
        RelativeLayout rlMultiSelectCheck;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            loutFileInfo = itemView.findViewById(R.id.loutFileInfo);
            txtFileDuration = itemView.findViewById(R.id.txtFileDuration);
            txtFileName = itemView.findViewById(R.id.txtFileName);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            imgMultiCheck = itemView.findViewById(R.id.imgMultiCheck);
            rlMultiSelectCheck = itemView.findViewById(R.id.rlMultiSelectCheck);
        }
    }
}
