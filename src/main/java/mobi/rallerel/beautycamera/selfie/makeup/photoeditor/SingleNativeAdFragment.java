/*
 * Shows one InMobi native ad in a frame the fragment builds itself, hidden until an ad view
 * arrives. The ad is created and loaded after the view exists; on success the ad's primary view is
 * swapped in and the frame is revealed, while a failure only logs. onDestroyView destroys the ad
 * and drops the frame.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * The slot of one InMobi native ad. It stays hidden until an ad loads, then shows the ad's view.
 */
public class SingleNativeAdFragment extends Fragment {
    // placeholder placement id
    private static final long PLACEMENT_ID = 0L;

    private FrameLayout adContainer;
    private InMobiNative nativeAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        adContainer = new FrameLayout(inflater.getContext());
        // GONE, not INVISIBLE, so the slot takes no space while no ad is shown.
        adContainer.setVisibility(View.GONE);
        return adContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nativeAd = new InMobiNative(requireContext(), PLACEMENT_ID, new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {
                // Null once onDestroyView has run, so a late load result is ignored.
                if (adContainer == null) {
                    return;
                }
                View adView = ad.getPrimaryViewOfWidth(requireContext(), null, adContainer, adContainer.getWidth());
                if (adView != null) {
                    // Clears any earlier ad view so a repeated success replaces it instead of
                    // stacking.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
                // The frame stays GONE.
                Log.d("InMobi_Native_Ad", "Unable to load native ad: " + status.getMessage());
            }
        });
        nativeAd.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Cleared so the load callback can tell the view is gone.
        adContainer = null;
    }
}
