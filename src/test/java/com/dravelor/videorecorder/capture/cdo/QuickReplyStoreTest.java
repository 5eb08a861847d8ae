package com.dravelor.videorecorder.capture.cdo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Quick-reply templates survive the preferences' JSON round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyStoreTest {
    @Test
    public void templatesComeBackAsSaved() {
        SharedPreferenceUtils store = SharedPreferenceUtils.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<QuickReplyTemplate> templates = new ArrayList<>();
        templates.add(new QuickReplyTemplate(1, "On my way"));
        templates.add(new QuickReplyTemplate(2, "Call you later"));
        store.saveTemplates(templates);
        assertEquals(templates, store.getTemplates());
    }
}
