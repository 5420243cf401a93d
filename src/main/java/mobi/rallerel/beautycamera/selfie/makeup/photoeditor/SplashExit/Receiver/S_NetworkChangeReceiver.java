/*
 * Passes a broadcast on to the activity that created the receiver by calling that activity's
 * setNetworkdetail. onReceive checks the stored context against three activity types in turn and
 * calls the first that matches. Any other context does nothing. The context and intent handed to
 * onReceive are ignored.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ExitActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_FirstSplashActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_SecondSplashActivity;

public class S_NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    /**
     * The owning activity must be passed here for onReceive to do anything.
     */
    public S_NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so every instanceof check fails and onReceive does nothing.
     */
    public S_NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((this.context instanceof S_FirstSplashActivity)) {
            ((S_FirstSplashActivity) this.context).setNetworkdetail();
        } else if ((this.context instanceof S_SecondSplashActivity)) {
            ((S_SecondSplashActivity) this.context).setNetworkdetail();
        } else if ((this.context instanceof S_ExitActivity)) {
            ((S_ExitActivity) this.context).setNetworkdetail();
        }
    }
}
