/*
 * Shows the user's recordings in two swipeable tabs, videos and images, and may add a banner ad.
 * onCreate builds the pager adapter before init adds the two fragments, then starts an async
 * folder scan whose callback loads the banner only when more than two recordings exist. The
 * isLoadAd flag is shared between the banner callbacks and a three-second timer that hides the
 * banner slot when no ad has arrived. Results from other screens are routed to the fragment on the
 * current page, which is asked to reload its data.
 */
package com.dravelor.videorecorder.capture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.rateusdialog.utils.Utils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.Recorded_image_video_adapter;
import com.dravelor.videorecorder.capture.ads.AdManager;
import com.dravelor.videorecorder.capture.ads.OnAdCallBack;
import com.dravelor.videorecorder.capture.ads.gmac.GMAConstants;
import com.dravelor.videorecorder.capture.ads.gmac.GoogleMobileAdsConsentManager;
import com.dravelor.videorecorder.capture.extenstions.ViewExtensionsKt;
import com.dravelor.videorecorder.capture.fragment.ImagesFragment;
import com.dravelor.videorecorder.capture.fragment.VidoesFragment;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.FetchAllFolderDataAsync;

import java.util.List;

public class MyRecordingsActivity extends CommonActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    Recorded_image_video_adapter adapter;
    View shimmerLayout;
    private final String TAG = "MainActivity";
    /**
     * Set to true by onAdLoaded and cleared by the failure and dismiss callbacks; the countdown in
     * adLoad polls it to decide whether the banner slot stays.
     */
    private boolean isLoadAd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recordings);
        // The adapter must exist before init, because init adds both fragments to it before
        // handing it to the ViewPager.
        adapter = new Recorded_image_video_adapter(getSupportFragmentManager(), this);
        setUpCustomToolbar();
        init();
        fetchVideoData();
    }

    private void fetchVideoData() {
        new FetchAllFolderDataAsync(this, AppEnum.FileSelectionType.MY_RECORDINGS, filesList -> {
            // The size check alone decides whether an ad is loaded: with two recordings size() is
            // 2 and no ad is requested, while three recordings start adLoad. The other checks only
            // guard against null and empty lists.
            if (filesList != null && !filesList.isEmpty() && filesList.size() > 2) {
                adLoad();
            }
        }).execute();
    }


    private void adLoad() {

        // The placeholder is looked up only here, so when no ad load is attempted it keeps the
        // visibility set in the layout.
        shimmerLayout = findViewById(R.id.shimmer_layout);
        if (Utils.isNetworkAvailable(this)) {
            // A new consent manager replaces the shared static one on each call, and its
            // canRequestAds answer decides whether the banner slot is shown and a request is made.
            GMAConstants.googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager(MyRecordingsActivity.this);

            shimmerLayout.setVisibility(View.VISIBLE);

            if (GMAConstants.googleMobileAdsConsentManager.canRequestAds()) {
                FrameLayout adsView = findViewById(R.id.adsView);
                ViewExtensionsKt.visible(adsView);

                AdManager adManager = new AdManager(MyRecordingsActivity.this);
                adManager.showAdaptiveBanner(adsView, getResources().getString(R.string.admob_banner_ads_id), new OnAdCallBack() {
                    @Override
                    public void onAdLoadingProcess() {
                    }

                    @Override
                    public void onAdLoaded() {
                        isLoadAd = true;
                    }

                    @Override
                    public void onAdTimerStart() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isLoadAd = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent() {
                        // A failure hides the slot and clears the flag, so the countdown cannot
                        // later treat the banner as loaded.
                        ViewExtensionsKt.gone(adsView);
                        isLoadAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Same handling as a show failure: the slot is hidden and the flag
                        // cleared.
                        ViewExtensionsKt.gone(adsView);
                        isLoadAd = false;
                    }

                    @Override
                    public void onAdRandomFalse() {
                    }

                });

                // Hide the banner if no ad has loaded within three seconds
                new CountDownTimer(3000, 100) {
                    // Polls every 100 ms. Once a load is seen it stops the countdown and runs
                    // onFinish early, which then leaves the banner in place.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isLoadAd) {
                            cancel();
                            onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached on timeout or from onTick. For example, a load at 1.2 s stops
                        // the countdown then and the banner stays, while no load by 3 s hides the
                        // slot.
                        if (!isLoadAd) {
                            ViewExtensionsKt.gone(adsView);
                        }
                    }
                }.start();
            }
        } else {
            // Offline, no ad is requested and the placeholder is hidden.
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    private void setUpCustomToolbar() {
        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        toolBar.setTitle(getResources().getString(R.string.my_recordings));
        toolBar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void init() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        // The order of these calls sets the tab indexes, videos at 0 and images at 1, which are
        // the indexes onActivityResult passes to highLightCurrentTab.
        adapter.addFragment(new VidoesFragment(), getResources().getString(R.string.videos), R.drawable.icn_tab_video);
        adapter.addFragment(new ImagesFragment(), getResources().getString(R.string.images), R.drawable.icn_tab_image);
        viewPager.setAdapter(adapter);
        // Tabs are built from the pager's adapter, so the titles given to addFragment become the
        // tab labels.
        tabLayout.setupWithViewPager(viewPager);
        highLightCurrentTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Asks the pager adapter to refresh each time the screen returns to the front, such as
            // after coming back from a player or editor.
            adapter.notifyDataSetChanged();
        }
    }

    private void highLightCurrentTab(int position) {

    }

    /**
     * Returns the fragment at the given pager index from the adapter's own list, or null when
     * there is no adapter or the list is null or empty.
     */
    private Fragment getCurrentFragment(int pos) {
        Fragment frag = null;
        if (adapter != null) {
            List<Fragment> fragments = adapter.getFragmentList();
            if (fragments != null && fragments.size() > 0) {
                frag = fragments.get(pos);
            }
        }
        return frag;
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        try {

            // The reload targets only the page showing now; when the current page is the other
            // tab, the instanceof checks below skip the reload.
            Fragment fragment = getCurrentFragment(viewPager.getCurrentItem());

            if (requestcode == video_recorder.DELETE_REQUEST_CODE) {
                // A delete result reloads the current tab only when the user confirmed, meaning
                // the result code is RESULT_OK.
                if (resultcode == RESULT_OK && fragment != null) {
                    if (fragment instanceof VidoesFragment) {
                        ((VidoesFragment) fragment).resetData();
                        highLightCurrentTab(0);
                    } else if (fragment instanceof ImagesFragment) {
                        ((ImagesFragment) fragment).resetData();
                        highLightCurrentTab(1);
                    }
                }
            } else if (requestcode == 1001) {
                // Request 1001 reloads the videos tab whatever the result code was.
                if (fragment != null && fragment instanceof VidoesFragment) {
                    ((VidoesFragment) fragment).resetData();
                    highLightCurrentTab(0);
                }
            } else if (requestcode == 2001) {
                // Request 2001 needs the shared flag. The flag is cleared only after an images
                // page has reloaded, so it stays set when the videos page happens to be current.
                if (Constant.isNeedToRefreshImagesAfterDelete) {
                    if (fragment != null && fragment instanceof ImagesFragment) {
                        ((ImagesFragment) fragment).resetData();
                        Constant.isNeedToRefreshImagesAfterDelete = false;
                        highLightCurrentTab(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
