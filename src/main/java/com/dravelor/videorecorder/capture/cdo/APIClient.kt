/*
 * Fetches the weather for the device's position: getLocation reads the newest last-known fix and
 * hands it over, and getWeatherDetails sends it to a Retrofit service built lazily on first use,
 * mapping every outcome to a Data.
 */
package com.dravelor.videorecorder.capture.cdo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.dravelor.videorecorder.capture.cdo.models.Data
import com.dravelor.videorecorder.capture.cdo.models.Location
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The weather client. Its server's address is the system property "weather.base_url"
 * (http://localhost:8080/ when unset). Callbacks run on the main thread.
 */
class APIClient {

    interface WeatherService {
        @GET("weather")
        fun weather(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Call<Data>
    }

    companion object {
        @Volatile
        private var instance: APIClient? = null
    }

    /**
     * Double-checked on the volatile field: the first APIClient this is called on becomes the
     * shared one, and later calls on any instance return that one.
     */
    fun getInstance(): APIClient = instance ?: synchronized(APIClient::class.java) {
        instance ?: this.also { instance = it }
    }

    private val service: WeatherService by lazy {
        // Retrofit rejects a base URL whose path does not end in a slash, so the property needs
        // one.
        Retrofit.Builder()
            .baseUrl(System.getProperty("weather.base_url", "http://localhost:8080/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(WeatherService::class.java)
    }

    /** The device's last known position; nothing is delivered without a location permission or fix. */
    fun getLocation(context: Context, callback: (Location) -> Unit) {
        // Either coarse or fine permission lets it go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked; one that throws SecurityException is skipped, and the
        // fix with the newest time wins.
        val last = manager.getProviders(true)
            .mapNotNull { provider -> try { manager.getLastKnownLocation(provider) } catch (e: SecurityException) { null } }
            .maxByOrNull { it.time } ?: return
        // city is left null here.
        Handler(Looper.getMainLooper()).post { callback(Location(last.latitude, last.longitude)) }
    }

    fun getWeatherDetails(location: Location, callback: (Data) -> Unit) {
        service.weather(location.latitude, location.longitude).enqueue(object : Callback<Data> {
            override fun onResponse(call: Call<Data>, response: Response<Data>) {
                val body = response.body()
                // A success with a body keeps responseState, true if the server left it null; a
                // non-2xx code or empty body gives responseState false.
                callback(if (response.isSuccessful && body != null) body.copy(responseState = body.responseState ?: true) else Data(responseState = false))
            }

            override fun onFailure(call: Call<Data>, t: Throwable) {
                // Network errors and unparseable JSON land here.
                callback(Data(responseState = false))
            }
        })
    }
}
