/*
 * Holds one static, mutable consent manager reference shared across the app; it stays null until
 * some code assigns it.
 */
package com.dravelor.videorecorder.capture.ads.gmac;

public class GMAConstants {

    public static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

}
