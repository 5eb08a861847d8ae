/*
 * Sets up the shared storage that My Recordings reads, with videos in Movies/<app name>/Recorded
 * Videos and screenshots in Pictures/<app name>. Files are registered with a MediaStoreHost
 * installed per test, and each video is given a duration through ShadowMediaMetadataRetriever.
 * Each test opens the activity and polls the real and looper clocks until a tab's RecyclerView
 * shows the expected rows. The tests then check ordering and lengths, the empty state, the banner
 * that appears from three recordings after consent, and deletion through the media store.
 */
package com.dravelor.videorecorder.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** My Recordings lists the recordings (newest first, with their length) and the screenshots in two tabs, and deletes a row's file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreHost.Scanner.class)
public class MyRecordingsTest {
    static final Application app = RuntimeEnvironment.getApplication();
    MediaStoreHost media;
    File recordings;
    File screenshots;

    @Before
    public void folders() throws ReflectiveOperationException {
        // Each test gets the host from MediaStoreHost.install. write() registers files with it,
        // and deletion is checked against it.
        media = MediaStoreHost.install();
        // The host's storage: the public folders lie in external storage (Robolectric keeps them apart), and
        // FileProvider reads its roots anew (Robolectric keeps them from the test's start).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        // sCache is FileProvider's private static cache of roots; emptying it makes the next
        // FileProvider use compute its roots against the storage set above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both folders are named after R.string.in_app_name, the same name the screen is expected
        // to read from.
        String folder = app.getString(R.string.in_app_name);
        recordings = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), folder + "/Recorded Videos");
        screenshots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        recordings.mkdirs();
        screenshots.mkdirs();
        SplashRoutesTest.online(app);
    }

    /** A file of the given age that MediaStore holds; a video also gets its length in ms. */
    File write(File dir, String name, long modified, String lengthMs) throws IOException {
        // The file holds a single byte; the length the list shows comes from the metadata
        // registered below, not from the file's size.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // The last-modified time decides the order: the test expects 2_000_000 to be listed before
        // 1_000_000.
        assertTrue(file.setLastModified(modified));
        media.add(file);
        // ShadowMediaMetadataRetriever reports lengthMs as METADATA_KEY_DURATION for this path;
        // screenshots pass null and get no duration.
        if (lengthMs != null) ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, lengthMs);
        return file;
    }

    void twoVideosAndTwoScreenshots() throws IOException {
        // 65000 ms is expected to show as 1:05, and 5000 ms as 0:05.
        write(recordings, "old.mp4", 1_000_000L, "65000");
        write(recordings, "new.mp4", 2_000_000L, "5000");
        write(screenshots, "a.png", 1_000_000L, null);
        write(screenshots, "b.png", 2_000_000L, null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 rounds. Each round sleeps 10 ms of real time for loading threads and
        // advances the main looper by 20 ms, so roughly 3 s of wall time and 6 s of looper time
        // pass before the final assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    static MyRecordingsActivity open() {
        return Robolectric.buildActivity(MyRecordingsActivity.class).setup().get();
    }

    /** The list (videos, tab 0) or the grid (screenshots, tab 1) once it shows count items. */
    static RecyclerView list(MyRecordingsActivity activity, int tab, int count) throws InterruptedException {
        // requireView throws if the fragment has no view yet, so the activity must already be set
        // up.
        View page = activity.adapter.getFragmentList().get(tab).requireView();
        RecyclerView list = page.findViewById(tab == 0 ? R.id.video_recycler : R.id.image_recycler);
        // Waits until the list is visible, its adapter holds count items, and count rows are laid
        // out as children, so every row has a view holder.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // list() waits out first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListRecordingsNewestFirstAndScreenshots() throws Exception {
        twoVideosAndTwoScreenshots();
        MyRecordingsActivity activity = open();
        RecyclerView videos = list(activity, 0, 2);
        assertEquals("new.mp4", text(videos, 0, R.id.txtFileName));
        assertEquals("0:05", text(videos, 0, R.id.txtFileDuration));
        assertEquals("old.mp4", text(videos, 1, R.id.txtFileName));
        assertEquals("1:05", text(videos, 1, R.id.txtFileDuration));
        // The screenshots grid is checked only after switching the pager to tab 1.
        activity.viewPager.setCurrentItem(1);
        list(activity, 1, 2);
        // Fewer than three recordings: no banner is asked for.
        assertEquals(View.GONE, activity.findViewById(R.id.adsView).getVisibility());
    }

    @Test
    public void theBannerShowsFromThreeRecordings() throws Exception {
        twoVideosAndTwoScreenshots();
        // A third recording brings the count to three, which the class's rule sets as the point
        // where the banner shows.
        write(recordings, "third.mp4", 3_000_000L, "1000");
        // Consent, which the splash gathers, comes first.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        new GoogleMobileAdsConsentManager(splash).gatherConsent(splash, error -> { });
        // Runs the consent flow's main-looper callbacks before the screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            MyRecordingsActivity activity = open();
            waitFor(() -> SplashRoutesTest.shows(activity.findViewById(R.id.adsView), "Ad"));
            // Four more seconds of looper time check that the banner stays visible, not just that
            // it appeared once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.adsView).getVisibility());
        } finally {
            // reset() clears the gathered consent so later tests do not start with it, even when
            // an assertion above fails.
            UserMessagingPlatform.getConsentInformation(splash).reset();
        }
    }

    @Test
    public void anEmptyFolderShowsTheEmptyState() throws Exception {
        // No files are written, so the video folder holds nothing.
        MyRecordingsActivity activity = open();
        View page = activity.adapter.getFragmentList().get(0).requireView();
        // Once the empty-state layout shows, the list and the progress bar must both be hidden.
        waitFor(() -> page.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.video_recycler).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void deletingARowAsksMediaStoreThenTheFileAndRowGo() throws Exception {
        twoVideosAndTwoScreenshots();
        MyRecordingsActivity activity = open();
        RecyclerView videos = list(activity, 0, 2);
        File newest = new File(recordings, "new.mp4");
        // Taps the delete icon on row 0, which is new.mp4, the newest file; the idle then runs
        // what the tap posted.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the host's allow step, the file, its MediaStore entry (looked up by its DATA path)
        // and its list row are all expected to be gone.
        media.allow(activity);
        assertFalse(newest.exists());
        assertEquals(0, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{newest.getPath()}, null).getCount());
        // Only old.mp4 is left, now in row 0.
        videos = list(activity, 0, 1);
        assertEquals("old.mp4", text(videos, 0, R.id.txtFileName));
    }
}
