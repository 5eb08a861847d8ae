/*
 * Exposes location and weather as LiveData filled from APIClient callbacks, and caches successful
 * weather results through SharedPreferenceUtils. fetchLocation must have delivered a location
 * before fetchWeatherDetails runs, because the latter reads _locationDetails.value with !! and
 * throws when it is null.
 */
package com.dravelor.videorecorder.capture.cdo

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravelor.videorecorder.capture.cdo.models.Data
import com.dravelor.videorecorder.capture.cdo.models.Location

class WeatherViewModel(application: Application) : AndroidViewModel(application) {

    private val apiClient: APIClient by lazy { APIClient().getInstance() }

    private val _locationDetails = MutableLiveData<Location>()
    val locationDetails: LiveData<Location> get() = _locationDetails

    private val _weatherDetails = MutableLiveData<Data>()
    val weatherDetails: LiveData<Data> get() = _weatherDetails

    fun fetchLocation(context: Context) {
        // The callback assigns .value, which LiveData allows only on the main thread, so APIClient
        // must invoke it there.
        apiClient.getLocation(context) { location ->
            _locationDetails.value = location
        }
    }

    fun fetchWeatherDetails() {
        // Only responses whose responseState is true are cached, but every response is published
        // to observers, and a null responseState throws.
        apiClient.getWeatherDetails(_locationDetails.value!!) { weatherDetails ->
            if (weatherDetails.responseState!!){
               SharedPreferenceUtils.getInstance(getApplication<Application>()).setWeatherData(weatherDetails)
            }
            _weatherDetails.value = weatherDetails
        }
    }
}
