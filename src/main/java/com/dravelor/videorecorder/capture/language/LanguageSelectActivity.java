/*
 * Shows a single-choice list of ten app languages with a native ad below it, and saves the chosen
 * code when the user confirms. onCreate reads the launch extras, builds the toolbar, binds the
 * views and fills the list through Init. It then starts the ad load, first asking for the
 * notification permission on Android 13 and later when launched from splash. The done button and
 * the back key both end in gotoFinalActivity, which either opens MainActivity after a first-time
 * choice or returns a result to a settings caller. The selection itself lives on the Language
 * objects shared with LanguageSelectionAdapter.
 */
package com.dravelor.videorecorder.capture.language;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.aftercall.utils.CommonUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.MainActivity;
import com.dravelor.videorecorder.capture.ads.AdManager;
import com.dravelor.videorecorder.capture.ads.OnAdCallBack;
import com.dravelor.videorecorder.capture.ads.gmac.GMAConstants;
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager;
import com.dravelor.videorecorder.capture.extenstions.ViewExtensionsKt;
import com.dravelor.videorecorder.capture.utils.HelperClass;
import com.dravelor.videorecorder.capture.utils.PreferencesManager;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectActivity extends AppCompatActivity {
    private LanguageSelectionAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * True when launched with the "isFromSetting" extra; it decides whether the toolbar shows a
     * back arrow and whether leaving returns a result or opens the main screen.
     */
    private boolean isFromSetting = false;
    /**
     * Saved code read in Init, before any locale fallback; on exit it is compared with the newly
     * saved code to tell a settings caller whether anything changed.
     */
    private String languageCode = "";
    LinearLayout shimmerView;
    private boolean isLoadAd = false;
    /**
     * Placeholder shown while the native ad loads; hidden once an ad arrives.
     */
    View shimmerLayout;
    FrameLayout adsView;
    /**
     * Value of the "isSplash" extra, 0 when absent; only 1 leads to the notification permission
     * request before the ad load.
     */
    private int isFromSplash = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        // The extras must be read before setUpCustomToolbar, which lays out the toolbar
        // differently for the settings entry.
        isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
        isFromSplash = getIntent().getIntExtra("isSplash", 0);
        CommonUtils.INSTANCE.hideNavigationBar(this);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_color));
        setUpCustomToolbar();
        // Views are bound before Init and the ad load, since both use recyclerView and adsView.
        FindViewById();
        Init();
        if (isFromSplash == 1) {
            // On Android 13 and later, posting notifications needs a runtime grant; the request is
            // made only on the splash entry and only when it is not already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                            PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.POST_NOTIFICATIONS};
                Dexter.withContext(LanguageSelectActivity.this)
                        .withPermissions(permissions)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                // The ad load runs whatever the report says, so a denied
                                // permission still leads to an ad request; any exception thrown by
                                // it is dropped.
                                try {
                                    loadAdIfAllowed();
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continuing lets the system dialog appear without a custom
                                // rationale being shown first.
                                permissionToken.continuePermissionRequest();
                            }
                        })
                        .check();

            } else {
                loadAdIfAllowed();
            }
        } else {
            loadAdIfAllowed();
        }

    }

     /**
      * Offline, the ad container is hidden at once. Online, a new consent manager replaces the one
      * held in the shared GMAConstants field, and the ad is requested only if that manager allows
      * requests; otherwise the views are left as they are, placeholder included.
      */
     void loadAdIfAllowed(){
        if (Utils.isNetworkAvailable(LanguageSelectActivity.this)) {
            GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(LanguageSelectActivity.this);
            if (GMAConstants.googleMobileAdsConsentManager.canRequestAds()) {
                loadNativeAd();
            }
        } else {
            adsView.setVisibility(View.GONE);
        }
    }

    private void loadNativeAd() {
        // Builds a loader for the native ad unit id from resources; the loaded callback swaps the
        // placeholder for the filled ad view and the failure callback hides the whole ad
        // container.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_ads_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e("DDD", "loadNativeAd: "+nativeAd.getHeadline());
                        // Inflated without a parent because it is added to adsView by hand below,
                        // after being filled.
                        @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(LanguageSelectActivity.this).inflate(R.layout.layout_big_native_ad_mob, null);
                        shimmerLayout.setVisibility(View.GONE);
                        adsView.setVisibility(View.VISIBLE);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        // Clearing first keeps only one ad view in the container if the callback
                        // runs again.
                        adsView.removeAllViews();
                        adsView.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        adsView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // For Native Ads
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Set other ad assets.
        TextView adTitle = adView.findViewById(R.id.adTitle);
        TextView adDescription = adView.findViewById(R.id.adDescription);
        AppCompatButton adCallToAction = adView.findViewById(R.id.callToAction);
        ImageView adIcon = adView.findViewById(R.id.adIcon);
        TextView adAdvertiser = adView.findViewById(R.id.adAdvertiser);
        // Each asset view is registered with the NativeAdView so the SDK can tie clicks and
        // impressions to it; the text and images are filled afterwards.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adDescription);
        adView.setCallToActionView(adCallToAction);
        adView.setIconView(adIcon);
        adView.setAdvertiserView(adAdvertiser);
        adTitle.setText(nativeAd.getHeadline());
        // The media view is filled only when the layout has it and the ad supplies media content.
        if (mediaView != null && nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // A missing body leaves the view INVISIBLE, keeping its space, whereas a missing icon
        // below uses GONE and collapses it.
        if (nativeAd.getBody() == null) {
            adDescription.setVisibility(View.INVISIBLE);
        } else {
            adDescription.setVisibility(View.VISIBLE);
            adDescription.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adCallToAction.setVisibility(View.INVISIBLE);
        } else {
            adCallToAction.setVisibility(View.VISIBLE);
            adCallToAction.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }

        // The advertiser line is shown only when the layout has that view and the ad supplies
        // text; otherwise it keeps the visibility set in the layout.
        if (adAdvertiser != null && nativeAd.getAdvertiser() != null) {
            adAdvertiser.setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }
        // Called after all assets are set, so the ad is bound to views that already hold its
        // content.
        adView.setNativeAd(nativeAd);

        if (nativeAd.getMediaContent() != null) {
            VideoController vc = nativeAd.getMediaContent().getVideoController();
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                });
            }
        }
    }

    private void adLoad() {
        if (Utils.isNetworkAvailable(LanguageSelectActivity.this)) {
            GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(LanguageSelectActivity.this);
            if (GMAConstants.googleMobileAdsConsentManager.canRequestAds()) {
                shimmerView.setVisibility(View.VISIBLE);
                FrameLayout adsView = findViewById(R.id.adsView);
                ShimmerFrameLayout shimmerlayout = findViewById(R.id.shimmer_view);
                ViewExtensionsKt.visible(adsView);
                new AdManager(LanguageSelectActivity.this).showLoadNativeAd(adsView, AdManager.NativeAdType.BIG, new OnAdCallBack() {
                    @Override
                    public void onAdLoaded() {
                        shimmerlayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.e("AAA", "onAdFailedToLoad: ");
                        ViewExtensionsKt.gone(adsView);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent() {
                        Log.e("AAA", "onAdFailedToShowFullScreenContent: ");
                    }

                    @Override
                    public void onAdLoadingProcess() {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    @Override
                    public void onAdRandomFalse() {

                    }

                    @Override
                    public void onAdTimerStart() {

                    }
                });

            }
        } else {
            shimmerView.setVisibility(View.GONE);
        }

    }

    /**
     * From the first-run flow the title is centred with no up arrow; from settings it is
     * left-aligned with a custom back icon. Any failure here is caught and printed, leaving the
     * toolbar as inflated and the done button possibly without a listener.
     */
    private void setUpCustomToolbar() {
        try {
            MaterialToolbar toolbar = findViewById(R.id.toolBar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            if (!isFromSetting) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toolbar.setTitleCentered(true);
            } else {
                toolbar.setTitleCentered(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
            }
            toolbar.setTitle(
                    getResources().getString(R.string.choose_language));
            // The navigation icon routes through onBackPressed, so it ends in gotoFinalActivity
            // just like the done button.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            ImageView imgDone = findViewById(R.id.imgDone);
            imgDone.setOnClickListener(view -> {
                // Taps do nothing until Init has created the adapter.
                if (adapter != null) {
                    // Stores 2 under "visit_home" on every confirm, before the language is saved.
                    HelperClass.Companion.save_INT(LanguageSelectActivity.this, "visit_home", 2);
                    // With no row selected the saved code becomes the empty string; Init treats an
                    // empty code as unset and falls back to the locale of the current
                    // configuration.
                    Language language = adapter.getSelectedItem();
                    if (language != null) {
                        PreferencesManager.getInstance(LanguageSelectActivity.this).setLanguageCode(language.getLanguageCode());
                    } else {
                        PreferencesManager.getInstance(LanguageSelectActivity.this).setLanguageCode("");
                    }
                    // The preference is written first, then updateLanguage runs, then the screen
                    // is left; the steps keep that order.
                    LanguageUtils.updateLanguage(LanguageSelectActivity.this);
                    gotoFinalActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void FindViewById() {
        recyclerView = findViewById(R.id.listLanguages);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        shimmerView = shimmerLayout.findViewById(R.id.shimmer_view);
        adsView = findViewById(R.id.adsView);
    }

    /**
     * Builds the fixed list, marks one entry as selected and may move one entry to the top. The
     * code to select is the saved preference or, when that is null or blank, the language of the
     * current resource configuration.
     */
    private void Init() {
        languageCode = PreferencesManager.getInstance(LanguageSelectActivity.this).getLanguageCode();
        // A second read, because languageCode must keep the raw saved value while currentLanguage
        // may be replaced by the locale fallback below.
        String currentLanguage = PreferencesManager.getInstance(LanguageSelectActivity.this).getLanguageCode();
        String systemDefaultCode = Locale.getDefault().getLanguage();
        if (currentLanguage == null || currentLanguage.trim().isEmpty()) {
            try {
                currentLanguage = getResources().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Language> languages = new ArrayList<>();
        languages.add(new Language(getResources().getString(R.string.original_lang_english), "en", R.drawable.ic_flag_uk));
        languages.add(new Language(getResources().getString(R.string.original_lang_german), "de", R.drawable.ic_flag_germany));
        languages.add(new Language(getResources().getString(R.string.original_lang_spanish), "es", R.drawable.ic_flag_spain));
        languages.add(new Language(getResources().getString(R.string.original_lang_french), "fr", R.drawable.ic_flag_france));
        languages.add(new Language(getResources().getString(R.string.original_lang_hindi), "hi", R.drawable.ic_flag_india));
        languages.add(new Language(getResources().getString(R.string.original_lang_italian), "it", R.drawable.ic_flag_italy));
        languages.add(new Language(getResources().getString(R.string.original_lang_korean), "ko", R.drawable.ic_flag_south_korea));
        languages.add(new Language(getResources().getString(R.string.original_lang_malay), "ms", R.drawable.ic_flag_malaysia));
        languages.add(new Language(getResources().getString(R.string.original_lang_polish), "pl", R.drawable.ic_flag_poland));
        languages.add(new Language(getResources().getString(R.string.original_lang_russian), "ru", R.drawable.ic_flag_russia));

        boolean languageMatched = false;
        Language languageOnTop = null;
        // Each entry is marked selected or cleared by comparing its code with currentLanguage; in
        // the same pass, the entry whose code equals the default locale's language is picked to go
        // first. Example: saved code "" on a French device gives currentLanguage "fr", so French
        // is selected and moved to index 0.
        if (currentLanguage != null && !currentLanguage.trim().isEmpty()) {
            for (Language language : languages) {
                if (currentLanguage.equals(language.getLanguageCode())) {
                    languageMatched = true;
                    language.setSelected(true);
                } else {
                    language.setSelected(false);
                }
                if (systemDefaultCode != null && !systemDefaultCode.trim().isEmpty() && systemDefaultCode.equals(language.getLanguageCode())) {
                    languageOnTop = language;
                }
            }
        }

        // If nothing matched, for instance a saved "ja" or a null currentLanguage, English is
        // selected and moved to the top, replacing any locale entry picked above.
        if (!languageMatched) {
            for (Language language : languages) {
                if (language.getLanguageCode().equals("en")) {
                    language.setSelected(true);
                    languageOnTop = language;
                    break;
                }
            }
        }
        // Removing and then inserting at 0 keeps the other entries in their original order.
        if (languageOnTop != null) {
            languages.remove(languageOnTop);
            languages.add(0, languageOnTop);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        // The adapter gets this same list, so selection changes made by taps are what
        // getSelectedItem later returns.
        adapter = new LanguageSelectionAdapter(this, languages);
        recyclerView.setAdapter(adapter);
    }

    /**
     * On the first-run path the choice is marked as done and the main screen replaces this flow.
     * From settings, RESULT_OK with "languageChanged" is set only when the saved code differs from
     * the one read in Init; otherwise the caller gets the default result.
     */
    private void gotoFinalActivity() {
        if (!isFromSetting) {
            PreferencesManager.getInstance(LanguageSelectActivity.this).setLanguageSelected(true);
            launchNextScreen();

        } else {
            String languageCodeNew = PreferencesManager.getInstance(LanguageSelectActivity.this).getLanguageCode();
            if (languageCodeNew != null && !languageCodeNew.equals(languageCode)) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("languageChanged", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            finish();
        }
    }

    /**
     * Back does not cancel: it takes the same exit path as confirming, without saving the current
     * selection, and on the first-run path it still marks the language as selected.
     */
    @Override
    public void onBackPressed() {
        gotoFinalActivity();
    }

    private void launchNextScreen() {
        launchMainScreen();
    }

    /**
     * CLEAR_TOP together with finishAffinity finishes this screen and the ones below it in the
     * task, so back from MainActivity does not return here.
     */
    public void launchMainScreen() {
        Intent intent = new Intent(LanguageSelectActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finishAffinity();
    }
}
