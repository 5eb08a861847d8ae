/*
 * Plays a list of video files passed in through the launching intent as one looping ExoPlayer
 * playlist, starting at the chosen index, and offers pause/play, edit, share and delete for the
 * item on screen. Setup runs in a fixed order: the player is built first, init then queues one
 * progressive source per file and attaches the player to the view, and click wires the top action
 * icons. The field position is the shared cursor: it starts from the intent, the player listener
 * moves it on item changes, and every action handler and onResume read it. Deletion takes one of
 * two routes by Android version, and a confirmed delete on either route finishes the activity with
 * RESULT_OK.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.VideoAdapter;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.HelperClass;
import com.dravelor.videorecorder.capture.utils.UriHelper;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class video_open_activity extends CommonActivity implements View.OnClickListener {
    String fromActivity;
    ImageView next, previous, back_imageview, share_imageview, edit_imageview, pause_imageview, play_imageview, delete_imageview;
    PlayerView playerView;
    List<Video_Model> videodetail;
    LinearLayout topActionLayout;
    /**
     * Index into both videodetail and the player's window list, read from the videoPosition extra
     * with -1 as the default.
     */
    int position;
    TextView title_name,video_time;
    VideoAdapter videoAdapter;
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Only whether the videoact extra is null matters: any non-null value hides the next and
     * previous buttons, and its text is never inspected.
     */
    String videoAct;
    private AlertDialog dialog;
    private final int DELETE_REQUEST_CODE = 1003;
    /**
     * Set by delete to the path of the item sent for MediaStore deletion; the pre-Android 11 route
     * compares list entries against this value.
     */
    public String removablePath = "";
    /**
     * Receives the outcome of the system delete-confirmation dialog launched by delete; only
     * RESULT_OK, meaning the user approved, passes RESULT_OK back and closes the player, while a
     * cancel just logs and leaves playback paused.
     */
    ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
        if (result != null && result.getResultCode() == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            Log.i("TAG", "onActivityResult: can not delete");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_open);
        // The player must exist before init fills it with sources and before click wires handlers
        // that pause or stop it.
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
        init();
        click();
    }
    private void init() {
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(this);
        playerView = findViewById(R.id.video_player);
        // Hide-on-touch off together with a zero timeout keeps the controller permanently visible;
        // the exo_ views looked up below belong to that controller layout.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerShowTimeoutMs(0);
        playerView.showController();
        next=findViewById(R.id.exo_next);
        pause_imageview=findViewById(R.id.exo_pause);
        play_imageview=findViewById(R.id.exo_play);
        previous=findViewById(R.id.exo_prev);
        topActionLayout=findViewById(R.id.rLoutVideoViewTopAction);
        back_imageview=findViewById(R.id.imgBack);
        edit_imageview=findViewById(R.id.imgEdit);
        delete_imageview=findViewById(R.id.imgDelete);
        title_name=findViewById(R.id.txtVideoTitle);
        video_time=findViewById(R.id.exo_duration);
        share_imageview=findViewById(R.id.imgShare);
        // The list and a valid position are required: a missing extra or an index outside the list
        // fails on the title lookup a few lines down.
        videodetail = getIntent().getParcelableArrayListExtra("videodetail");
        position = getIntent().getIntExtra("videoPosition", -1);
        videoAct=getIntent().getStringExtra("videoact");
        fromActivity = getIntent().getStringExtra("from_act");
        title_name.setText(videodetail.get(position).getVideoname());
        if(videoAct!=null){
            next.setVisibility(View.GONE);
            previous.setVisibility(View.GONE);
        }else{
            next.setVisibility(View.VISIBLE);
            previous.setVisibility(View.VISIBLE);
        }
        // Clearing first and REPEAT_MODE_ALL make the playlist cycle, so after the last video
        // playback wraps back to index 0.
        simpleExoPlayer.clearMediaItems();
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        List<MediaSource> mediaSources = new ArrayList<>();
        try {
            // Sources are added in list order so that window i plays videodetail entry i; if
            // building any entry throws, the loop stops and only the sources built up to then are
            // added.
            for (int i = 0; i < videodetail.size(); i++) {
                File file = new File(videodetail.get(i).getVideopath());
                MediaItem mediaItem = MediaItem.fromUri(UriHelper.getInstance().toUriWithNPlus(file).toString());
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
                mediaSources.add(mediaSource);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("error", "init: " + ex.getMessage());
        }
        simpleExoPlayer.addMediaSources(mediaSources);
        // Seeking before prepare makes loading start at the chosen item, e.g. position 2 in a list
        // of 5 opens the third video at 0 ms rather than window 0.
        simpleExoPlayer.seekTo(position, 0);
        simpleExoPlayer.prepare();
        // A window index maps one-to-one to a videodetail index. The title and position follow every
        // item change (auto-advance, seek or skip), but only when that file still exists.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
                boolean fileExists = Constant.fileExists(videodetail.get(newPosition.windowIndex).getVideopath(), video_open_activity.this, false);
                if (fileExists) {
                    position = newPosition.windowIndex;
                    title_name.setText(videodetail.get(newPosition.windowIndex).getVideoname());
                }
            }
        });
        simpleExoPlayer.setPlayWhenReady(true);
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        // Only pause and play are routed to onClick; next and previous get no listener here.
        pause_imageview.setOnClickListener(this);
        play_imageview.setOnClickListener(this);
    }
    /**
     * Handles just the two controller buttons registered in init; clicks from any other view do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exo_pause) {
            simpleExoPlayer.pause();
        } else if (v.getId() == R.id.exo_play) {
            simpleExoPlayer.play();
        }
    }
    /**
     * Edit, delete and share pause first so playback does not continue behind the editor, the
     * dialogs or the share sheet; back stops the player instead.
     */
    private void click() {
        edit_imageview.setOnClickListener(view -> {
            pausePlayer();
            Intent intent = new Intent(video_open_activity.this, video_edit.class);
            // The whole list plus the current index go to the editor; the cast depends on the list
            // having been delivered as an ArrayList.
            intent.putParcelableArrayListExtra("videodetail", (ArrayList<? extends Parcelable>) videodetail);
            intent.putExtra("editposition", position);
            intent.putExtra("ativity", 2);
            startActivity(intent);
        });
        delete_imageview.setOnClickListener(v -> {
            pausePlayer();
            // From Android 11 the app must ask the user through a MediaStore request to delete the
            // media; older versions confirm in an in-app dialog and delete the file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                delete(videodetail.get(position));
            } else {
                deleteBeforeAndroid11(videodetail.get(position).getVideopath());
            }
        });
        back_imageview.setOnClickListener(view -> {
            stopPlayer();
            finish();
        });
        share_imageview.setOnClickListener(v -> {
            pausePlayer();
            try {
                // The file is scanned first and shared only when the scan hands back a content
                // Uri; the callback reads position when the scan completes, not when the button
                // was pressed.
                MediaScannerConnection.scanFile(this, new String[]{videodetail.get(position).getVideopath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    HelperClass.Companion.shareFile(video_open_activity.this, new File(videodetail.get(position).getVideopath()));
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * The null check covers calls after onDestroy has released the player and cleared the field.
     */
    private void pausePlayer() {
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.pause();
        }
    }
    private void stopPlayer() {
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.stop();
        }
    }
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
     * Shows a non-cancelable confirmation; only Submit deletes, and the activity finishes with
     * RESULT_OK only when File.delete returns true, so a failed delete just closes the dialog.
     */
    private void deleteBeforeAndroid11(String videopath) {
        File videoFile = new File(videopath);
        hideDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        TextView btnCancel = view.findViewById(R.id.txtCancel);
        TextView btnSubmit = view.findViewById(R.id.txtSubmit);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.delete_dialog_title));
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        // The message is filled with the file name only, not the full path.
        txtMsg.setText(getString(R.string.delete_dialog_msg, videoFile.getName()));
        view.findViewById(R.id.txtSubMsg).setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> {
            hideDialog();
        });
        btnSubmit.setOnClickListener(v -> {
            hideDialog();
            try {
                if (videoFile.delete()) {
                    for (int i = 0; i < videodetail.size(); i++) {
                        // Entries are matched against removablePath ignoring case.
                        if (videodetail.get(i).getVideopath().equalsIgnoreCase(removablePath)) {
                            videodetail.remove(i);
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
    private void delete(Video_Model model) {
        try {
            PendingIntent pendingIntent = null;
            removablePath = model.getVideopath();
            List<Uri> uriList = new ArrayList<>();
            if (!Utils.isEmptyVal(model.getVideoid())) {
                long videoId = Long.parseLong(model.getVideoid());
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), videoId);
                if (uri != null) {
                    uriList.add(uri);
                }
            } else {
                Uri uri = Utils.getUriFromFile(video_open_activity.this, model.getVideopath());
                if (uri != null) {
                    uriList.add(uri);
                }
            }
            // createDeleteRequest exists only from API 30, the same level the delete click handler
            // requires before calling this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uriList);
            }
            try {
                resultLauncher.launch(new IntentSenderRequest.Builder(pendingIntent).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops, clears and releases the player, then nulls the field so that later pausePlayer or
     * stopPlayer calls become no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
        if (null != simpleExoPlayer) {
            simpleExoPlayer.clearMediaItems();
            simpleExoPlayer.release();
        }
        simpleExoPlayer = null;
    }
    @Override
    public void onBackPressed() {
        // The value other returns to whichever screen opened the player; any other value opens
        // MyRecordingsActivity. The activity finishes in both cases.
        if (fromActivity.equals("other")) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(video_open_activity.this, MyRecordingsActivity.class));
        }
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the current file when the screen comes back to the foreground; the returned
        // flag is not used here.
        Constant.fileExists(videodetail.get(position).getVideopath(), this, false);
    }
}
