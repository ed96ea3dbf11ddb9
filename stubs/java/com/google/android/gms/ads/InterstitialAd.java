// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK, not served here).
// No ad ever loads: isLoaded() stays false and loadAd() reports onAdFailedToLoad(no fill) to the
// listener set at that time, posted to the main looper like a real SDK's callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here, unlike the SDK, which shows a loaded ad.
     */
    public void show() {
    }
}
