/*
 * Previews one recorded video passed in as a parcelable extra, offers to share it, and can hand it
 * to video_edit. The video loops in an ExoPlayer that is prepared but not playing; the player is
 * paused before the user leaves to share or edit, and stopped and released in onDestroy. When the
 * extra is missing, videoModel stays null, no player is built, and the share and edit buttons do
 * nothing.
 */
package com.dravelor.videorecorder.capture.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.UriHelper;

import java.io.File;
import java.util.ArrayList;

public class ShareRecordingActivity extends CommonActivity {

    private PlayerView playerView;
    private SimpleExoPlayer simpleExoPlayer;
    private LinearLayout btnShare;
    private Video_Model videoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_recording);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppConstants.VIDEO_MODEL_ITEM)) {
                // This is read before the toolbar and Init() are set up, because the edit button,
                // the player setup and sharing all check videoModel.
                videoModel = getIntent().getExtras().getParcelable(AppConstants.VIDEO_MODEL_ITEM);
            }
        }
        setUpCustomToolbar();
        FindViewByID();
        Init();

    }

    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        toolbar.setTitle(getResources().getString(R.string.share_recording));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        ImageView imgEdit = findViewById(R.id.imgEdit);
        imgEdit.setOnClickListener(v -> {
            if (videoModel != null) {
                pausePlayer();
                // video_edit expects a list plus an index, so the single video is wrapped in a
                // list; editposition is size-1, which is 0 here.
                ArrayList<Video_Model> videoModelArrayList = new ArrayList<>();
                videoModelArrayList.add(videoModel);
                Intent intent = new Intent(ShareRecordingActivity.this, video_edit.class);
                intent.putParcelableArrayListExtra("videodetail", videoModelArrayList);
                intent.putExtra("editposition", videoModelArrayList.size() - 1);
                intent.putExtra("activity", 3);
                startActivity(intent);
            }
        });
    }

    private void FindViewByID() {
        playerView = findViewById(R.id.playerView);
        btnShare = findViewById(R.id.btnShare);

    }

    private void Init() {
        if (videoModel != null) {
            setUpPlayerViewMedia();
        }

        btnShare.setOnClickListener(v -> shareVideo());
    }

    public void shareVideo() {
        try {
            if (videoModel != null) {
                pausePlayer();
                File recordedVideoFile = new File(videoModel.getVideopath());
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider whose paths cover this file. Otherwise getUriForFile throws
                // IllegalArgumentException, which the catch below handles.
                Uri recordedVideoUri = FileProvider.getUriForFile(ShareRecordingActivity.this, getPackageName() + ".provider", recordedVideoFile);
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("video/*");
                // Lets the receiving app read the content URI without holding storage permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra("android.intent.extra.STREAM", recordedVideoUri);
                startActivity(share);
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Loops the clip with REPEAT_MODE_ALL, but setPlayWhenReady(false) keeps it paused until the
     * user presses play. Passing REPEAT_MODE_OFF to setRepeatToggleModes removes the repeat toggle
     * from the controls, so the user cannot change the looping.
     */
    private void setUpPlayerViewMedia() {
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this);
        simpleExoPlayer.clearMediaItems();
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        Uri uri = null;
        uri = UriHelper.getInstance().toUriWithNPlus(new File(videoModel.getVideopath()));
        MediaItem mediaItem = MediaItem.fromUri(uri.toString());
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        simpleExoPlayer.addMediaSource(mediaSource);
        // Seeks to the first media item at position 0 before prepare(), so the preview opens at
        // the start.
        simpleExoPlayer.seekTo(0, 0);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(false);
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        playerView.setRepeatToggleModes(Player.REPEAT_MODE_OFF);

    }

    /**
     * Returns the view's measured width and height, with the width capped at the display width and
     * the height unconstrained. For example, on a 1080-pixel-wide display a view that wants 1200
     * pixels measures at most 1080 wide.
     */
    public static Pair<Integer, Integer> getViewHeight(View view) {
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Measure the view with the screen width as the upper bound
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return new Pair<>(width, height);
    }

    /**
     * Does nothing when there is no player or it is already paused, so it is safe to call from the
     * share and edit paths even without a video.
     */
    private void pausePlayer() {
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.pause();
        }
    }

    private void stopPlayer() {
        // Stops only when the player is playing; onDestroy still clears and releases it either
        // way.
        if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
            simpleExoPlayer.stop();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            stopPlayer();
            // The items are cleared and the player released, then the reference is nulled so the
            // pause and stop helpers skip it afterward.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.clearMediaItems();
                simpleExoPlayer.release();
            }
            simpleExoPlayer = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
