/*
 * Loads and shows Google Mobile Ads of four kinds: app-open, interstitial, adaptive banner and
 * native, and reports each outcome to the caller through a callback. Held ads and status flags
 * live in the companion object, so every AdManager instance shares them. The ApplicationClass
 * constructor starts the SDK and registers this object for activity and process lifecycle events,
 * so the current activity is tracked for app-open ads. The Activity constructor or
 * adManagerInitialize sets the activity that interstitial, banner, native and progress-dialog
 * calls need. The interstitial-showing flag keeps an app-open ad from being shown over an
 * interstitial.
 */
package com.dravelor.videorecorder.capture.ads

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.dravelor.videorecorder.capture.ApplicationClass
import com.dravelor.videorecorder.capture.R
import java.util.Date
import java.util.Random

/**
 * Lifecycle callbacks are registered only through configure, which only the ApplicationClass
 * constructor calls. An instance built any other way never updates currentActivity.
 */
class AdManager : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    var TAG = "AdManager"
    /**
     * Delay in milliseconds between showing the progress dialog and showing the interstitial in
     * loadAdAndCallBackInterstitialAdWithLoadingDialog. With 1000 the dialog stays up for one
     * second.
     */
    var SECOND_LOADING_DIALOG = 1000

    /**
     * Leaves both activity and myApplication null. Any later call that dereferences them with !!
     * throws until they are set.
     */
    constructor()

    /**
     * Application-scope instance. It runs configure so the SDK starts and this object begins
     * tracking activities.
     */
    constructor(applicationClass: ApplicationClass) {
        myApplication = applicationClass
        configure()
    }

    /**
     * Only the ApplicationClass constructor sets this. fetchAd needs it to be non-null.
     */
    private var myApplication: ApplicationClass? = null
    /**
     * Written when an app-open ad loads. Within this class it is only logged, and isAdAvailable
     * ignores it.
     */
    private var loadTime: Long = 0
    /**
     * Shared request for app-open loads and for the load in showLoadNativeAd. The other load
     * methods build their own request.
     */
    private val adRequest = AdRequest.Builder().build()
    /**
     * Context for interstitial, banner and native loads, layout inflation and the progress dialog.
     * Those paths use activity!!, so it must be set first.
     */
    var activity: Activity? = null
    /**
     * Stays null until setUpProgress runs. While it is null, showProgress and dismissProgress do
     * nothing.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Sets only the activity. It starts no SDK and registers no lifecycle callbacks.
     */
    constructor(activity: Activity) {
        this.activity = activity
    }

    /**
     * Sets the activity, then starts two background loads: an interstitial into mInterstitialAd
     * and a native ad into mNativeAd. Neither is shown.
     */
    fun adManagerInitialize(activity: Activity) {
        this.activity = activity
        loadInterstitialAdOnly()
        loadNativeAdOnly()

    }

    /**
     * Each step runs only once, at construction. Any exception is printed and swallowed, so the
     * object is still built even if a step fails.
     */
    private fun configure() {
        try {
            myApplication?.let { MobileAds.initialize(it) {} }
            myApplication?.registerActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updated by the lifecycle callbacks below. The no-argument showAdIfAvailable shows the
     * app-open ad on this activity.
     */
    private var currentActivity: Activity? = null

    /**
     * Returns at once while an app-open ad is held. Otherwise it starts a load that stores the
     * result in the shared appOpenAd. A failed load only logs, leaving appOpenAd null so that the
     * next call tries again.
     */
    fun fetchAd() {
        if (isAdAvailable) {
            return
        }

        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                appOpenAd = ad
                loadTime = Date().getTime()
                Log.e(TAG, "onAdLoaded: appOpenAd ==> $loadTime")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.e(TAG, "onAdFailedToLoad: appOpenAd ==> ${loadAdError.message}")
            }
        }
        // Loads with the application context and the app-open unit id from resources, so
        // myApplication must be set.
        AppOpenAd.load(
        myApplication!!,
        myApplication!!.resources.getString(R.string.admob_app_start_ads_id), adRequest, loadCallback
        )


    }

    /**
     * True whenever any app-open ad is held, regardless of how long ago it loaded.
     */
    private val isAdAvailable: Boolean
        get() = appOpenAd != null


    fun loadAppOpenAdIfNotLoaded() {
        if (!isAdAvailable) {
            fetchAd()
        }
    }


    /**
     * When no ad is held, the caller's dismissed callback fires at once, so the caller goes on
     * exactly as it would after an ad closes.
     */
    fun showAppOpenAdIfLoaded(activity: Activity, onAdCallBack: FullScreenContentCallback) {
        if (isAdAvailable) {
            showAdIfAvailable(activity, onAdCallBack)
        } else {
            // No load is started here. The caller sees a dismissal without any ad being shown.
            onAdCallBack.onAdDismissedFullScreenContent()
        }
    }


    /**
     * Started and resumed both update the current activity, so it follows whichever activity came
     * to the front last.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * Clears the reference on any destroy, even one for an activity that is not current. The
     * no-argument show path then throws on currentActivity!! until another activity starts.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    /**
     * Shows the held app-open ad on the given activity and forwards its events to the caller's
     * callback. If an app-open ad is already on screen, the else branch runs: the caller's
     * callback is not invoked, and fetchAd returns at once because an ad is still held.
     */
    private fun showAdIfAvailable(activity: Activity, onAdCallBack: FullScreenContentCallback) {
        if (!isShowingAd && isAdAvailable) {
            Log.d(TAG, "Will show ad.")

            // Wraps the caller's callback so that this class's state is updated along with each
            // forwarded event.
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    onAdCallBack.onAdDismissedFullScreenContent()
                    // appOpenAd must be cleared before fetchAd runs, because fetchAd returns early
                    // while an ad is held. The order is what lets the next ad load.
                    appOpenAd = null
                    isShowingAd = false

                    fetchAd()
                }

                // The ad is dropped, so a later call loads a new one rather than trying this one
                // again.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.message)
                    appOpenAd = null
                    onAdCallBack.onAdFailedToShowFullScreenContent(adError)
                }

                // isShowingAd turns true only when the SDK reports the ad on screen, not when show
                // is called.
                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                    onAdCallBack.onAdShowedFullScreenContent()
                }
            }
            // The callback is attached before show, so the SDK has it when it reports events.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            // While an interstitial is on screen, this returns without showing the ad, and the
            // caller goes on as after a dismissed ad. The ad stays held for a later call.
            if (isInterstitialAdShowing) {
                onAdCallBack.onAdDismissedFullScreenContent()
                return
            }
            appOpenAd?.show(activity)
        } else {
            Log.d(TAG, "Can not show ad.")
            fetchAd()
        }
    }

    /**
     * Same flow as the overload above, but it shows on the tracked currentActivity and informs no
     * caller. It needs a started activity that has not been destroyed. While an interstitial is
     * up, it returns silently and keeps the ad.
     */
    private fun showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable) {
            Log.d(TAG, "Will show ad.")
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isShowingAd = false
                    fetchAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.message)
                    appOpenAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                }
            }
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            if (isInterstitialAdShowing) {
                return
            }
            appOpenAd!!.show(currentActivity!!)
        } else {
            Log.d(TAG, "Can not show ad.")
            fetchAd()
        }
    }

    /**
     * Builds a dialog on the current activity that neither the back key nor an outside touch can
     * dismiss. Until this runs, the progress calls below have no dialog to act on.
     */
    private fun setUpProgress() {
        progressDialog = ProgressDialog(this.activity, R.style.MyProgressDialogStyle)
        progressDialog!!.setMessage("Ad Showing...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Calling this again while the dialog is up has no effect.
     */
    fun showProgress() {
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }
    }

    /**
     * Calling this when no dialog is shown has no effect, so the several close paths can each call
     * it safely.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    //------------------------------------Interstitial Admob-----------------------------------------


    fun loadInterstitialAdOnly() {

        // Preloads an interstitial into mInterstitialAd without showing it. It issues a new load
        // even if one is pending or an ad is already held. Both callbacks clear the pending flag,
        // so later show calls use the held ad or load their own.
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity!!, activity!!.resources.getString(R.string.admob_interstitial_ads_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.d(TAG, loadAdError.toString())
                mInterstitialAd = null
                IS_INTERSTITIAL_AD_LOADING_PROCESS = false
                isInterstitialAdShowing = false
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                Log.d(TAG, "Ad was loaded.")
                mInterstitialAd = interstitialAd
                IS_INTERSTITIAL_AD_LOADING_PROCESS = false
                isInterstitialAdShowing = false
            }
        })
        // Marks a load as pending. Either callback above clears it.
        IS_INTERSTITIAL_AD_LOADING_PROCESS = true
    }

    /**
     * Shows an interstitial through one of three paths. If a load is pending, the caller gets
     * onAdLoadingProcess. If no ad is held, it loads one and shows it as soon as it arrives. If an
     * ad is held, it shows that ad at once. After a dismissal or a failure, the ad is cleared and,
     * unlike the dialog and random variants, no new preload starts.
     */
    fun loadAdAndCallBackInterstitialAd(onAdCallBack: OnAdCallBack) {

        if (!IS_INTERSTITIAL_AD_LOADING_PROCESS) {
            if (mInterstitialAd == null) {
                var adRequest = AdRequest.Builder().build()
                // Later calls get onAdLoadingProcess until this load answers.
                IS_INTERSTITIAL_AD_LOADING_PROCESS = true
                InterstitialAd.load(activity!!, activity!!.resources.getString(R.string.admob_interstitial_ads_id), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        Log.d(TAG, loadAdError.toString())
                        mInterstitialAd = null
                        IS_INTERSTITIAL_AD_LOADING_PROCESS = false
                        onAdCallBack.onAdFailedToLoad(loadAdError)
                        isInterstitialAdShowing = false
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        Log.d(TAG, "Ad was loaded.")
                        IS_INTERSTITIAL_AD_LOADING_PROCESS = false
                        // The caller hears onAdLoaded before show is called, then later hears
                        // dismissal or failure from the callback below.
                        onAdCallBack.onAdLoaded()
                        mInterstitialAd = interstitialAd

                        interstitialAd.show(activity!!)
                        isInterstitialAdShowing = true
                        // Set each time an interstitial is shown and never reset in this class.
                        isInterstitialAdPerSessionCompleted = true
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                mInterstitialAd = null
                                onAdCallBack.onAdDismissedFullScreenContent()
                                Log.d(TAG, "Ad dismissed fullscreen content.")
                                isInterstitialAdShowing = false
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                mInterstitialAd = null
                                onAdCallBack.onAdFailedToShowFullScreenContent()
                                isInterstitialAdShowing = false

                                Log.e(TAG, "Ad failed to show fullscreen content.")
                            }
                        }
                    }
                })

            } else {
                // This branch is reached only when the held ad is non-null, so the ad is shown
                // straight away.
                if (mInterstitialAd != null) {
                    onAdCallBack.onAdLoaded()
                    mInterstitialAd!!.show(activity!!)
                    isInterstitialAdShowing = true
                    isInterstitialAdPerSessionCompleted = true
                } else {
                    isInterstitialAdShowing = false
                    Log.d(TAG, "The interstitial ad wasn't ready yet.")
                }
                // Dismissal and failure both clear the held ad, so the next call loads a fresh
                // one.
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        mInterstitialAd = null
                        onAdCallBack.onAdDismissedFullScreenContent()
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                        isInterstitialAdShowing = false
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        onAdCallBack.onAdFailedToShowFullScreenContent()
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                        isInterstitialAdShowing = false
                    }
                }
            }
        } else {

            // A load is in progress, so nothing is shown. The caller is told to wait.
            isInterstitialAdShowing = false
            onAdCallBack.onAdLoadingProcess()

        }

    }

    /**
     * Like loadAdAndCallBackInterstitialAd, but it shows the progress dialog for
     * SECOND_LOADING_DIALOG ms before the ad appears. Its own load does not set the pending flag.
     * Example: the ad loads at time t, the dialog appears at t, and at t+1000 the dialog closes
     * and show is called. Every dismissal, and a show failure in the load path, preloads the next
     * ad through loadInterstitialAdOnly.
     */
    fun loadAdAndCallBackInterstitialAdWithLoadingDialog(onAdCallBack: OnAdCallBack) {

        if (!IS_INTERSTITIAL_AD_LOADING_PROCESS) {
            if (mInterstitialAd == null) {
                var adRequest = AdRequest.Builder().build()
                InterstitialAd.load(activity!!, activity!!.resources.getString(R.string.admob_interstitial_ads_id), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        // A failed load closes any dialog left open by an earlier call.
                        dismissProgress()
                        Log.d(TAG, loadAdError.toString())
                        mInterstitialAd = null
                        onAdCallBack.onAdFailedToLoad(loadAdError)
                        isInterstitialAdShowing = false
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        // showProgress shows a dialog only if setUpProgress has created one.
                        // Otherwise only the delay applies.
                        showProgress()
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(
                            {
                                Log.d(TAG, "Ad was loaded.")
                                // The ad is stored only when the delayed task runs, not at load
                                // time.
                                mInterstitialAd = interstitialAd
                                dismissProgress()
                                interstitialAd.show(activity!!)
                                isInterstitialAdShowing = true
                                isInterstitialAdPerSessionCompleted = true
                            },
                            SECOND_LOADING_DIALOG.toLong()
                        )

                        // Attached right away, before the delayed show runs, so events from that
                        // show reach this callback.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                dismissProgress()
                                mInterstitialAd = null
                                onAdCallBack.onAdDismissedFullScreenContent()
                                // Preloads the next interstitial so the following call can take
                                // the held-ad branch.
                                loadInterstitialAdOnly()
                                isInterstitialAdShowing = false
                                Log.d(TAG, "Ad dismissed fullscreen content.")

                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                dismissProgress()
                                mInterstitialAd = null
                                onAdCallBack.onAdFailedToShowFullScreenContent()
                                loadInterstitialAdOnly()
                                isInterstitialAdShowing = false

                                Log.e(TAG, "Ad failed to show fullscreen content.")
                            }
                        }
                    }
                })

            } else {
                // An ad is already held, so it is shown after the same dialog delay.
                showProgress()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    {
                        // The check is repeated because a shared callback may clear
                        // mInterstitialAd during the delay.
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(activity!!)
                            isInterstitialAdShowing = true
                            isInterstitialAdPerSessionCompleted = true
                        } else {
                            Log.d(TAG, "The interstitial ad wasn't ready yet.")
                            isInterstitialAdShowing = false
                        }
                    },
                    SECOND_LOADING_DIALOG.toLong()
                )

                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        dismissProgress()
                        mInterstitialAd = null
                        isInterstitialAdShowing = false
                        onAdCallBack.onAdDismissedFullScreenContent()
                        loadInterstitialAdOnly()
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                    }

                    // Unlike a dismissal, a show failure here does not preload another ad.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        dismissProgress()
                        onAdCallBack.onAdFailedToShowFullScreenContent()
                        isInterstitialAdShowing = false
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                    }
                }
            }
        } else {
            isInterstitialAdShowing = false
            onAdCallBack.onAdLoadingProcess()

        }

    }

    /**
     * Shows the interstitial only when returnRandomVal(randVal) returns 1. When the draw misses,
     * the caller gets onAdRandomFalse, and a loaded ad stays in mInterstitialAd so a later call
     * can draw again on the held-ad branch. Example: randVal 4 shows about one time in four;
     * randVal 1 always draws 0 and never shows. randVal must be positive, because Random.nextInt
     * throws otherwise. Its own load does not set the pending flag.
     */
    fun loadAdAndCallBackInterstitialAdWithRandom(onAdCallBack: OnAdCallBack, randVal: Int) {
        Log.e(TAG, "loadAdAndCallBackInterstitialAdWithRandom: IS_INTERSTITIAL_AD_LOADING_PROCESS==> $IS_INTERSTITIAL_AD_LOADING_PROCESS")
        if (!IS_INTERSTITIAL_AD_LOADING_PROCESS) {
            if (mInterstitialAd == null) {
                var adRequest = AdRequest.Builder().build()
                InterstitialAd.load(activity!!, activity!!.resources.getString(R.string.admob_interstitial_ads_id), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        Log.d(TAG, loadAdError.toString())
                        mInterstitialAd = null
                        onAdCallBack.onAdFailedToLoad(loadAdError)
                        isInterstitialAdShowing = false
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        Log.d(TAG, "Ad was loaded.")
                        // The ad is stored before the draw, so a miss still leaves it held for
                        // later.
                        mInterstitialAd = interstitialAd
                        if (returnRandomVal(randVal) == 1) {
                            mInterstitialAd!!.show(activity!!)
                            isInterstitialAdShowing = true
                            isInterstitialAdPerSessionCompleted = true
                        } else {
                            onAdCallBack.onAdRandomFalse()
                            isInterstitialAdShowing = false
                        }

                        // Attached whether or not the ad was shown, so it is in place if the held
                        // ad is shown later without being replaced.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                mInterstitialAd = null
                                onAdCallBack.onAdDismissedFullScreenContent()
                                loadInterstitialAdOnly()
                                isInterstitialAdShowing = false
                                Log.d(TAG, "Ad dismissed fullscreen content.")

                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                mInterstitialAd = null
                                onAdCallBack.onAdFailedToShowFullScreenContent()
                                isInterstitialAdShowing = false

                                Log.e(TAG, "Ad failed to show fullscreen content.")
                            }
                        }
                    }
                })

            } else {
                if (mInterstitialAd != null) {
                    if (returnRandomVal(randVal) == 1) {
                        mInterstitialAd!!.show(activity!!)
                        isInterstitialAdShowing = true
                        isInterstitialAdPerSessionCompleted = true
                    } else {
                        onAdCallBack.onAdRandomFalse()
                        isInterstitialAdShowing = false
                    }

                } else {
                    Log.d(TAG, "The interstitial ad wasn't ready yet.")
                }
                mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        mInterstitialAd = null
                        onAdCallBack.onAdDismissedFullScreenContent()
                        loadInterstitialAdOnly()
                        isInterstitialAdShowing = false
                        Log.d(TAG, "Ad dismissed fullscreen content.")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        onAdCallBack.onAdFailedToShowFullScreenContent()
                        Log.e(TAG, "Ad failed to show fullscreen content.")
                        mInterstitialAd = null
                        isInterstitialAdShowing = false
                    }
                }
            }
        } else {
            // Unlike the other variants, this one leaves isInterstitialAdShowing unchanged while a
            // load is pending.
            onAdCallBack.onAdLoadingProcess()
        }

    }

    /**
     * Returns a value from 0 to randVal - 1 using a new Random each call. Example: randVal 3 gives
     * 0, 1 or 2.
     */
    fun returnRandomVal(randVal: Int): Int {
        val rand = Random()
        return rand.nextInt(randVal)
    }


    //------------------------------Adaptive Banner----------------------------------------
    fun showAdaptiveBanner(adContainerView: ViewGroup, adId: String, adEventListener: OnAdCallBack) {
        // Loads an anchored adaptive banner sized to the container. The container is emptied and
        // given the banner only after a load succeeds; a failure hides it instead. The caller gets
        // onAdLoadingProcess and onAdTimerStart right after the request, before any result. An
        // exception is only logged, and no callback reports it.
        try {
            isBannerLoaded = false
            val adView = AdView(activity!!)
            adView.adUnitId = adId
            adView.adSize = getAdSize(adContainerView)
            val adRequest = AdRequest.Builder().build()
            adView.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    // For banners, the closed event is reported to the caller as a dismissal.
                    adEventListener.onAdDismissedFullScreenContent()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                    adEventListener.onAdLoaded()
                    isBannerLoaded = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    adEventListener.onAdFailedToLoad(adError)
                    // GONE takes the container out of the layout entirely.
                    adContainerView.visibility = View.GONE
                    Log.e(TAG, "onAdFailedAdaptiveBanner: $adError")
                    isBannerLoaded = false
                }
            }
            adView.loadAd(adRequest)
            adEventListener.onAdLoadingProcess()
            adEventListener.onAdTimerStart()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "LoadAdaptiveBanner: exception=> " + e.message)

        }
    }


    /**
     * Converts the container width in pixels to density-independent units for the anchored
     * adaptive size. If the container has not been laid out yet and reports width 0, the screen
     * width is used instead. Example: width 0 on a 1080 px screen at density 2.75 gives 1080 /
     * 2.75 = 392.7, which becomes 392.
     */
    private fun getAdSize(adContainerView: ViewGroup): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = activity!!.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adContainerView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Truncation toward zero rounds the width down, so the banner never asks for more than the
        // available width.
        val adWidth = (adWidthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity!!, adWidth)
    }

    //------------------------------Fixed Full Adaptive Banner----------------------------------------
    fun showFullAdaptiveBanner(adContainerView: ViewGroup, adId: String, adEventListener: OnAdCallBack) {
        // Same load and callback flow as showAdaptiveBanner. Here the width is always the full
        // screen width, whatever the container's size, and the size is the inline adaptive size
        // for the current orientation. Example: 1440 px at density 3.5 gives 411.
        try {
            isBannerLoaded = false
            val adView = AdView(activity!!)
            adView.adUnitId = adId
            val display = activity!!.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            adView.adSize = (AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity!!, adWidth))
            val adRequest = AdRequest.Builder().build()
            adView.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    adEventListener.onAdDismissedFullScreenContent()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                    adEventListener.onAdLoaded()
                    isBannerLoaded = true

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    adEventListener.onAdFailedToLoad(adError)
                    adContainerView.visibility = View.GONE
                    Log.e(TAG, "onAdFailedAdaptiveBanner: $adError")
                    isBannerLoaded = false

                }
            }
            adView.loadAd(adRequest)
            adEventListener.onAdLoadingProcess()
            adEventListener.onAdTimerStart()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "LoadAdaptiveBanner: exception=> " + e.message)

        }
    }

    //------------------------------Unified Native Ad----------------------------------------

    fun loadNativeAdOnly() {
        // Preloads a native ad into the shared mNativeAd for later display, with video set to
        // start muted. On load the exit-dialog flag is set; a close or a failure clears both the
        // flag and mNativeAd. Errors are only logged. isNativeLoaded is not touched.
        try {
            val adId =
                activity!!.resources.getString(R.string.admob_native_ads_id)
            val builder = AdLoader.Builder(activity!!, adId)
            // The only place in this class that stores a native ad in mNativeAd.
            builder.forNativeAd { ad: NativeAd ->
                mNativeAd = ad
            }.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.e(TAG, "onAdFailedToLoadNative:" + adError.code)
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = true
                }
            })
            val videoOptions =
                VideoOptions.Builder().setStartMuted(true).build()
            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)
            val adLoader = builder.build()
            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
        } catch (e: Exception) {
            Log.e(TAG, "LoadNativeAd: " + e.message)
        }
    }

    /**
     * Chooses the native layout in the methods below. LANGUAGE_BANNER takes the else branch in
     * each choice and gets resource id 0. BANNER_RECYCLERVIEW_ITEM has its own layout only in
     * loadAndShowNativeAd.
     */
    enum class NativeAdType {
        SMALL, BIG, BANNER, LANGUAGE_BANNER, BANNER_RECYCLERVIEW_ITEM
    }

    /**
     * Shows a native ad in the given container. If mNativeAd is held, it fills and attaches the
     * view synchronously and reports onAdLoaded; the held ad is not cleared, so it can be shown
     * again. If no ad is held, it registers a handler that fills and attaches a newly loaded ad,
     * then starts the load. An ad loaded here is never stored in mNativeAd.
     */
    fun showLoadNativeAd(
        frameLayout: ViewGroup?,
        nativeAdType: NativeAdType,
        onAdCallBack: OnAdCallBack
    ) {
        isNativeLoaded=false
        try {
            val adId =
                activity!!.resources.getString(R.string.admob_native_ads_id)
            val builder = AdLoader.Builder(activity!!, adId)
            val resId = when (nativeAdType) {
                NativeAdType.BIG -> {
                    R.layout.layout_big_native_ad_mob
                }
                NativeAdType.SMALL -> {
                    R.layout.layout_small_native_ad_mob
                }
                NativeAdType.BANNER -> {
                    R.layout.layout_banner_native_ad_mob
                }
                else -> {
                    // Inflating resource id 0 throws. The catch at the end logs the error and
                    // resets isNativeLoaded.
                    0
                }
            }
            val adView = LayoutInflater.from(activity).inflate(
                resId,
                null
            ) as NativeAdView
            if (mNativeAd != null) {
                // This is what lets the load at the end be skipped when a held ad was used.
                isNativeLoaded=true
                populateUnifiedNativeAdView(mNativeAd!!, adView)
                if (frameLayout != null) {
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
                onAdCallBack.onAdLoaded()

            } else {
                isNativeLoaded=false
                // Runs only when a load delivers an ad, which happens after this method has
                // returned.
                builder.forNativeAd { ad: NativeAd ->
                    isNativeLoaded=true
                    populateUnifiedNativeAdView(ad, adView)
                    if (frameLayout != null) {
                        frameLayout.removeAllViews()
                        frameLayout.addView(adView)
                    }
                    onAdCallBack.onAdLoaded()
                }
                // The timer callback runs only on the load path, not when a held ad is used.
                onAdCallBack.onAdTimerStart()

            }
            builder.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                    isNativeLoaded = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    onAdCallBack.onAdFailedToLoad(adError)
                    Log.e(TAG, "onAdFailedToLoadNative:" + adError.code)
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                    isNativeLoaded = false
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = true
                    isNativeLoaded = true
                }
            })
            // At this point isNativeLoaded is true only when the held-ad branch ran, because the
            // load handler has not run yet. Only the no-ad branch reaches the load, which reuses
            // the shared adRequest.
            if (!isNativeLoaded) builder.build().loadAd(adRequest)
        } catch (e: Exception) {
            isNativeLoaded = false
            Log.e(TAG, "LoadNativeAd: " + e.message)
        }
    }

    /**
     * Always loads a fresh native ad from the given unit id, muted, and never stores it in
     * mNativeAd. When the ad arrives, the container's children are replaced before the view is
     * filled. The caller's onAdLoaded is called both from the native-ad handler and from the
     * listener's onAdLoaded. onAdTimerStart follows the load request.
     */
    fun loadAndShowNativeAd(
        frameLayout: ViewGroup?,
        adId: String,
        nativeAdType: NativeAdType,
        onAdCallBack: OnAdCallBack
    ) {
        try {
            isNativeLoaded = false
            val builder = AdLoader.Builder(activity!!, adId)
            val resId = when (nativeAdType) {
                NativeAdType.BIG -> {
                    R.layout.layout_big_native_ad_mob
                }
                NativeAdType.SMALL -> {
                    R.layout.layout_small_native_ad_mob

                }
                NativeAdType.BANNER -> {
                    R.layout.layout_banner_native_ad_mob

                }
                NativeAdType.BANNER_RECYCLERVIEW_ITEM -> {
                    R.layout.layout_banner_native_ad_mob_for_recyclerview_item

                }
                else -> {
                    0
                }
            }
            val adView = LayoutInflater.from(activity).inflate(
                resId,
                null
            ) as NativeAdView
            builder.forNativeAd { ad: NativeAd ->
                isNativeLoaded = true
                onAdCallBack.onAdLoaded()
                if (frameLayout != null) {
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
                // Filling happens after the view is already in the container.
                populateUnifiedNativeAdView(ad, adView)

            }
            builder.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                    isNativeLoaded = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    onAdCallBack.onAdFailedToLoad(adError)
                    Log.e(TAG, "onAdFailedToLoadNative:" + adError.code)
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                    isNativeLoaded = false
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    isNativeLoaded = true
                    onAdCallBack.onAdLoaded()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = true
                }
            })
            val videoOptions =
                VideoOptions.Builder().setStartMuted(true).build()
            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)
            val adLoader = builder.build()
            val adRequest = AdRequest.Builder().build()
            adLoader.loadAd(adRequest)
            onAdCallBack.onAdTimerStart()
        } catch (e: Exception) {
            Log.e(TAG, "LoadNativeAd: " + e.message)

        }
    }

    /**
     * Fills a newly inflated layout from the held mNativeAd and attaches it first. It requests no
     * ad. If mNativeAd is null, the first mNativeAd!! throws; the error is logged, and the empty
     * view stays in the container. Media content is set only for BIG, and the advertiser line is
     * hidden for SMALL and BANNER.
     */
    fun populateUnifiedNativeAdView(
        frameLayout: ViewGroup?,
        nativeAdType: NativeAdType,
        onAdCallBack: OnAdCallBack
    ) {
        try {
            val adId =
                activity!!.resources.getString(R.string.admob_native_ads_id)
            val builder = AdLoader.Builder(activity!!, adId)

            val resId = when (nativeAdType) {
                NativeAdType.BIG -> {
                    R.layout.layout_big_native_ad_mob
                }
                NativeAdType.SMALL -> {
                    R.layout.layout_small_native_ad_mob
                }
                NativeAdType.BANNER -> {
                    R.layout.layout_banner_native_ad_mob
                }
                else -> {
                    0
                }

            }
            val adView = LayoutInflater.from(activity).inflate(
                resId,
                null
            ) as NativeAdView
            // The view is attached before it is filled, so a failure while filling leaves a partly
            // filled view on screen.
            if (frameLayout != null) {
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
            builder.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    onAdCallBack.onAdFailedToLoad(adError)
                    Log.e(TAG, "onAdFailedToLoadNative:" + adError.code)
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
                    mNativeAd = null
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = true
                }
            })
            adView.mediaView = (adView.findViewById<View>(R.id.ad_media) as MediaView)
            adView.headlineView = adView.findViewById<View>(R.id.adTitle)
            adView.bodyView = adView.findViewById<View>(R.id.adDescription)
            adView.callToActionView = adView.findViewById<View>(R.id.callToAction)
            adView.iconView = adView.findViewById<View>(R.id.adIcon)
            adView.advertiserView = adView.findViewById<View>(R.id.adAdvertiser)
            (adView.headlineView as TextView?)!!.text = mNativeAd!!.headline
            // Every other type is excluded, so only BIG gets media content.
            if (adView.mediaView != null) {
                if (nativeAdType != NativeAdType.SMALL && nativeAdType != NativeAdType.BANNER &&
                            nativeAdType != NativeAdType.LANGUAGE_BANNER &&
                            nativeAdType != NativeAdType.BANNER_RECYCLERVIEW_ITEM
                ) {
                    adView.mediaView!!.setMediaContent(mNativeAd!!.mediaContent)
                }
            }


            // INVISIBLE keeps the body's space in the layout. The icon below uses GONE, which
            // removes its space.
            if (mNativeAd!!.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView?)!!.text = mNativeAd!!.body
            }
            if (mNativeAd!!.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as AppCompatButton?)!!.text =
                    mNativeAd!!.callToAction
            }
            if (mNativeAd!!.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView?)!!.setImageDrawable(
                    mNativeAd!!.icon!!.drawable
                )
                adView.iconView!!.visibility = View.VISIBLE
            }
            // When this hides nothing, the advertiser text is set but its visibility is left as
            // the layout defines it.
            if (mNativeAd!!.advertiser == null || nativeAdType == NativeAdType.SMALL
                || nativeAdType == NativeAdType.BANNER
            ) {
                adView.advertiserView!!.visibility = View.GONE
            } else {
                (adView.advertiserView as TextView?)!!.text =
                    mNativeAd!!.advertiser
            }
            // Called after the asset views are assigned, so the SDK links those views to the ad.
            adView.setNativeAd(mNativeAd!!)
            val mediaContent = mNativeAd!!.mediaContent
            // mediaContent!! throws when the ad has no media content, and the catch logs it.
            val vc = mediaContent!!.videoController
            if (vc.hasVideoContent()) {
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "LoadNativeAd: " + e.message)
        }
    }

    /**
     * Fills a NativeAdView from the given ad. The media, body and advertiser views may be missing
     * from the layout. The call-to-action, headline and icon views must exist, because they are
     * dereferenced with !!. Media content is set for every layout that has a media view. The
     * advertiser view is made visible only when the ad has an advertiser; otherwise its layout
     * default stands.
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = (adView.findViewById<View>(R.id.ad_media) as MediaView)
        adView.headlineView = adView.findViewById<View>(R.id.adTitle)
        adView.bodyView = adView.findViewById<View>(R.id.adDescription)
        adView.callToActionView = adView.findViewById<View>(R.id.callToAction)
        adView.iconView = adView.findViewById<View>(R.id.adIcon)
        adView.advertiserView = adView.findViewById<View>(R.id.adAdvertiser)
        (adView.headlineView as TextView?)!!.text = nativeAd.headline

        // Layouts without an ad_media view skip media entirely.
        if (adView.mediaView != null) {
            if (nativeAd.mediaContent != null) {
                adView.mediaView!!.setMediaContent(nativeAd.mediaContent)
            }
        }
        if (adView.bodyView != null) {
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView?)!!.text = nativeAd.body
            }
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as AppCompatButton?)!!.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView?)!!.setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (adView.advertiserView != null) {
            // With no advertiser, neither the text nor the visibility changes.
            if (nativeAd.advertiser != null) {
                (adView.advertiserView as TextView?)!!.text = nativeAd.advertiser
                adView.advertiserView!!.visibility = View.VISIBLE
            }
        }

        // Registering the ad last, after every asset view is set, lets the SDK track those views.
        adView.setNativeAd(nativeAd)
        val mediaContent = nativeAd.mediaContent
        // mediaContent!! requires the ad to carry media content.
        val vc = mediaContent!!.videoController
        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {

            }
        }
    }


    /**
     * Shared by every AdManager instance, so an application-level instance and per-activity
     * instances see the same held ads and flags.
     */
    companion object {
        /**
         * Set when an interstitial show is requested and cleared on dismissal, failure or load.
         * Both app-open show paths read it and stay back while it is true.
         */
        var isInterstitialAdShowing = false
        /**
         * True from the moment the app-open ad reports being shown until it is dismissed. A show
         * failure does not reset it.
         */
        internal var isShowingAd = false
        var isInterstitialAdPerSessionCompleted = false
        /**
         * Pending interstitial load. Only loadInterstitialAdOnly and
         * loadAdAndCallBackInterstitialAd set it; all three load-and-show methods read it.
         */
        var IS_INTERSTITIAL_AD_LOADING_PROCESS = false
        /**
         * Held interstitial. Dismissal and failure clear it, so each ad object is shown at most
         * once.
         */
        var mInterstitialAd: InterstitialAd? = null
        /**
         * Held native ad. Only loadNativeAdOnly sets it; showLoadNativeAd and the public
         * populateUnifiedNativeAdView read it.
         */
        var mNativeAd: NativeAd? = null
        var appOpenAd: AppOpenAd? = null
        /**
         * Set when a native load succeeds and cleared on close or failure in every native listener
         * here.
         */
        var IS_NATIVE_AD_LOADED_FOR_EXIT_DIALOG = false
        var IS_SPLASH_SCREEN_SHOW_DONE = true
        /**
         * Reset at the start of each banner request and set true only when that banner loads.
         */
        var isBannerLoaded = false
        /**
         * Set during showLoadNativeAd and loadAndShowNativeAd. In showLoadNativeAd it decides
         * whether the load is issued.
         */
        var isNativeLoaded = false
    }


}
