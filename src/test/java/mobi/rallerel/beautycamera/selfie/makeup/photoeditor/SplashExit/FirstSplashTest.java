/*
 * Covers S_SplashScreen's timed hand-off and S_FirstSplashActivity: the promoted grid from cache,
 * the no-internet fallback, storage permission handling, the get-start flow to the second splash
 * and a token sent only once. Network state and cached JSON are set through SplashTestBase helpers
 * before the activity is built, and connectivityChanged makes the screen react. Results are read
 * from shadows (next started intents, requested permissions, toasts), from shared preferences and
 * from a captured AsyncTask executor.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.*;

@RunWith(RobolectricTestRunner.class)
public class FirstSplashTest extends SplashTestBase {

    @Test
    public void launcherSplashOpensFirstSplashAfterFourSeconds() {
        long start = SystemClock.uptimeMillis(); // setup() plays the logo animations
        S_SplashScreen splash = Robolectric.buildActivity(S_SplashScreen.class).setup().get();
        // Idles up to 3.9 s after the clock reading taken before setup, since setup itself moves
        // the clock; for example if setup took 1000 ms this idles 2900 ms. Nothing may be started
        // yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 200 ms reaches 4.1 s, by which time the splash must have started the first
        // splash and finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(S_FirstSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineGridComesFromCachedSplashJson() {
        setOnline(false);
        // Three cached entries; offline, the grid must show all three and take the account and
        // privacy links from the same JSON.
        cache("splash_json", listJson(3, "http://127.0.0.1:9"));
        S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        connectivityChanged();
        RecyclerView rv = activity.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet).getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("https://example.com/dev", S_Globals.accountLink);
        assertEquals("https://example.com/privacy", S_Globals.privacyPolicy);
        // Laying out creates the cells so findViewByPosition(1) returns the second one.
        layOut(rv);
        View cell = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("App 1", ((TextView) cell.findViewById(R.id.tv_app_name)).getText().toString());
        cell.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=app1", open.getDataString());
    }

    @Test
    public void emptyListShowsNoInternet() throws Exception {
        // Online, the list address cannot be reached here (its plain value is hidden): the parser
        // reports null and the grid gives way to the no_internet image.
        setOnline(true);
        S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        View noInternet = activity.findViewById(R.id.no_internet);
        connectivityChanged();
        // The fetch failure arrives asynchronously, so the test waits for the fallback image
        // before checking.
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvApplist).getVisibility());
        assertTrue(S_Globals.splashAppList.isEmpty());
    }

    @Test
    public void storagePermissionDenialToastsAndCloses() {
        // With both storage permissions denied, setup must request them with code 111.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        // A single denial among the results is enough to toast and finish.
        activity.onRequestPermissionsResult(111, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getStartOpensSecondSplashAndItsOkClosesThisScreen() {
        S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        // No permission request is made here, so get-start is reached directly.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.ll_getstart).performClick();
        // The second splash is started for a result with code 1020; only when RESULT_OK comes back
        // does this screen finish.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(S_SecondSplashActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1020, next.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenIsSentOnceOnTheFirstOnlineStart() {
        // Capturing AsyncTask runnables instead of running them counts sends without any network
        // traffic.
        List<Runnable> sends = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(sends::add);
        setOnline(false);
        ActivityController<S_FirstSplashActivity> offline = Robolectric.buildActivity(S_FirstSplashActivity.class).setup();
        // An offline start records "0" under gm in the package-named preferences and sends
        // nothing.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        assertEquals(0, sends.size());
        offline.pause().stop().destroy();
        setOnline(true);
        // The first online start sends once and records "1"; the next start sees "1" and sends
        // nothing, leaving one captured task. Each controller is destroyed before the next one
        // starts.
        Robolectric.buildActivity(S_FirstSplashActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(S_FirstSplashActivity.class).setup();
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        assertEquals(1, sends.size());
    }
}
