package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

/**
 * A stand-in for InMobi's full-screen ad. No ad ever fills: load() reports onAdLoadFailed,
 * isReady() stays false and show() reports that nothing could be displayed.
 */
public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill());
    }

    public boolean isReady() {
        // Always false here, unlike InMobi's once loaded.
        return false;
    }

    public void show() {
        listener.onAdDisplayFailed(this);
    }
}
