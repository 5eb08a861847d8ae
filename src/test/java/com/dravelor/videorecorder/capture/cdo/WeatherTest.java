/*
 * Runs WeatherViewModel against a local Server whose address is passed in the weather.base_url
 * system property. The device position comes from the shadow LocationManager's last known GPS fix.
 * The test checks that a position the server has no data for gives a failed answer with nothing
 * cached, and that Lyon's position gives a good answer whose city is cached. A plain Application
 * is configured, so the app's own Application class is not started.
 */
package com.dravelor.videorecorder.capture.cdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dravelor.videorecorder.capture.cdo.models.Data;
import com.demo.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The after-call weather: the device's position goes to the weather server (stubs' Server); only a good answer is cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherTest {

    /** Asks for the weather and waits (on the main looper) for a new answer. */
    private static Data fetch(WeatherViewModel model) throws InterruptedException {
        // New means a different object from the previous value, since the loop compares
        // references; it polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so
        // posted results land, and on timeout returns the old value unchanged.
        Data previous = model.getWeatherDetails().getValue();
        model.fetchWeatherDetails();
        for (int i = 0; i < 500 && model.getWeatherDetails().getValue() == previous; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return model.getWeatherDetails().getValue();
    }

    private static void locate(WeatherViewModel model, LocationManager manager, double lat, double lon) {
        // The fix is stored as the GPS provider's last known location, and fetchLocation then
        // reads it; idling delivers the resulting location value.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(1000);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        model.fetchLocation(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchesForTheDevicePositionAndCachesOnlyAGoodAnswer() throws Exception {
        // The server is created with 0 and its real port is read back through port() to build the
        // URL.
        Server server = new Server(0);
        System.setProperty("weather.base_url", "http://localhost:" + server.port() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Clears any cached weather, so the null check below reflects only this run.
            SharedPreferenceUtils.Companion.getInstance(app).setWeatherData(null);
            // Fine-location permission and an enabled GPS provider are both set, so fetchLocation
            // can read the stored fix.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            WeatherViewModel model = new WeatherViewModel(app);
            locate(model, manager, 0, 0); // no place of the server's data there: 404
            assertFalse(fetch(model).getResponseState());
            assertNull(SharedPreferenceUtils.Companion.getInstance(app).getWeatherData());

            locate(model, manager, 45.75, 4.85);
            // The latitude must come through exactly, so the delta is 0.0.
            assertEquals(45.75, model.getLocationDetails().getValue().getLatitude(), 0.0);
            assertTrue(fetch(model).getResponseState());
            assertEquals("Lyon", SharedPreferenceUtils.Companion.getInstance(app).getWeatherData().getCity());
        } finally {
            // Stopping the server and clearing the property in finally keeps a failure from
            // leaking either into other tests.
            server.stop();
            System.clearProperty("weather.base_url");
        }
    }
}
