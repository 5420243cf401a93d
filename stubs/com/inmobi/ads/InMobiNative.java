package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * A stand-in for InMobi's native (in-layout) ad. No ad ever fills: load() reports
 * onAdLoadFailed and there is never a view to show.
 */
public class InMobiNative {
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously here; InMobi loads over the network.
     */
    public void load() {
        if (listener != null) {
            listener.onAdLoadFailed(this, InMobiAdRequestStatus.noFill());
        }
    }

    /** The view of the loaded ad; null, as nothing is ever loaded. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
