/*
 * Checks which files DataRepository offers to the gallery, using files written into Robolectric's
 * external storage. Videos must come from the app's Recorded Videos folder, newest first.
 * Screenshots must come only from Pictures/<in_app_name>. Files of the wrong type or in other
 * folders are planted as decoys that must be left out.
 */
package com.dravelor.videorecorder.capture.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Image_Model;
import com.dravelor.videorecorder.capture.model.Video_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The gallery lists the recordings in the folder Utils.STR_OUTPUT_VIDEO_PATH names, and the screenshots under Pictures/<in_app_name>. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryListingTest {

    /**
     * Creates the folder if needed, writes a one-byte file and sets its modification time. The
     * setLastModified assertion makes a filesystem that ignores the time fail here rather than as
     * a wrong order later.
     */
    private static File write(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void listsRecordingsNewestFirstAndScreenshotsOfTheAppFolder() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Recordings go to Movies/<in_app_name>/Recorded Videos (Utils fixes the root once per process).
        String appFolder = app.getString(R.string.in_app_name);
        // Guards the path assumption that the files below depend on, so a changed output root
        // fails here first.
        assertTrue(Utils.STR_OUTPUT_VIDEO_PATH.endsWith("/Movies/" + appFolder + "/Recorded Videos"));
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File recordings = new File(movies, appFolder + "/Recorded Videos");
        write(recordings, "old.mp4", 1_000_000L);
        write(recordings, "new.mp4", 2_000_000L);
        // notes.txt has the newest time, so its absence from the list shows that only .mp4 names
        // are taken.
        write(recordings, "notes.txt", 3_000_000L);
        // elsewhere.mp4 is newest of all but lies outside Recorded Videos, so it must not appear.
        write(new File(movies, "Other"), "elsewhere.mp4", 4_000_000L);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        write(new File(pictures, appFolder), "shot.png", 1_000_000L);
        write(new File(pictures, "Other"), "photo.png", 1_000_000L);

        DataRepository repository = new DataRepository(app);
        List<String> videos = new ArrayList<>();
        for (Video_Model model : repository.getVideosFromMyRecordings()) videos.add(model.getVideoname());
        // Times 2,000,000 and 1,000,000 give new.mp4 then old.mp4, which confirms a descending
        // order.
        assertEquals(List.of("new.mp4", "old.mp4"), videos);

        ArrayList<Image_Model> images = repository.getImageFromMyRecordings();
        // photo.png under Pictures/Other has the same time as shot.png, so only the folder
        // separates them.
        assertEquals(1, images.size());
        assertEquals("shot.png", images.get(0).getImagename());
    }
}
