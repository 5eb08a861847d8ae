// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization): the stand-in has no
// adapters, so the status holds none.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
