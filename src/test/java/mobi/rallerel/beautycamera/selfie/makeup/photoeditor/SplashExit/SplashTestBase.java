/*
 * Robolectric fixture for the splash and exit screen tests. Before each test it takes the test
 * application, grants external storage read and write, and resets the static lists and links in
 * S_Globals, so no test sees what an earlier one left there. Subclasses then switch the network on
 * or off, store list JSON made by listJson through cache, and broadcast a connectivity change.
 * They use waitFor and layOut to let background results and RecyclerView binding finish before
 * they assert.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;

/** Shared set-up of the splash/exit tests: network state, cached lists, waiting. */
public abstract class SplashTestBase {
    protected Application app;

    @Before
    public void resetState() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // New empty lists and null links replace whatever an earlier test left in these static
        // fields.
        S_Globals.splashAppList = new ArrayList<>();
        S_Globals.exitAppList = new ArrayList<>();
        S_Globals.accountLink = null;
        S_Globals.privacyPolicy = null;
    }

    /**
     * Online makes a connected Wi-Fi NetworkInfo the active network. Offline sets the active
     * network to null, so getActiveNetworkInfo returns nothing.
     */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The list JSON the screens cache, with n apps. */
    protected static String listJson(int n, String iconBase) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < n; i++) {
            data.append(i == 0 ? "" : ",").append(String.format("{\"app_name\":\"App %d\",\"app_icon\":\"%s/i%d.png\","
                    + "\"app_link\":\"market://details?id=app%d\"}", i, iconBase, i, i));
        }
        // Every list built here has status true and the same account and privacy links; only the
        // data array changes with n.
        return "{\"status\":true,\"ac_link\":\"https://example.com/dev\",\"privacy_link\":\"https://example.com/privacy\",\"data\":["
                + data + "]}";
    }

    protected void cache(String key, String json) {
        // Writes through S_Globals.setPrefString, with the test application as the context.
        S_Globals.setPrefString(app, key, json);
    }

    /** What the registered S_NetworkChangeReceiver gets when connectivity changes. */
    protected void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the queued receiver callbacks before this method returns.
        shadowOf(getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times, sleeping 20 ms and idling the main looper each time, so work
        // posted back from other threads gets run. After about 5 s it returns without failing, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    protected static void layOut(RecyclerView rv) {
        // A fixed 320 by 480 px measure and layout make the RecyclerView create and bind its
        // visible items; before layout it has no child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 480);
    }
}
