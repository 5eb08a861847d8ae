/*
 * Shows one recorded video as a thumbnail with its duration and toolbar title, and offers play,
 * edit, share and delete for it. The list and index arrive as intent extras; possition stays fixed
 * for the life of the activity and every action reads videoList at that index. Each action first
 * asks Constant.fileExists, with true as its last argument, whether the file is still there, and
 * does nothing when it is not. Playback opens video_open_activity for a result, and when it
 * returns this screen closes itself if the file has disappeared; a confirmed deletion on either
 * route also finishes it.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.VideoAdapter;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class video_recorder extends CommonActivity {
    CardView cardView;
    ImageView imgPlayIcon;
    /**
     * Index of the shown item, from the videopos extra with -1 as the default; nothing changes it
     * after onCreate.
     */
    int possition;
    ImageView imageView;
    TextView txtVideoDuration;
    List<Video_Model> videoList;
    LinearLayout loutEdit, loutShare, loutDelete;
    VideoAdapter videoAdapter;
    private AlertDialog dialog;
    public static int DELETE_REQUEST_CODE = 1003;
    /**
     * Outcome of the system delete dialog; on approval the activity just finishes without setting
     * a result code, and a refusal only logs.
     */
    ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            finish();
        } else {
            Log.i("TAG", "onActivityResult: can not delete");
        }
    });
    /**
     * Starts empty and is set by delete to the path submitted for MediaStore deletion.
     */
    private String removablePath = new String();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        videoList = getIntent().getParcelableArrayListExtra("videodetail");
        possition = getIntent().getIntExtra("videopos", -1);
        // Toolbar setup reads videoList, so both extras have to be read before it runs.
        setUpCustomToolbar();
        init();
        click();
    }
    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Custom display is enabled and the default title hidden; the video name is set on the
        // toolbar itself below, and the back arrow uses the iv_back drawable.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        try {
            // Guarded and wrapped because possition may be -1 or past the end; an out-of-range
            // index is caught and leaves the toolbar without a title.
            if (videoList != null && videoList.size() > 0 && videoList.get(possition) != null) {
                toolbar.setTitle(videoList.get(possition).getVideoname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void init() {
        cardView = findViewById(R.id.card_video_recorder);
        imgPlayIcon = findViewById(R.id.imgPlayIcon);
        txtVideoDuration = findViewById(R.id.txtVideoDuration);
        imageView = findViewById(R.id.image_video_recorder);
        loutEdit = findViewById(R.id.loutEdit);
        loutShare = findViewById(R.id.loutShare);
        loutDelete = findViewById(R.id.loutDelete);
        if (videoList.get(possition) != null) {
            if (videoList.get(possition).getVideopath().startsWith("content")) {
                Glide.with(this).load(videoList.get(possition).getVideopath()).into(imageView);
            } else {
                Glide.with(this).load("file://" + videoList.get(possition).getVideopath()).into(imageView);
            }
            txtVideoDuration.setText(Utils.getTimeDuration(this, videoList.get(possition).getVideopath()));
        }
    }

    private void click() {
        loutEdit.setOnClickListener(v -> {
            // The handler proceeds only when fileExists reports the file present; the same check
            // guards share, delete and play below.
            boolean fileExists = Constant.fileExists(videoList.get(possition).getVideopath(), this, true);
            if (fileExists) {
                Intent intent = new Intent(video_recorder.this, video_edit.class);
                intent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) videoList);
                intent.putExtra("editposition", possition);
                intent.putExtra("activity", 3);
                startActivity(intent);
            }
        });
        loutShare.setOnClickListener(view -> {
            boolean fileExists = Constant.fileExists(videoList.get(possition).getVideopath(), this, true);
            if (fileExists) {
                try {
                    File outputVideoFile = new File(videoList.get(possition).getVideopath());
                    // Exposes the file through this app's FileProvider authority, the package name
                    // plus .provider, and the read grant lets the receiving app open the content
                    // Uri.
                    Uri videoUri = FileProvider.getUriForFile(video_recorder.this, getPackageName() + ".provider", outputVideoFile);
                    Intent videoShareIntent = new Intent(Intent.ACTION_SEND);
                    videoShareIntent.setType("video/*");
                    videoShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    videoShareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    startActivity(videoShareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loutDelete.setOnClickListener(v -> {
            boolean fileExists = Constant.fileExists(videoList.get(possition).getVideopath(), this, true);
            if (fileExists) {
                // From Android 11 deletion goes through a MediaStore request the user confirms;
                // below that, an in-app dialog followed by File.delete.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    delete(videoList.get(possition));
                } else {
                    deleteBeforeAndroid11(videoList.get(possition).getVideopath());
                }
            }
        });
        imgPlayIcon.setOnClickListener(v -> {
            boolean fileExists = Constant.fileExists(videoList.get(possition).getVideopath(), this, true);
            if (fileExists) {
                Intent playIntent = new Intent(video_recorder.this, video_open_activity.class);
                // The value other makes the player's back action return here instead of opening
                // MyRecordingsActivity, and the non-null videoact hides its next and previous
                // buttons.
                playIntent.putExtra("from_act", "other");
                playIntent.putExtra("videoPosition", possition);
                playIntent.putExtra("videoact", "videorecord");
                playIntent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) videoList);
                playLauncher.launch(playIntent);
            }
        });
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Whatever result the player returns, whether after a deletion there or a
     * plain back, the file check alone decides, and a missing file closes this screen too.
     */
    ActivityResultLauncher<Intent> playLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                boolean fileExists = Constant.fileExists(videoList.get(possition).getVideopath(), this, false);
                if (!fileExists) {
                    finish();
                }
            });

    /**
     * Dismisses and forgets the current dialog so that a new confirmation never stacks on an old
     * one; does nothing when no dialog is held.
     */
    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Shows a non-cancelable confirmation; Submit finishes with RESULT_OK only when File.delete
     * returns true, so a failed delete leaves this screen open.
     */
    private void deleteBeforeAndroid11(String videopath) {
        File videoFile = new File(videopath);
        hideDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        TextView btnCancel = view.findViewById(R.id.txtCancel);
        TextView btnSubmit = view.findViewById(R.id.txtSubmit);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.delete_dialog_title));
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        txtMsg.setText(getString(R.string.delete_dialog_msg, videoFile.getName()));
        view.findViewById(R.id.txtSubMsg).setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> {
            hideDialog();
        });
        btnSubmit.setOnClickListener(v -> {
            try {
                hideDialog();
                if (videoFile.delete()) {
                    for (int i = 0; i < videoList.size(); i++) {
                        // Entries are matched against removablePath ignoring case.
                        if (videoList.get(i).getVideopath().equalsIgnoreCase(removablePath)) {
                            videoList.remove(i);
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .show();
        // Clears the default dialog window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Any exception while building the Uri list or the request returns before anything is
     * launched; the launch itself is tried separately and its failure is only printed.
     */
    private void delete(Video_Model model) {
        PendingIntent pendingIntent = null;
        try {
            removablePath = model.getVideopath();
            List<Uri> uriList = new ArrayList<>();
            if (!Utils.isEmptyVal(model.getVideoid())) {
                // A non-numeric id throws NumberFormatException here, which the catch below turns
                // into an early return.
                long videoId = Long.parseLong(model.getVideoid());
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), videoId);
                if (uri != null) {
                    uriList.add(uri);
                }
            } else {
                Uri uri = Utils.getUriFromFile(video_recorder.this, model.getVideopath());
                if (uri != null) {
                    uriList.add(uri);
                }
            }

            // createDeleteRequest exists only from API 30, the same level the delete click handler
            // requires before calling this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            resultLauncher.launch(new IntentSenderRequest.Builder(pendingIntent).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
