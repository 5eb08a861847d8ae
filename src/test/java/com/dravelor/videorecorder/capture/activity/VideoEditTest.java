/*
 * Uses MyRecordingsTest as a fixture to make two videos and two screenshots, with the
 * MediaStoreHost scanner shadow installed. It opens the recordings list, taps edit on the newest
 * row and builds video_edit from the started intent. The test then checks that trim hands the file
 * to a viewer, that crop starts nothing when a size is known, and that done with no change shows a
 * toast and finishes.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A row's edit opens video_edit: trim hands the video to a player, crop reads its size, and done without a change says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreHost.Scanner.class)
public class VideoEditTest {
    /**
     * A plain instance used only for its file helpers; its setup methods are called by hand in the
     * test.
     */
    private final MyRecordingsTest files = new MyRecordingsTest();

    @Test
    public void trimCropAndSaveWithoutAChange() throws Exception {
        files.folders();
        files.twoVideosAndTwoScreenshots();
        String newest = new File(files.recordings, "new.mp4").getPath();
        // Metadata keyed by the file path gives crop a 1080×1920 size to read for new.mp4.
        ShadowMediaMetadataRetriever.addMetadata(newest, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(newest, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        MyRecordingsActivity list = MyRecordingsTest.open();
        // Row 0 is the newest recording, new.mp4, the path the metadata was stored under.
        MyRecordingsTest.list(list, 0, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        video_edit edit = Robolectric.buildActivity(video_edit.class, shadowOf(MyRecordingsTest.app).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.trim_card).performClick();
        Intent player = shadowOf(MyRecordingsTest.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(newest, player.getData().toString());
        assertEquals("video/*", player.getType());

        edit.findViewById(R.id.crop_card).performClick();
        // With a size available, crop neither starts a screen nor shows a toast.
        assertNull(shadowOf(MyRecordingsTest.app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        edit.findViewById(R.id.imgDone).performClick();
        // Idling lets the done handler's posted work run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.msg_no_changes_done), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
