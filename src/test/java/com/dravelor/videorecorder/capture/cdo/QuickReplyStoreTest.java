package com.dravelor.videorecorder.capture.cdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravelor.videorecorder.capture.cdo.models.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Quick-reply templates and the weather answer survive the preferences' JSON round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyStoreTest {
    @Test
    public void templatesAndWeatherComeBackAsSaved() {
        SharedPreferenceUtils store = SharedPreferenceUtils.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<QuickReplyTemplate> templates = new ArrayList<>();
        templates.add(new QuickReplyTemplate(1, "On my way"));
        templates.add(new QuickReplyTemplate(2, "Call you later"));
        store.saveTemplates(templates);
        assertEquals(templates, store.getTemplates());

        store.setWeatherData(new Data(true, 21.5, "clear", null, "Berlin"));
        Data weather = store.getWeatherData();
        assertTrue(weather.getResponseState());
        assertEquals("Berlin", weather.getCity());
    }
}
