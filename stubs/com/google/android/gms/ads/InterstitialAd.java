// Stand-in for Google's interstitial ad, which is not rebuilt here: it is never loaded and shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the real ad once loaded.
        return false;
    }

    public void show() {
    }
}
