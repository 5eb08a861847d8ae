/*
 * Chooses the first screen after launch. When the "from_cdo" extra is 1, it starts the app-open ad
 * manager with this activity as the load listener and routes only after the ad has shown or failed
 * to load; otherwise it routes at once. Routing depends on the call-phone permission, the overlay
 * permission and a stored "visit_home" flag. The ad consent check starts on every onCreate,
 * whichever path is taken.
 */
package com.dravelor.videorecorder.capture.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.demo.aftercall.ads.AppOpenAdManager
import com.demo.aftercall.ads.OpenAdLoadListener
import com.demo.aftercall.ads.ShowOpenAdCompleteListener
import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.ads.gmac.GMAConstants
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager
import com.dravelor.videorecorder.capture.language.LanguageSelectActivity
import com.dravelor.videorecorder.capture.permission.isCallPhonePermissionsGranted
import com.dravelor.videorecorder.capture.utils.FirebaseEventUtils
import com.dravelor.videorecorder.capture.utils.HelperClass
import com.dravelor.videorecorder.capture.utils.PreferencesManager

class Splash_screen : CommonActivity(), OpenAdLoadListener {
    lateinit var preferencesManager: PreferencesManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_scren)
        preferencesManager = PreferencesManager(this)

        // With from_cdo set to 1, updateNext is deferred to onOpenAdLoaded or onOpenAdFailed.
        if (intent.getIntExtra("from_cdo", 0) == 1) {
            AppOpenAdManager.getInstance().init(
                application,
                getString(R.string.admob_app_start_ads_id),
                this
            )
        } else {
            updateNext()

        }

        // Runs even after updateNext may already have started another activity and finished this
        // one; both of its callbacks do nothing.
        checkConsentForm()
    }


    /**
     * With both permissions granted, visit_home equal to 1 goes to LanguageSelectActivity with
     * isSplash=1, and anything else goes to MainActivity. A missing call-phone permission goes to
     * WelcomeActivity whatever the overlay state, and only a missing overlay permission goes to
     * OverlayActivity.
     */
    private fun updateNext() {
        if (isCallPhonePermissionsGranted(this@Splash_screen) && Settings.canDrawOverlays(
                this@Splash_screen
            )
        ) {
            FirebaseEventUtils.setFirebaseEvent(this@Splash_screen, "view_splash_repeat")
            if (HelperClass.get_INT(this@Splash_screen, "visit_home", 0) == 1) {
                startActivity(Intent(this@Splash_screen, LanguageSelectActivity::class.java).putExtra("isSplash",1))
                finish()
            } else {
                launchMainScreen()

            }
        } else if (!isCallPhonePermissionsGranted(this@Splash_screen)) {
            FirebaseEventUtils.setFirebaseEvent(this@Splash_screen, "view_splash_new")
            Log.e("DDD", "onCreate: SPLASH")
            startActivity(
                Intent(
                    this@Splash_screen, WelcomeActivity::class.java
                )
            )
            finish();
        } else {
            startActivity(
                Intent(this@Splash_screen, OverlayActivity::class.java)
            )
            finish()
        }
    }

    private fun checkConsentForm() {
        GMAConstants.googleMobileAdsConsentManager = GoogleMobileAdsConsentManager(this)
        GMAConstants.googleMobileAdsConsentManager.CheckRequestConsentInfoUpdate(this,
            object : GoogleMobileAdsConsentManager.ConcentMangaerRequestAd {
                override fun onSuccess() {

                }


                override fun onFailed() {
                }
            })

    }

    private fun launchMainScreen() {
        FirebaseEventUtils.setFirebaseEvent(this@Splash_screen, "view_main_screen")
        startActivity(
            Intent(
                this@Splash_screen, MainActivity::class.java
            )
        )
        // finishAffinity also closes the activities below this one in the task, so Back from
        // MainActivity does not return to them.
        finishAffinity()
    }

    override fun onOpenAdLoaded() {
        showAdIfAvailable(this@Splash_screen, object : ShowOpenAdCompleteListener {
            override fun onShowComplete() {
                // Routing waits until the ad has finished showing.
                updateNext()
                AppOpenAdManager.getInstance().nullAds()


            }
        })


    }

    /**
     * Acts only when from_cdo is 1; in any other case the listener is never called.
     */
    fun showAdIfAvailable(
        activity: Activity, onShowAdCompleteListener: ShowOpenAdCompleteListener
    ) {
        if (intent.getIntExtra("from_cdo", 0) == 1) {
            AppOpenAdManager.getInstance()
                .showAdIfAvailable(activity, Splash_screen::class.java, onShowAdCompleteListener)
        }
    }

    /**
     * A failed ad load routes at once, so the splash screen does not stay up waiting.
     */
    override fun onOpenAdFailed() {
        updateNext()
    }
}
