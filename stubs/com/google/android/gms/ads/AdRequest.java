// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry doesn't serve with
// these APIs: an ad request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
