/*
 * Exercises the exit flow: S_ExitActivity's app grid filled from cached exit_json while offline,
 * its exit dialog and its three buttons, S_ThankyouActivity's rate, cancel and exit buttons, and
 * S_WebActivity loading the privacy link. Each test builds a fresh activity and reads results
 * through Robolectric shadows: started intents, toasts, view visibility and the finishing flag.
 * Static S_Globals links are set directly before the screens that read them.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.*;

@RunWith(RobolectricTestRunner.class)
public class ExitScreensTest extends SplashTestBase {

    @Test
    public void exitGridFromCachedListAndBackShowsDialog() {
        setOnline(false);
        // With the network off, the grid can only come from this cached JSON.
        cache("exit_json", listJson(2, "http://127.0.0.1:9"));
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        // The grid is filled in response to the connectivity change, so the count is read after
        // it.
        connectivityChanged();
        assertEquals(2, ((RecyclerView) exit.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertEquals(View.GONE, exit.findViewById(R.id.no_internet).getVisibility());
        View dialog = exit.findViewById(R.id.exit_dialog);
        assertEquals(View.GONE, dialog.getVisibility());
        // With a grid shown, back reveals the dialog instead of closing the screen.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void noCachedListShowsDialogAndItsButtonsWork() {
        setOnline(false);
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        connectivityChanged();
        // Without any cached list the dialog appears right after the connectivity change.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
        // exit_more checks the network before opening accountLink; offline it only toasts, and the
        // message must match exactly as spelled.
        exit.findViewById(R.id.exit_more).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        S_Globals.accountLink = "https://example.com/dev";
        exit.findViewById(R.id.exit_more).performClick();
        assertEquals("https://example.com/dev", shadowOf(exit).getNextStartedActivity().getDataString());
        // exit_yes starts the thank-you screen but leaves this one open; only exit_no finishes it.
        exit.findViewById(R.id.exit_yes).performClick();
        assertEquals(S_ThankyouActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void thankYouRateCancelAndExit() {
        S_ThankyouActivity thanks = Robolectric.buildActivity(S_ThankyouActivity.class).setup().get();
        // the user was never asked, so the ad SDK is told no consent was given
        String init = ShadowLog.getLogsForTag("InMobiSdk").get(0).msg;
        assertTrue(init, init.endsWith("{\"gdpr_consent_available\":false}"));
        thanks.findViewById(R.id.exit_rate).performClick();
        // Rating opens the store page of the app's own package.
        Intent rate = shadowOf(thanks).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // Cancel returns to the first splash and finishes; exit below finishes without starting
        // anything.
        thanks.findViewById(R.id.exit_dialog_cancel).performClick();
        assertEquals(S_FirstSplashActivity.class.getName(),
                shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(thanks.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        S_ThankyouActivity again = Robolectric.buildActivity(S_ThankyouActivity.class).setup().get();
        again.findViewById(R.id.exit_dialog_exit).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void webScreenLoadsPrivacyPolicy() {
        S_Globals.privacyPolicy = "https://example.com/privacy";
        S_WebActivity web = Robolectric.buildActivity(S_WebActivity.class).setup().get();
        // The last loaded URL shows setup called loadUrl with the global privacy link.
        assertEquals("https://example.com/privacy",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
