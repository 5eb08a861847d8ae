/*
 * Hosts ImagesFragment in a bare FragmentActivity under a plain Application and waits until the
 * empty-state layout shows. It then writes one file into Pictures/<app name> and sends the
 * UPDATE_IMAGES broadcast, expecting the grid to show one item. Finally the fragment is detached
 * and re-attached, and exactly one receiver must be registered for the action.
 */
package com.dravelor.videorecorder.capture.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The screenshots tab reloads when a screenshot is announced (UPDATE_IMAGES, sent by ScreenCaptureService), with one receiver per view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagesFragmentTest {

    /**
     * Polls up to 300 times, 10 ms apart, idling the main looper each time; the final assert fails
     * with the visibility actually reached if it never changes.
     */
    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 300 && view.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void aNewScreenshotShowsAfterTheBroadcast() throws IOException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagesFragment fragment = new ImagesFragment();
        // commitNow runs the transaction at once, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        // The screenshot folder is still empty, so the no-data layout shows.
        waitFor(root.findViewById(R.id.loutNoData), View.VISIBLE);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.in_app_name));
        folder.mkdirs();
        // A one-byte file is enough for the single-item count checked below.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Screenshot_1.png"))) {
            out.write(1);
        }
        // setPackage limits delivery to the app's own package.
        activity.sendBroadcast(new Intent("com.dravelor.videorecorder.UPDATE_IMAGES").setPackage(app.getPackageName()));
        RecyclerView grid = root.findViewById(R.id.image_recycler);
        waitFor(grid, View.VISIBLE);
        // One file in the folder gives one grid item, and the empty layout is hidden.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.loutNoData).getVisibility());

        // A view made anew (as back from the back stack) listens once, not once per view.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Re-attaching creates a fresh view, which is expected to load the same single screenshot.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitFor(fragment.requireView().findViewById(R.id.image_recycler), View.VISIBLE);
        // Two registrations for the action, one per view, would make this count 2.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.dravelor.videorecorder.UPDATE_IMAGES")).size());
    }
}
