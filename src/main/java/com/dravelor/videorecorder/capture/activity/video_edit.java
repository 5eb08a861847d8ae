/*
 * Previews one recorded video chosen through intent extras, lets the user start trim and crop
 * steps, and saves the edited result to shared movie storage. The clip loops in a single lazily
 * built ExoPlayer. When an edit result arrives, openvideoinexoplayer switches playback to the
 * edited file and fills sourcePath and hasEdit, which decide what saving and back press do. Below
 * Android R, saving copies the file into Utils.STR_OUTPUT_VIDEO_PATH and scans it. On R and above,
 * copyFileOnAboveQ inserts a MediaStore row and asks for write access, and after approval saveOnQ
 * copies the bytes into it. The fields uri_edited_video, cropOutPutPath and insertedVideoUri carry
 * results between these steps, and onDestroy releases the player.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dravelor.videorecorder.capture.ApplicationClass;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.FileUtils;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.UriHelper;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class video_edit extends CommonActivity {
    /**
     * Set true only by openvideoinexoplayer; together with a non-null uri_edited_video it makes
     * onBackPressed ask before leaving.
     */
    Boolean hasEdit = false;
    List<Video_Model> videodetail;
    LinearLayout trim_card, crop_card;
    PlayerView playerView;
    private static final String TAG = "video_edit";
    ActivityResultLauncher<IntentSenderRequest> resultLauncher;
    /**
     * Held in a field by gettimefromuri, which closes it before returning.
     */
    Cursor cursor;
    /**
     * Set from cropOutPutPath in onActivityResult. Once set, later trim and crop taps read this
     * file instead of the original, so edits stack, and saveOnQ copies from its path.
     */
    Uri uri_edited_video;
    /**
     * onActivityResult only acts on results that carry this request code together with RESULT_OK.
     */
    private static final int CROP_REQUEST = 200;
    private SimpleExoPlayer simpleExoPlayer_edit;
    ActivityResultLauncher<android.content.Intent> startForTrimResult;
    private DefaultDataSourceFactory dataSourceFactory_edit;
    /**
     * path is the original video's file path from the list. cropOutPutPath is rebuilt on each trim
     * or crop tap, later loaded as the edited clip, and deleted after a save or on confirmed exit.
     */
    String path,cropOutPutPath;
    /**
     * Row created by copyFileOnAboveQ; saveOnQ writes into it, and the result callback deletes it
     * when that write returns null.
     */
    Uri insertedVideoUri;
    int position;
    /**
     * String form of the clip last loaded by openvideoinexoplayer; while it is empty there is no
     * edit, so saveVideoPerform only shows a toast and closes.
     */
    String sourcePath;
    File outputDir;
    String base, filename, extension, fileName;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_video_edit);
        // Runs after the user answers the MediaStore write request from copyFileOnAboveQ. Only on
        // RESULT_OK are the edited bytes written into the inserted entry; only when that copy
        // succeeds are the temporary files removed and the screen closed. A failed copy drops the
        // empty entry and keeps the edit and the screen.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result != null && result.getResultCode() == RESULT_OK) {
                    if (saveOnQ() == null) {
                        getContentResolver().delete(insertedVideoUri, null, null);
                        return;
                    }
                    FileUtils.deleteTempTrimVideos();
                    if(cropOutPutPath!=null){
                        File deletefile = new File(cropOutPutPath);
                        deletefile.delete();
                    }
                    video_edit.this.finish();
                } else {
                    Log.i(TAG, "onActivityResult: resultLauncher");
                }
            }
        });
        // On an OK result that carries data, reloads uri_edited_video into the player, which also
        // marks the screen as edited.
        startForTrimResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                openvideoinexoplayer(uri_edited_video);
            }
        });
        setUpCustomToolbar();
        init();
        click();
    }

    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        toolbar.setTitle(getResources().getString(R.string.edit_video));
        // Toolbar back goes through onBackPressed, so the unsaved-edit prompt applies here too.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        ImageView imgDone = findViewById(R.id.imgDone);
        imgDone.setOnClickListener(view -> {
            saveVideoPerform();
        });
    }

    private void init() {
        dataSourceFactory_edit = new DefaultDataSourceFactory(video_edit.this);
        playerView = findViewById(R.id.edit_video_player);
        trim_card = findViewById(R.id.trim_card);
        crop_card = findViewById(R.id.crop_card);
        // Precondition: the intent must carry the video list and a valid index; with the -1
        // default, get throws.
        videodetail = getIntent().getParcelableArrayListExtra("videodetail");
        position = getIntent().getIntExtra("editposition", -1);
        path = videodetail.get(position).getVideopath();
        getSimpleExoPlayer().stop();
        // Playback starts as soon as the player is prepared, and REPEAT_MODE_ONE loops the single
        // clip endlessly.
        getSimpleExoPlayer().setPlayWhenReady(true);
        getSimpleExoPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
        List<MediaSource> mediaSources = new ArrayList<>();
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(path)).toString());
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory_edit).createMediaSource(mediaItem);
        mediaSources.add(mediaSource);
        getSimpleExoPlayer().addMediaSources(mediaSources);
        playerView.setPlayer(getSimpleExoPlayer());
        playerView.setKeepScreenOn(true);
        // Seeks to window 0 at 0 ms; prepare then starts loading that position.
        getSimpleExoPlayer().seekTo(0, 0);
        getSimpleExoPlayer().prepare();
        getSimpleExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }
        });
    }

    private void click() {
        trim_card.setOnClickListener(view -> {
            try {
                // Pauses so the preview does not keep running while the trim step is open.
                pausePlayer();
                File cacheFile = new File(ApplicationClass.TEMP_CROP_VIDEO_PATH);
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }

                File outputFile = new File(this.getExternalFilesDir("TrimmedVideo").getPath());
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }

                // Each tap overwrites the field with a new timestamped name, e.g.
                // .../TrimmedVideo/Screen_Recording_Edited_Video_<millis>.mp4, so only the newest
                // output path is deleted later.
                cropOutPutPath = outputFile + File.separator +
                        "Screen_Recording_Edited_Video_" + System.currentTimeMillis() +
                        ".mp4";

                // Once an edited clip exists it becomes the input, so a second trim works on the
                // first result rather than on the original.
                if (uri_edited_video != null) {
                    if (Constant.fileExists(uri_edited_video.getPath(), this, true))
                        trim_video(uri_edited_video.getPath(),cropOutPutPath);
                } else {
                    if (Constant.fileExists(path, this, true))
                        trim_video(path,cropOutPutPath);
                }
            } catch (Exception e) {
            }
        });
        // Same preparation as trim. cropvideo receives only the input, but cropOutPutPath is still
        // rebuilt because onActivityResult loads the result from it.
        crop_card.setOnClickListener(view -> {
            try {
                pausePlayer();
                File cacheFile = new File(ApplicationClass.TEMP_CROP_VIDEO_PATH);
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }

                File outputFile = new File(this.getExternalFilesDir("TrimmedVideo").getPath());
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }

                cropOutPutPath = outputFile + File.separator +
                        "Screen_Recording_Edited_Video_" + System.currentTimeMillis() +
                        ".mp4";

                if (uri_edited_video != null) {
                    if (Constant.fileExists(uri_edited_video.getPath(), this, true))
                        cropvideo(uri_edited_video.getPath());
                } else {
                    if (Constant.fileExists(path, this, true))
                        cropvideo(path);
                }
            } catch (Exception e) {
            }
        });
    }

    private void saveVideoPerform() {
        pausePlayer();

        // Only a clip loaded through openvideoinexoplayer counts as an edit worth saving.
        if (!Utils.isEmptyVal(sourcePath)) {

            outputDir = new File(Utils.STR_OUTPUT_VIDEO_PATH);
            filename = sourcePath;

            // Example: "/a/b/clip_1.mp4" gives base "/clip_1", extension ".mp4" and fileName
            // "clip_1.mp4". The path needs a "/" before its last ".", or substring throws.
            base = filename.substring(filename.lastIndexOf("/"), filename.lastIndexOf("."));
            extension = filename.substring(filename.lastIndexOf("."));

            fileName = base.substring(1) + extension;

            // Below API 30 the file is copied directly; from API 30 on, the MediaStore insert and
            // write-request route is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                saveVideo(sourcePath, video_edit.this);
            } else {
                String[] segments = sourcePath.split("/");
                String name = segments[segments.length - 1];

                new File(Utils.STR_OUTPUT_VIDEO_PATH + "/" + name);

                if (path.startsWith("content")) {
                    String path = this.path;
                    copyFileOnAboveQ(path, Uri.parse(path), fileName, outputDir, video_edit.this);
                } else {
                    copyFileOnAboveQ("file://" + this.path, Uri.parse(this.path), fileName, outputDir, video_edit.this);
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.msg_no_changes_done), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Finds MediaStore video rows whose DATA column contains "/" plus the URI path, logs each
     * display name and formats its duration. The result is always null.
     */
    private String gettimefromuri(Uri uri) {
        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + " like ? ", new String[]{"%/" + uri.getPath() + "%"}, null);

        for (int k = 0; k < cursor.getCount(); k++) {

            cursor.moveToPosition(k);
            Log.d(TAG, cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            Constant.getDurationString(duration);
        }
        cursor.close();
        return null;
    }

    /**
     * Nulls the field so a later call or onDestroy sees no dialog to dismiss.
     */
    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sets sourcePath, which saveVideoPerform saves, and sets hasEdit, which makes back press ask
     * before discarding. Old items are cleared first so only this clip repeats.
     */
    private void openvideoinexoplayer(Uri uri) {
        sourcePath = String.valueOf(uri);
        getSimpleExoPlayer().clearMediaItems();
        getSimpleExoPlayer().stop();
        getSimpleExoPlayer().setPlayWhenReady(true);
        getSimpleExoPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
        List<MediaSource> mediaSources = new ArrayList<>();
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(sourcePath)));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory_edit).createMediaSource(mediaItem);
        mediaSources.add(mediaSource);
        getSimpleExoPlayer().addMediaSources(mediaSources);
        playerView.setPlayer(getSimpleExoPlayer());
        playerView.setKeepScreenOn(true);
        getSimpleExoPlayer().seekTo(0, 0);
        getSimpleExoPlayer().prepare();
        getSimpleExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }
        });

        gettimefromuri(uri);
        hasEdit = true;
    }

    /**
     * One shared player, used by init and openvideoinexoplayer. onDestroy releases it and sets the
     * field to null, so a later call would build a new one.
     */
    private SimpleExoPlayer getSimpleExoPlayer() {
        if (simpleExoPlayer_edit == null) {
            simpleExoPlayer_edit = new SimpleExoPlayer.Builder(video_edit.this).build();
        }
        return simpleExoPlayer_edit;
    }

    /**
     * The null check means pausing never creates a player.
     */
    private void pausePlayer() {
        if (simpleExoPlayer_edit != null) {
            if (simpleExoPlayer_edit.isPlaying()) {
                simpleExoPlayer_edit.pause();
            }
        }
    }

    /**
     * Stops only while playing; a paused player is left as is until onDestroy releases it.
     */
    private void stopPlayer() {
        if (simpleExoPlayer_edit != null) {
            if (simpleExoPlayer_edit.isPlaying()) {
                simpleExoPlayer_edit.stop();
            }
        }
    }

    /**
     * Copies sourcePath into Utils.STR_OUTPUT_VIDEO_PATH under its last path segment, then scans
     * the copy so it shows in the media library. The screen closes only when the scan callback
     * fires.
     */
    private void saveVideo(String sourcePath, Context context) {
        FileInputStream inputStream;
        FileOutputStream outputStream;
        File dir, dest;
        String outputDir = Utils.STR_OUTPUT_VIDEO_PATH;
        dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name;
        String[] scanFiles = {new File(outputDir + "/").getPath()};
        String[] mimeTypes = {"video/mp4"};
        try {
            inputStream = new FileInputStream(sourcePath);
            // The last segment becomes the output name, e.g. "/x/y/clip.mp4" gives "clip.mp4".
            String[] segments = sourcePath.split("/");
            name = segments[segments.length - 1];
        } catch (IOException e) {
            e.printStackTrace();
            MediaScannerConnection.scanFile(context, scanFiles, mimeTypes, null);
            name = "";
            inputStream = null;
        }
        if (inputStream != null) {
            try {
                outputStream = new FileOutputStream(outputDir + "/" + name);
                // Copies in 1 KB chunks until read returns -1 at end of stream; each write uses
                // only the byteRead bytes actually filled.
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                // a failed copy is ignored; the scan below still runs
            }
        }
        // Scans whatever ended up at the target path, even after a failed copy, so finish is
        // reached either way.
        dest = new File(outputDir + "/" + name);
        MediaScannerConnection.scanFile(context, new String[]{dest.getPath()}, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                video_edit.this.finish();
            }
        });
    }

    /**
     * Only inserts an empty MediaStore video row and asks the user for write access. The bytes are
     * copied later in saveOnQ, which finds the row through insertedVideoUri. The fileName argument is
     * replaced by a timestamped display name.
     */
    public String copyFileOnAboveQ(String srcVideoPath, Uri contentUri, String fileName, File outputDir, Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        // The output folder's name becomes the last folder of the relative path, e.g. Movies/<app
        // name>/<folder name>.
        String name = outputDir.getName();
        new File(srcVideoPath).getName();
        String relativePath = Environment.DIRECTORY_MOVIES + File.separator + getResources().getString(R.string.in_app_name) + File.separator + name;
        ContentValues contentValues = new ContentValues();
        // The display name is timestamped without an extension; the MIME type below marks the row
        // as mp4.
        fileName = "Screen_Recording_Edited_Video_" + System.currentTimeMillis();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        List<Uri> dirContentUris = new ArrayList<Uri>();
        dirContentUris.add(uri);
        insertedVideoUri = uri;

        IntentSender intentSender = null;
        // Only built on API 30 and above. saveVideoPerform calls this method only on those
        // versions, so intentSender is set whenever it is reached from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intentSender = MediaStore.createWriteRequest(getContentResolver(), dirContentUris).getIntentSender();
        }
        // Work continues in the resultLauncher callback once the user answers the system write
        // prompt.
        resultLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        return null;
    }

    /**
     * Copies the edited video into the row inserted by copyFileOnAboveQ, so insertedVideoUri must
     * already be set. Returns the real path of that row, or null when opening or copying fails
     * with an IOException.
     */
    public String saveOnQ() {
        String filePath = null;
        FileOutputStream fos = null;

        try {
            // The cast gives access to getChannel, which the channel copy below needs.
            fos = (FileOutputStream) getContentResolver().openOutputStream(insertedVideoUri);

            // uri_edited_video was parsed from a file path, so its string form is that path again.
            String edited_path = String.valueOf(uri_edited_video);

            File editedFile = new File(edited_path);
            // Wraps the edited file in a FileProvider URI whose authority is the package name plus
            // ".provider", then opens it through the resolver.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", editedFile);
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "rw");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
            FileChannel src = fileInputStream.getChannel();

            FileChannel dst = fos.getChannel();
            // Transfers from offset 0 for the whole source size into the MediaStore row in one
            // call.
            src.transferTo(0, src.size(), dst);
            fileInputStream.close();
            fos.close();
            return FileUtils.getRealPath(video_edit.this, insertedVideoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Still null here, so any caught exception gives the caller null.
        return filePath;
    }

    private void playVideo(String outputFile) {
        Uri uri = Uri.parse(outputFile);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "video/*");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Reads bitrate, size and frame rate from the file, falling back to Constant defaults, then
     * opens the clip in an external viewer through playVideo.
     */
    private void trim_video(String path, String cropOutPutPath) {
        Log.i(TAG, "TRIM_VIDEO >>> " + path);

        File sourcePath = new File(String.valueOf(path));
        Uri sourceUri = UriHelper.getInstance().toUri(sourcePath);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        String bitRateStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        String widthStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        // A reported bitrate gets a "k" suffix, e.g. "4000000" becomes "4000000k"; a missing or
        // blank one takes Constant.DEFAULT_VIDEO_BITRATE.
        if (bitRateStr != null && !bitRateStr.trim().isEmpty()) {
            bitRateStr = bitRateStr + "k";
        } else {
            bitRateStr = Constant.DEFAULT_VIDEO_BITRATE;
        }

        if (widthStr == null || widthStr.trim().isEmpty()) {
            widthStr = Constant.DEFAULT_VIDEO_WIDTH;
        }

        if (heightStr == null || heightStr.trim().isEmpty()) {
            heightStr = Constant.DEFAULT_VIDEO_HEIGHT;
        }
        int framerate = 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(String.valueOf(path));
            int trackCount = mediaExtractor.getTrackCount();
            // Frame rate comes from any video/ track that has KEY_FRAME_RATE, with the last such
            // track winning. It stays 0 if none has the key or setDataSource throws.
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        framerate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The extractor is released whether or not reading the tracks failed.
            mediaExtractor.release();
        }
        playVideo(String.valueOf(path));
    }

    /**
     * Reads width, height and rotation metadata from the file, replacing missing or blank values
     * with Constant defaults.
     */
    private void cropvideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        String widthStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotationStr =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        int rotation = Constant.DEFAULT_VIDEO_ROTATION;

        // Rotation parsing: "90" gives 90, while "abc" is logged and a blank string is skipped, so
        // both keep Constant.DEFAULT_VIDEO_ROTATION.
        if (rotationStr != null) {
            try {
                if (!rotationStr.trim().isEmpty()) {
                    rotation = Integer.parseInt(rotationStr);
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "Invalid rotation metadata: " + rotationStr, e);
            }
        }

        if (widthStr == null || widthStr.trim().isEmpty()) {
            widthStr = Constant.DEFAULT_VIDEO_WIDTH;
        }

        if (heightStr == null || heightStr.trim().isEmpty()) {
            heightStr = Constant.DEFAULT_VIDEO_HEIGHT;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results delivered through the older startActivityForResult route, matched by
        // CROP_REQUEST.
        if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
            try {
                // An empty cropOutPutPath means no trim or crop tap prepared an output, so nothing
                // is loaded.
                if (!Utils.isEmptyVal(cropOutPutPath)) {
                    uri_edited_video = Uri.parse(cropOutPutPath);
                    openvideoinexoplayer(uri_edited_video);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only after an edited clip has been loaded; otherwise the screen stops
        // playback and closes at once.
        if (hasEdit && uri_edited_video != null) {
            pausePlayer();
            // Drops any open dialog first, so repeated presses do not stack dialogs.
            hideDialog();
            View view = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
            TextView txtCancel = view.findViewById(R.id.txtCancel);
            TextView txtSubmit = view.findViewById(R.id.txtSubmit);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle.setText(R.string.exit_without_save);
            view.findViewById(R.id.txtMsg).setVisibility(View.GONE);
            view.findViewById(R.id.txtSubMsg).setVisibility(View.GONE);

            txtCancel.setText(getResources().getString(R.string.cancel));
            txtCancel.setOnClickListener(v -> hideDialog());

            txtSubmit.setText(getResources().getString(R.string.exit));
            txtSubmit.setOnClickListener(v -> {
                hideDialog();
                // Only the latest output path is removed; earlier outputs from repeated taps are
                // not tracked.
                if(cropOutPutPath!=null){
                    File deletefile = new File(cropOutPutPath);
                    deletefile.delete();
                }
                finish();
            });

            // Not cancelable, so the user must pick a button; the transparent background lets the
            // inflated layout draw its own shape.
            dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            stopPlayer();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Stops, clears and releases the player, then nulls the field so getSimpleExoPlayer
            // would build a fresh one.
            if (simpleExoPlayer_edit != null) simpleExoPlayer_edit.stop();
            if (simpleExoPlayer_edit != null) {
                simpleExoPlayer_edit.clearMediaItems();
                simpleExoPlayer_edit.release();
            }
            simpleExoPlayer_edit = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismisses any open prompt before the activity's window is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
