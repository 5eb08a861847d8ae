/*
 * Builds two recordings through MyRecordingsTest before each test, then opens video_open_activity
 * by tapping a row in the recordings list. The player's ExoPlayer holds the whole list and starts
 * at the tapped row. Its controller's edit, share and delete act on whichever item is on screen
 * after skipping, not on the row first tapped. A third test opens the review screen,
 * video_recorder, from the same row's extras and checks it edits and deletes the right file.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** A recording's row opens the player on the whole list from that row; its controller edits, shares and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreHost.Scanner.class)
public class VideoPlayerTest {
    private final MyRecordingsTest files = new MyRecordingsTest();

    /**
     * Each test starts from the same two videos (new.mp4 newest, old.mp4 older) and two
     * screenshots.
     */
    @Before
    public void recordings() throws Exception {
        files.folders();
        files.twoVideosAndTwoScreenshots();
    }

    /** Taps the row (newest first) and opens the screen it starts. */
    static video_open_activity play(int row) throws InterruptedException {
        // Row indices count newest first; the started intent must target the player before it is
        // built, so a wrong route fails here rather than later.
        MyRecordingsActivity list = MyRecordingsTest.open();
        MyRecordingsTest.list(list, 0, 2).findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(MyRecordingsTest.app).getNextStartedActivity();
        assertEquals(video_open_activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(video_open_activity.class, intent).setup().get();
    }

    /**
     * The title view shows the file name of the item currently playing.
     */
    private static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    @Test
    public void playsTheListFromTheTappedRow() throws Exception {
        video_open_activity player = play(1);
        Player exo = ((PlayerView) player.findViewById(R.id.video_player)).getPlayer();
        // Row 1 of two: both items are loaded, playback starts at index 1, and its URI is
        // old.mp4's plain path.
        assertEquals(2, exo.getMediaItemCount());
        assertEquals(1, exo.getCurrentMediaItemIndex());
        assertEquals(new File(files.recordings, "old.mp4").getPath(), exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("old.mp4", title(player));

        // The list repeats: next from the last item plays the first.
        player.findViewById(R.id.exo_next).performClick();
        // Idling lets the player move to the next item and the title update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, exo.getCurrentMediaItemIndex());
        assertEquals("new.mp4", title(player));
    }

    /** Opened on one row, then moved on: the controller acts on the video on screen. */
    @Test
    public void theControllerEditsSharesAndDeletesTheVideoShown() throws Exception {
        // Opened on row 0 (new.mp4), then skipped to old.mp4, so edit must carry index 1 rather
        // than the tapped row 0.
        video_open_activity player = play(0);
        player.findViewById(R.id.exo_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old.mp4", title(player));
        File old = new File(files.recordings, "old.mp4");

        player.findViewById(R.id.imgEdit).performClick();
        Intent edit = shadowOf(MyRecordingsTest.app).getNextStartedActivity();
        assertEquals(video_edit.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("editposition", -1));

        player.findViewById(R.id.imgShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share starts a chooser; the real send intent is wrapped inside it under EXTRA_INTENT.
        Intent send = shadowOf(MyRecordingsTest.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The app name is URI-encoded because it forms a path segment of the provider URI the
        // share must carry.
        String folder = Uri.encode(MyRecordingsTest.app.getString(R.string.in_app_name));
        assertEquals("content://com.dravelor.videorecorder.capture.provider/movies/" + folder + "/Recorded%20Videos/old.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        player.findViewById(R.id.imgDelete).performClick();
        // Delete asks for the system's confirmation exactly once; allow then answers it for this
        // activity, after which only old.mp4 is gone.
        assertEquals(1, MediaStoreHost.confirmations());
        files.media.allow(player);
        assertFalse(old.exists());
        assertTrue(new File(files.recordings, "new.mp4").exists());
        assertTrue(player.isFinishing());
        // The player closes and reports RESULT_OK to its caller after the delete.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    /** The review screen opened on the first of two videos edits and deletes that one, asking once. */
    @Test
    public void theReviewScreenEditsAndDeletesTheVideoShown() throws Exception {
        MyRecordingsActivity list = MyRecordingsTest.open();
        MyRecordingsTest.list(list, 0, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The review intent targets video_recorder with videopos 0 and copies every extra from the
        // intent the row tap started.
        Intent review = new Intent(MyRecordingsTest.app, video_recorder.class).putExtra("videopos", 0)
                .putExtras(shadowOf(MyRecordingsTest.app).getNextStartedActivity());
        video_recorder screen = Robolectric.buildActivity(video_recorder.class, review).setup().get();

        screen.findViewById(R.id.loutEdit).performClick();
        // Opened on position 0, edit passes editposition 0.
        assertEquals(0, shadowOf(MyRecordingsTest.app).getNextStartedActivity().getIntExtra("editposition", -1));

        screen.findViewById(R.id.loutDelete).performClick();
        assertEquals(1, MediaStoreHost.confirmations());
        files.media.allow(screen);
        // Position 0 is new.mp4, so that file is removed and old.mp4 stays.
        assertFalse(new File(files.recordings, "new.mp4").exists());
        assertTrue(new File(files.recordings, "old.mp4").exists());
        assertTrue(screen.isFinishing());
    }
}
