/*
 * Walks from the screenshot page of MyRecordingsActivity into Ssimage_open_activity and checks its
 * title, swipe, share and delete. Folders, files and the MediaStoreHost media store come from
 * MyRecordingsTest's fixtures. The viewer gets a parceled copy of the start intent, as it would on
 * a device. Deleting a file that was moved out of its folder asks nothing and keeps the viewer
 * open. Deleting an indexed file asks once, removes it once allowed, and finishes the viewer with
 * RESULT_OK, after which the list reloads with one screenshot.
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
import android.os.Parcel;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.MediaStoreHost;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Image_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** A screenshot opens the viewer, which swipes between them, shares the one shown and deletes it, asking once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreHost.Scanner.class)
public class ScreenshotViewerTest {
    /**
     * An instance of MyRecordingsTest is kept for its fixture methods and its media host.
     */
    private final MyRecordingsTest files = new MyRecordingsTest();

    /**
     * The host's part: the system hands the started screen a parceled copy of the intent. Robolectric
     * passes the same extras, so the viewer would share the grid's list while the grid reloads it.
     */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The read position is set back to the start so createFromParcel reads what was just
            // written.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Sets the loader used when the extras are read, so the Image_Model entries in them
            // can be created.
            copy.setExtrasClassLoader(Image_Model.class.getClassLoader());
            return copy;
        } finally {
            // Recycled in finally so the parcel goes back to the pool even if unparceling throws.
            parcel.recycle();
        }
    }

    @Test
    public void swipesSharesAndDeletesTheShownScreenshot() throws Exception {
        files.folders();
        files.twoVideosAndTwoScreenshots();
        MyRecordingsActivity list = MyRecordingsTest.open();
        // The pager's second page holds the screenshots opened here.
        list.viewPager.setCurrentItem(1);
        // Newest first: b.png, then a.png.
        MyRecordingsTest.list(list, 1, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // The viewer gets its own copy of the list, so the grid reloading its list cannot change
        // what the viewer shows.
        Intent intent = parceled(shadowOf(MyRecordingsTest.app).getNextStartedActivity());
        Ssimage_open_activity viewer = Robolectric.buildActivity(Ssimage_open_activity.class, intent).setup().get();
        Toolbar toolbar = viewer.findViewById(R.id.toolBar);
        assertEquals("b.png", toolbar.getTitle().toString());

        // One the scanner can't index (moved away meanwhile) is not asked about.
        File shown = new File(files.screenshots, "b.png"), away = new File(files.screenshots.getParentFile(), "b.png");
        // Moving the shown file out of the screenshots folder makes it one the scanner cannot
        // index.
        assertTrue(shown.renameTo(away));
        viewer.findViewById(R.id.loutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The delete asked for no confirmation and left the viewer open; the file is then moved
        // back for the later steps.
        assertEquals(0, MediaStoreHost.confirmations());
        assertFalse(viewer.isFinishing());
        assertTrue(away.renameTo(shown));

        ((ViewPager) viewer.findViewById(R.id.ssimage_open)).setCurrentItem(1);
        // The toolbar title follows the page the pager shows.
        assertEquals("a.png", toolbar.getTitle().toString());

        viewer.findViewById(R.id.loutShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Share starts a chooser whose EXTRA_INTENT is the actual send.
        Intent send = shadowOf(MyRecordingsTest.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String folder = Uri.encode(MyRecordingsTest.app.getString(R.string.in_app_name));
        // The stream is a content URI under the app's provider, with the folder name URI-encoded
        // and the file shown at that moment.
        assertEquals("content://com.dravelor.videorecorder.capture.provider/pictures/" + folder + "/a.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        viewer.findViewById(R.id.loutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This time exactly one confirmation is asked, and granting it lets the delete go ahead.
        assertEquals(1, MediaStoreHost.confirmations());
        files.media.allow(viewer);
        assertFalse(new File(files.screenshots, "a.png").exists());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        // The list reloads when the viewer's answer comes back.
        shadowOf(list).callOnActivityResult(2001, Activity.RESULT_OK, null);
        // After the result, the screenshot list holds one item and the refresh flag is cleared.
        MyRecordingsTest.list(list, 1, 1);
        assertFalse(Constant.isNeedToRefreshImagesAfterDelete);
    }
}
