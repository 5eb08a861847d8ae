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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The after-call weather: the device's position goes to the weather server; only a good answer is cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherTest {

    /** Asks for the weather and waits (on the main looper) for a new answer. */
    private static Data fetch(WeatherViewModel model) throws InterruptedException {
        Data previous = model.getWeatherDetails().getValue();
        model.fetchWeatherDetails();
        for (int i = 0; i < 500 && model.getWeatherDetails().getValue() == previous; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return model.getWeatherDetails().getValue();
    }

    @Test
    public void fetchesForTheDevicePositionAndCachesOnlyAGoodAnswer() throws Exception {
        AtomicInteger served = new AtomicInteger();
        StringBuilder query = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/weather", exchange -> {
            query.setLength(0);
            query.append(exchange.getRequestURI().getQuery());
            byte[] body = "{\"temperature\":18.5,\"city\":\"Lyon\"}".getBytes(StandardCharsets.UTF_8);
            int status = served.incrementAndGet() == 1 ? 500 : 200;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("weather.base_url", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPreferenceUtils.Companion.getInstance(app).setWeatherData(null);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(45.75);
            fix.setLongitude(4.85);
            fix.setTime(1000);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            WeatherViewModel model = new WeatherViewModel(app);
            model.fetchLocation(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(45.75, model.getLocationDetails().getValue().getLatitude(), 0.0);

            assertFalse(fetch(model).getResponseState());
            assertNull(SharedPreferenceUtils.Companion.getInstance(app).getWeatherData());

            assertTrue(fetch(model).getResponseState());
            assertEquals("lat=45.75&lon=4.85", query.toString());
            assertEquals("Lyon", SharedPreferenceUtils.Companion.getInstance(app).getWeatherData().getCity());
        } finally {
            server.stop(0);
            System.clearProperty("weather.base_url");
        }
    }
}
