package com.dravelor.videorecorder.capture.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;

import com.dravelor.videorecorder.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The aapt-built resources answer to the ids of the app's R.java. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {
    @Test
    public void versionLayoutInflatesIntoItsBinding() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityVersionBinding binding = ActivityVersionBinding.inflate(LayoutInflater.from(app));
        assertEquals(R.id.versionName, binding.versionName.getId());
        assertEquals("Version 2.0", app.getString(R.string.about_us_version, "2.0"));
    }
}
