/*
 * Sets up process-wide state when the application starts: it stores itself in companion fields so
 * other code can reach it, applies the saved night-mode choice, and starts the analytics, ads,
 * messaging and after-call libraries. The companion fields for the temporary video folders and
 * media-projection managers are filled in onCreate, so code that reads them must run after it. If
 * one of those steps throws, the fields after it stay null. Analytics setup runs on its own
 * background thread, so onCreate returns without waiting for it, while the other library calls run
 * on the main thread in the order written.
 */
package com.dravelor.videorecorder.capture

import android.app.ActivityManager
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.demo.aftercall.AfterCall
import com.dravelor.videorecorder.capture.activity.cdo.AfterCallCustomView
import com.dravelor.videorecorder.capture.utils.PreferencesManager
import com.dravelor.videorecorder.capture.utils.Utils
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import java.io.File

class ApplicationClass : MultiDexApplication() {

    companion object {
        @JvmField
        var TEMP_TRIM_VIDEO_PATH: String? = null
        @JvmField
        var TEMP_CROP_VIDEO_PATH: String? = null
        /**
         * Set once in onCreate. Reading it before then throws
         * UninitializedPropertyAccessException, and the private setter stops other code from
         * replacing it.
         */
        @Volatile
        lateinit var instance: ApplicationClass
            private set
        @JvmField
        var mRecordingProjectionManager: MediaProjectionManager? = null
        var mScreenCaptureProjectionManager: MediaProjectionManager? = null
        /**
         * Nullable handle to the same object as instance, and null until onCreate runs.
         */
        var appContext: ApplicationClass? = null
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        instance = this
        // The saved mode is set before any activity exists, so none is recreated for it.
        Utils.changeDarkLightMode(PreferencesManager.getInstance(this).isNightMode())
        FirebaseApp.initializeApp(this)
        // Creates the no-backup folder before any of the library setup below runs.
        ensureNoBackupDirExists(this)

        // WebView data directory issue workaround for multi-process environments
        if (isSecondaryProcess()) {
            // WebView.setDataDirectorySuffix exists only from API 28, and it must run before any
            // WebView is created in this process.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix("secondary_process")
            }
        }
        AfterCall.init(this)
        AfterCall.afterCallCustomView = AfterCallCustomView()
        AfterCall.setThemeColor(this, getColor(R.color.purple_200))

        // Initialize the Mobile Ads SDK at app startup.
        MobileAds.initialize(this@ApplicationClass) {}

        try {
            // The !! throws when external storage is unavailable. The catch below takes the
            // exception and leaves the next three fields null.
            TEMP_TRIM_VIDEO_PATH = this.getExternalFilesDir("TrimmedVideo")!!.path
            // Builds the path only and creates no folder; with filesDir /data/.../files this gives
            // /data/.../files/Movies/Crop_video.
            TEMP_CROP_VIDEO_PATH = this.filesDir.toString()+File.separator+"Movies"+File.separator+"Crop_video"
            mRecordingProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            mScreenCaptureProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // Runs on a new thread, so onCreate carries on while analytics starts.
            val runnable =
                Runnable {
                    FirebaseApp.initializeApp(applicationContext)
                    FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
                    //Yandex Method
                    val config =
                        YandexMetricaConfig.newConfigBuilder(resources.getString(R.string.app_metrica))
                            .build()
                    YandexMetrica.activate(applicationContext, config)
                    YandexMetrica.enableActivityAutoTracking(this)

                }
            Thread(runnable).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        OneSignal.initWithContext(this, getString(R.string.onesignal_id))
        
        val config = ClarityConfig(getString(R.string.clarity_id))
        Clarity.initialize(applicationContext, config)

    }

    /**
     * A failed mkdirs is only logged, and startup continues either way.
     */
    private fun ensureNoBackupDirExists(context: Context) {
        val noBackupDir = File(context.noBackupFilesDir.toString())
        if (!noBackupDir.exists()) {
            if (!noBackupDir.mkdirs()) {
                Log.e("WorkManagerFix", "Failed to create no_backup directory.")
            }
        }
    }

    /**
     * The main process is named after the package, so any other name counts as secondary. A null
     * name, when the lookup finds nothing, also counts as secondary.
     */
    private fun isSecondaryProcess(): Boolean {
        val processName = getMyProcessName()
        return packageName != processName
    }

    /**
     * Walks the processes that ActivityManager reports for this app and returns the name of the
     * one whose pid matches, or null if none does.
     */
    private fun getMyProcessName(): String? {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }
}
