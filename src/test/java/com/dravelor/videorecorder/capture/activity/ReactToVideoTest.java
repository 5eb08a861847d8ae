/*
 * Follows the react and commentary flows from the main screen's cards, on a host with a fake front
 * camera and public storage set up again before each test. Each card and source is picked through
 * the dialog, and the rows come from the recordings folder or from CameraRoll registered as the
 * media-store provider. Picking a row starts the guide (first time only) and ReactToVideoActivity.
 * The tests record with the camera preview (reaction only) and the clip playing, stop with a
 * double tap, then follow the hand-off to the share screen. Static state is reset in grant()
 * because the tests change it.
 */
package com.dravelor.videorecorder.capture.activity;

import static com.dravelor.videorecorder.capture.activity.RecordFromMainTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Size;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.DeviceHost;
import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.service.RecordService;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** React and commentary: main's card, the source dialog, the source's list, recording over the clip, the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceHost.Projection.class, DeviceHost.Virtual.class, DeviceHost.Recorder.class, DeviceHost.Scanner.class})
public class ReactToVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Uses DeviceHost's recording set-up, which goes with the DeviceHost shadows named in
        // @Config.
        DeviceHost.readyToRecord(app);
        // isRecordingRunning is static; the true that
        // aScreenRecreatedDuringTheRecordingStillStopsItAndShares sets would otherwise carry into
        // the next test.
        ReactToVideoActivity.isRecordingRunning = false;
        // The device's front camera.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics host = Shadow.extract(front);
        // These are the characteristics CameraX reads when choosing a camera: front-facing,
        // LIMITED hardware level, and a sensor orientation of 270 degrees.
        host.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        host.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        host.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        // Each of the three formats offers the same three sizes, giving nine output entries in
        // all.
        for (int format : new int[]{0x22, 0x23, 0x21}) // the HAL's formats: private, YUV, JPEG blob
            for (Size size : new Size[]{new Size(1920, 1080), new Size(640, 480), new Size(320, 240)}) sizes.addOutputSize(format, size);
        host.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        // The camera is registered under id "1" in the CameraManager shadow, which is where
        // CameraX finds it.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        // CameraRoll.path is static too. It is null until a test sets it, and recordAndShare then
        // falls back to its own clip.
        CameraRoll.path = null;
        // The device's shared storage holds the public folders; Utils fixes its folder once per process,
        // and the guide's flag and FileProvider's roots live in static fields: each test has its own storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(PreferencesManager.class, "sInstance", null);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // Set by hand under the new storage to Movies/Screen Recorder/Recorded Videos, because
        // Utils fixes them only once per process.
        Utils.STR_OUTPUT_VIDEO_MAIN_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Screen Recorder";
        Utils.STR_OUTPUT_VIDEO_PATH = Utils.STR_OUTPUT_VIDEO_MAIN_PATH + "/Recorded Videos";
    }

    private static File clip(String name) throws IOException {
        // The folder is created on first use, and the clip holds 16 zero bytes.
        File dir = new File(Utils.STR_OUTPUT_VIDEO_PATH);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        return file;
    }

    /** Taps the main screen's card and the dialog's row; returns the list screen that opens. */
    private SelectRecordingActivity pick(int card, int source) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card opens a source dialog whose YouTube row is hidden; tapping a source closes the
        // dialog and starts the list screen.
        main.findViewById(card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.loutReactToYoutube).getVisibility());
        dialog.findViewById(source).performClick();
        assertFalse(dialog.isShowing());
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectRecordingActivity.class.getName(), list.getComponent().getClassName());
        SelectRecordingActivity screen = Robolectric.buildActivity(SelectRecordingActivity.class, list).setup().get();
        // Waits up to 50 rounds of idle(10) for loading to end, which shows as the progress bar
        // leaving.
        for (int i = 0; i < 50 && screen.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) idle(10);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rvVideosList);
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView create its row
        // views; without this, getChildAt returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(RecyclerView rv) {
        // Reads row 0's name only to check that the row is laid out and named; the value is thrown
        // away.
        name(rv, 0);
        return rv.getChildAt(0).findViewById(R.id.loutMain);
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.txtFileName)).getText().toString();
    }

    @Test
    public void myRecordingsListsTheRecordedVideos() throws Exception {
        clip("mine.mp4");
        // clip() wrote mine.mp4 into the recordings folder, so it is expected as the only row
        // under My Recordings.
        RecyclerView rv = rows(pick(R.id.cardCommentary, R.id.loutMyRecordings));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("mine.mp4", name(rv, 0));
    }

    @Test
    public void cameraRollListsTheMediaStoreVideosAndAnEmptyOneSaysSo() throws Exception {
        // Before CameraRoll is registered, the camera roll shows its empty state and hides its
        // list.
        SelectRecordingActivity empty = pick(R.id.cardReactToVideo, R.id.loutCameraRoll);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loutNoData).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rvVideosList).getVisibility());

        CameraRoll.path = clip("holiday.mp4").getPath();
        // Registers CameraRoll under MediaStore.AUTHORITY, so the next list query reaches its
        // query() and returns the one row titled "Holiday".
        Robolectric.setupContentProvider(CameraRoll.class, MediaStore.AUTHORITY);
        RecyclerView rv = rows(pick(R.id.cardReactToVideo, R.id.loutCameraRoll));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Holiday", name(rv, 0));
    }

    /** The device's media store: one video in the camera roll, and the recording once the scanner indexed it. */
    public static class CameraRoll extends MediaStoreHost {
        /**
         * The video path CameraRoll reports; it is static so a test can set it before the provider
         * instance exists.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A query with selection args gets a 5-value row built from args[0]'s path and file
            // name; any other query gets the 7-value camera-roll row. MatrixCursor.addRow throws
            // IllegalArgumentException unless the values match the projection's column count.
            if (args != null) cursor.addRow(new Object[]{9, args[0], new File(args[0]).getName(), 0, 0});
            else cursor.addRow(new Object[]{path, "Holiday", 0, "Camera", 0, 16, 8});
            return cursor;
        }
    }

    @Test
    public void guideShowsOnTheFirstPickOnlyAndStepsThrough() throws Exception {
        clip("mine.mp4");
        row(rows(pick(R.id.cardReactToVideo, R.id.loutMyRecordings))).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity(); // the latest first
        assertEquals(GuidePermissionActivity.class.getName(), guide.getComponent().getClassName());
        // The react screen was started before the guide, so its intent comes out second.
        assertEquals(ReactToVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // On the second pick the guide is not started again; only the react screen's intent is
        // queued.
        row(rows(pick(R.id.cardReactToVideo, R.id.loutMyRecordings))).performClick();
        assertEquals(ReactToVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GuidePermissionActivity screen = Robolectric.buildActivity(GuidePermissionActivity.class, guide).setup().get();
        // The three steps must show in this order, each tap on loutMain moving to the next; the
        // tap after the third finishes the guide.
        int[] steps = {R.id.loutStartRecording, R.id.loutStopRecording, R.id.loutDragCamera};
        for (int step : steps) {
            assertEquals(View.VISIBLE, screen.findViewById(step).getVisibility());
            screen.findViewById(R.id.loutMain).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reactionRecordsOverTheClipWithTheCameraAndSharesTheFile() throws Exception {
        ReactToVideoActivity screen = recordAndShare(R.id.cardReactToVideo, R.id.loutMyRecordings);
        // The react card marks the recording as REACT_TO_VIDEO in the intent extra.
        assertEquals(AppEnum.RecordingType.REACT_TO_VIDEO, screen.getIntent().getSerializableExtra(AppConstants.RECORDING_TYPE));
    }

    @Test
    public void commentaryRecordsOverTheClipWithoutTheCamera() throws Exception {
        // Set before recordAndShare, which only sets the path when it is null, so the camera-roll
        // row points at holiday.mp4.
        CameraRoll.path = clip("holiday.mp4").getPath();
        recordAndShare(R.id.cardCommentary, R.id.loutCameraRoll);
    }

    @Test
    public void aScreenRecreatedDuringTheRecordingStillStopsItAndShares() throws Exception {
        ReactToVideoActivity.isRecordingRunning = true; // set by the screen before a rotation recreated it
        Intent react = new Intent(app, ReactToVideoActivity.class).putExtra(AppConstants.VIDEO_URL, clip("clip.mp4").getPath())
                .putExtra(AppConstants.RECORDING_TYPE, AppEnum.RecordingType.COMMENTARY);
        ReactToVideoActivity screen = Robolectric.buildActivity(ReactToVideoActivity.class, react).setup().get();
        // Two taps on the root view are the stop gesture; the recreated screen is expected to stop
        // RecordService, start the hand-off screen and finish.
        screen.findViewById(R.id.loutRootView).performClick();
        screen.findViewById(R.id.loutRootView).performClick();
        assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(PreparingVideoAdLoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private ReactToVideoActivity recordAndShare(int card, int source) throws Exception {
        // Registers CameraRoll so a camera-roll source has a row, and so the MediaStore lookup of
        // the new recording is answered.
        Robolectric.setupContentProvider(CameraRoll.class, MediaStore.AUTHORITY);
        File clip = clip("clip.mp4");
        if (CameraRoll.path == null) CameraRoll.path = clip.getPath();
        row(rows(pick(card, source))).performClick();
        // grant() gives each test fresh preferences, so the guide is shown; started last, it comes
        // out before the react screen's intent.
        assertEquals(GuidePermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent react = shadowOf(app).getNextStartedActivity();
        ReactToVideoActivity screen = Robolectric.buildActivity(ReactToVideoActivity.class, react).setup().get();
        boolean reaction = card == R.id.cardReactToVideo;
        View camera = screen.findViewById(R.id.cardPreviewView);
        // The camera card shows only for a reaction; commentary records without it.
        assertEquals(reaction ? View.VISIBLE : View.GONE, camera.getVisibility());
        if (reaction) {
            // CameraX binds the front camera's preview on its own threads, which asks the view for its surface.
            ViewGroup preview = screen.findViewById(R.id.previewCameraView);
            // Waits up to 50 rounds of idle(100) until the preview holds at least two children,
            // meaning CameraX has added its surface.
            for (int i = 0; i < 50 && preview.getChildCount() < 2; i++) idle(100);
            View surface = preview.getChildAt(0);
            assertTrue(surface.toString(), surface instanceof SurfaceView || surface instanceof TextureView);
            // imgPreviewSize steps the card's width through sizes based on its medium width, using
            // integer division. With a medium of 300 px, it becomes 400 (×4/3) and then 200
            // (×2/3).
            int medium = camera.getLayoutParams().width;
            screen.findViewById(R.id.imgPreviewSize).performClick();
            assertEquals(medium * 4 / 3, camera.getLayoutParams().width);
            screen.findViewById(R.id.imgPreviewSize).performClick();
            assertEquals(medium * 2 / 3, camera.getLayoutParams().width);
        }
        PlayerView player = screen.findViewById(R.id.playerView);
        // The clip is loaded as the player's only item but waits, not playing, until the recording
        // starts.
        assertEquals(1, player.getPlayer().getMediaItemCount());
        assertFalse(player.getPlayer().getPlayWhenReady());

        // Start: the consent as the system would grant it, then the recording service.
        RecordFromMainTest.startRecording(screen);
        // Starting the recording also starts playback and hides the start button.
        assertTrue(ReactToVideoActivity.isRecordingRunning);
        assertTrue(player.getPlayer().getPlayWhenReady());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imgStartRecording).getVisibility());

        // A double tap stops; the hand-off finds the new file and opens the share screen.
        screen.findViewById(R.id.loutRootView).performClick();
        screen.findViewById(R.id.loutRootView).performClick();
        // Runs what the stop posted before the hand-off intent is read.
        idle(0);
        assertTrue(screen.isFinishing());
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(PreparingVideoAdLoadingActivity.class.getName(), handOff.getComponent().getClassName());
        String path = handOff.getStringExtra("videoPath");
        // The hand-off must name a new file in Recorded Videos, not the source clip.
        assertTrue(path, path.contains("Recorded Videos") && !path.equals(clip.getPath()));
        Robolectric.buildActivity(PreparingVideoAdLoadingActivity.class, handOff).setup();
        // idle(1000) gives the hand-off screen time to start the share screen.
        idle(1000);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareRecordingActivity.class.getName(), share.getComponent().getClassName());
        ShareRecordingActivity shareScreen = Robolectric.buildActivity(ShareRecordingActivity.class, share).setup().get();
        // The share screen receives the same path inside its Video_Model extra.
        assertEquals(path, share.<Video_Model>getParcelableExtra(AppConstants.VIDEO_MODEL_ITEM).getVideopath());
        assertEquals(1, ((PlayerView) shareScreen.findViewById(R.id.playerView)).getPlayer().getMediaItemCount());
        shareScreen.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be a content URI rather than a file path; it is built from
        // FileProvider's roots, which grant() reset.
        assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        shareScreen.findViewById(R.id.imgEdit).performClick();
        // The edit button opens video_edit.
        assertEquals(video_edit.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return screen;
    }
}
