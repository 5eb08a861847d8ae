/*
 * RecyclerView adapter for a recordings list that can mix recording cards with native-ad rows;
 * each model's getViewType picks the row type. videodetail is the displayed list.
 * arrOriginalVideoDetailList is the full list: edit and open map the tapped model to its index
 * there and pass that full list on. Deleting on Android 11 and later only hands the path to
 * ClickListener. On older versions the adapter confirms in a dialog, deletes the file, removes
 * matching entries from the full list and then calls the listener. Neither path changes
 * videodetail or notifies the adapter.
 */
package com.dravelor.videorecorder.capture.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.video_edit;
import com.dravelor.videorecorder.capture.activity.video_open_activity;
import com.dravelor.videorecorder.capture.activity.video_recorder;
import com.dravelor.videorecorder.capture.databinding.DeleteDialogBinding;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Indexed by adapter position; it supplies both the row count and each row's view type.
     */
    public List<Video_Model> videodetail;
    /**
     * Indices sent to other screens refer to this list, and older-Android deletes remove entries
     * from it.
     */
    public List<Video_Model> arrOriginalVideoDetailList;
    public Activity activity;
    /**
     * Holds the one delete dialog currently tracked. hideDialog clears it before a new one is
     * built.
     */
    private AlertDialog dialog;


    private String removablePath = new String();
    private ClickListener clickListener;

    public VideoAdapter(List<Video_Model> videodetail, List<Video_Model> arrOriginalVideoDetailList, Activity activity) {
        this.activity = activity;
        this.videodetail = videodetail;
        this.arrOriginalVideoDetailList = arrOriginalVideoDetailList;
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyScreenRecorderViewHolder myScreenRecorderViewHolder;
        View view;
        // MAIN_CONTENT_TYPE is a recording card. Any other type gets the native-ad layout, and its
        // holder leaves every view field null.
        if (viewType == AppConstants.MAIN_CONTENT_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cardview, parent, false);
            myScreenRecorderViewHolder = new MyScreenRecorderViewHolder(view, viewType);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_native_ads_layout, parent, false);
            myScreenRecorderViewHolder = new MyScreenRecorderViewHolder(view, viewType);
        }
        return myScreenRecorderViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        setData(holder, position);

    }


    /**
     * Only MAIN_CONTENT_TYPE rows are filled in; other rows stay as inflated. An exception while
     * binding is logged, and the row can be left partly bound.
     */
    private void setData(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            MyScreenRecorderViewHolder myScreenRecorderViewHolder = (MyScreenRecorderViewHolder) holder;

            // Re-checking the type keeps ad rows, whose holder fields are null, out of the binding
            // below.
            if (getItemViewType(position) == AppConstants.MAIN_CONTENT_TYPE) {
                if (videodetail.size() > 0) {
                    final Video_Model videoModel = videodetail.get(position);

                    if (videoModel != null) {
                        if (videoModel.getVideopath() != null && videoModel.getVideopath().startsWith("content")) {
                            if (videoModel.getVideopath() != null && !videoModel.getVideopath().isEmpty()) {
                                Glide.with(activity).load(videoModel.getVideopath()).into(myScreenRecorderViewHolder.imgThumbnail);
                            }
                        } else {
                            if (videoModel.getVideopath() != null && !videoModel.getVideopath().isEmpty()) {
                                Glide.with(activity).load("file://" + videoModel.getVideopath()).into(myScreenRecorderViewHolder.imgThumbnail);
                            }
                        }

                        if (videoModel.getVideoname() != null && !videoModel.getVideoname().isEmpty()) {
                            myScreenRecorderViewHolder.txtFileName.setText(videoModel.getVideoname());
                        }

                        // Set even when the path is null or empty; the path is passed to Utils
                        // unchanged.
                        myScreenRecorderViewHolder.txtFileDuration.setText(Utils.getTimeDuration(activity, videoModel.getVideopath()));

                        myScreenRecorderViewHolder.imgEdit.setOnClickListener(view -> {

                            // For example, if the full list is [A, B, C] and only B is displayed,
                            // tapping B sends position 1, not 0.
                            int originalPos = Utils.getOriginalVideoItemPos(arrOriginalVideoDetailList, videoModel);
                            Intent intent = new Intent(activity, video_edit.class);
                            // The cast needs the full list to be an ArrayList at runtime;
                            // otherwise the click throws ClassCastException.
                            intent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) arrOriginalVideoDetailList);
                            intent.putExtra("editposition", originalPos);
                            intent.putExtra("activity", 1);
                            // The result returns to the hosting activity with request code 1001.
                            activity.startActivityForResult(intent, 1001);
                        });

                        myScreenRecorderViewHolder.imgDelete.setOnClickListener(view -> {
                            Log.i("TAG", "onClick: " + videoModel.getVideopath());

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                if (videoModel.getVideopath() != null && !videoModel.getVideopath().isEmpty()) {
                                    // The listener must already be set, because this call has no
                                    // null check.
                                    clickListener.callback(videoModel.getVideopath());
                                }
                            } else {

                                if (videoModel.getVideopath() != null && !videoModel.getVideopath().isEmpty()) {
                                    deleteBeforeAndroid11(videoModel.getVideopath());
                                }
                            }
                        });

                        // Tapping anywhere else on the card opens the viewer, with "from_act"
                        // marking this list as the source.
                        myScreenRecorderViewHolder.itemView.setOnClickListener(view -> {


                            int originalPos = Utils.getOriginalVideoItemPos(arrOriginalVideoDetailList, videoModel);
                            Intent intent = new Intent(activity, video_open_activity.class);
                            intent.putExtra("from_act", "myrecording");
                            intent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) arrOriginalVideoDetailList);
                            intent.putExtra("videoPosition", originalPos);
                            // The viewer's result comes back under
                            // video_recorder.DELETE_REQUEST_CODE.
                            activity.startActivityForResult(intent, video_recorder.DELETE_REQUEST_CODE);
                        });
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Ad rows count too, since they are entries of the same list.
     */
    @Override
    public int getItemCount() {
        return videodetail.size();
    }

    public class MyScreenRecorderViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumbnail;
        public TextView txtFileName;
        public TextView txtFileDuration;
        public ImageView imgEdit;
        public ImageView imgDelete;

        public MyScreenRecorderViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Ad rows skip the lookups, so every field stays null for them.
            if (viewType == AppConstants.MAIN_CONTENT_TYPE) {
                imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
                txtFileName = itemView.findViewById(R.id.txtFileName);
                txtFileDuration = itemView.findViewById(R.id.txtFileDuration);
                imgEdit = itemView.findViewById(R.id.imgEdit);
                imgDelete = itemView.findViewById(R.id.imgDelete);
            }
        }
    }

    /**
     * Dismisses the dialog if it is showing and always drops the reference, so the next delete
     * builds a new one.
     */
    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void deleteBeforeAndroid11(String path) {
        File file = new File(path);
        // Closes any earlier dialog first, so at most one delete prompt is tracked.
        hideDialog();

        DeleteDialogBinding deleteDialogBinding = DeleteDialogBinding.inflate(activity.getLayoutInflater());

        deleteDialogBinding.txtTitle.setText(activity.getString(R.string.delete_dialog_title));
        deleteDialogBinding.txtMsg.setText(activity.getString(R.string.delete_dialog_msg, file.getName()));
        deleteDialogBinding.txtSubMsg.setVisibility(View.GONE);
        deleteDialogBinding.txtCancel.setOnClickListener(view -> hideDialog());
        deleteDialogBinding.txtSubmit.setOnClickListener(view -> {
            hideDialog();
            // The list update and callback happen only when the delete succeeds. On failure the
            // dialog just closes.
            if (file.delete()) {
                for (int i = 0; i < arrOriginalVideoDetailList.size(); i++) {
                    // Paths are compared ignoring case, and entries with empty paths are skipped.
                    if (!Utils.isEmptyVal(arrOriginalVideoDetailList.get(i).getVideopath()) && arrOriginalVideoDetailList.get(i).getVideopath().equalsIgnoreCase(path))
                        arrOriginalVideoDetailList.remove(i);
                }
                if (clickListener != null)
                    clickListener.callback(path);
            }
        });

        // The dialog is built and shown on the UI thread. It is not cancelable, so only its two
        // buttons close it. The transparent window background leaves the layout's own background
        // visible.
        activity.runOnUiThread(() -> {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setView(deleteDialogBinding.getRoot());
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        });
    }


    /**
     * Receives a path string. On Android 11 and later it is a delete request; before that it
     * reports a delete already done.
     */
    public interface ClickListener {
        void callback(String uri);
    }

    /**
     * The type comes from the model itself, so ad rows are placeholder models inside videodetail.
     */
    @Override
    public int getItemViewType(int position) {
        return videodetail.get(position).getViewType();
    }
}
