/*
 * Tests S_SecondSplashActivity reached as the app reaches it: get-start is clicked on a first
 * splash, and the second splash is built with the intent that click started. It checks the
 * promoted row from cache, the start button opening home, more-apps and privacy depending on both
 * network and links, rating with and without a store app, sharing the banner through the file
 * provider, ad callbacks given null arguments, and back leading to the exit screen. The click
 * helper clears toasts first, so it returns the toast of that click alone, or null when there is
 * none.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.accessories.Act_Option;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.*;

@RunWith(RobolectricTestRunner.class)
public class SecondSplashTest extends SplashTestBase {

    /** The second splash as the app reaches it: first splash, then ll_getstart. */
    private S_SecondSplashActivity open() {
        S_FirstSplashActivity first = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        first.findViewById(R.id.ll_getstart).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        // Building with the started intent keeps whatever extras the first splash passes.
        return Robolectric.buildActivity(S_SecondSplashActivity.class, intent).setup().get();
    }

    private String click(Activity activity, int id) {
        // Resetting first stops an earlier toast from being read as this click's; null then means
        // no toast.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rowFromCachedListAndStartOpensHome() {
        setOnline(false);
        cache("splash_json", listJson(2, "http://127.0.0.1:9"));
        S_SecondSplashActivity activity = open();
        connectivityChanged();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_splash_apps)).getAdapter().getItemCount());
        click(activity, R.id.iv_start);
        assertEquals(Act_Option.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsAndPrivacyNeedNetworkAndLink() {
        setOnline(true);
        S_SecondSplashActivity activity = open();
        // Online but with no links set, both buttons toast and start nothing; the two messages are
        // spelled differently and each must match as written.
        assertEquals("Please Check Internet Connenction", click(activity, R.id.iv_more));
        assertEquals("Please Check Internet Connection", click(activity, R.id.iv_privacy));
        assertNull(shadowOf(activity).getNextStartedActivity());

        S_Globals.accountLink = "https://example.com/dev";
        S_Globals.privacyPolicy = "https://example.com/privacy";
        // Once both links are set, more-apps opens accountLink with ACTION_VIEW and no toast, and
        // privacy opens the in-app web screen.
        assertNull(click(activity, R.id.iv_more));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://example.com/dev", more.getDataString());
        click(activity, R.id.iv_privacy);
        assertEquals(S_WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Offline again with the links still set, the network check still blocks both.
        setOnline(false);
        assertEquals("Please Check Internet Connenction", click(activity, R.id.iv_more));
        assertEquals("Please Check Internet Connection", click(activity, R.id.iv_privacy));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensStorePageOrToasts() {
        S_SecondSplashActivity activity = open();
        click(activity, R.id.iv_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // With checkActivities on, startActivity throws when no activity resolves the intent; the
        // rate handler must survive that and toast.
        shadowOf(app).checkActivities(true); // no store app can take the link
        assertEquals("Please Check Internet Connenction", click(activity, R.id.iv_rate));
    }

    @Test
    public void shareSendsTheBannerThroughTheFileProvider() {
        S_SecondSplashActivity activity = open();
        // Both share buttons must send a chooser wrapping ACTION_SEND, whose stream URI uses the
        // authority package name + ".provider".
        for (int id : new int[]{R.id.iv_share, R.id.iv_share2}) {
            click(activity, id);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        }
        // Decoding image.png from the external cache directory proves a real image was written for
        // sharing.
        File png = new File(activity.getExternalCacheDir(), "image.png");
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }

    @Test
    public void adCallbacksWithoutInfoOrClickMapDoNotCrash() {
        S_FirstSplashActivity first = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        // Reads the private ad and its listener by reflection and calls the callbacks with null
        // info and a null click map; the test passes if nothing throws.
        InMobiInterstitial ad = ReflectionHelpers.getField(first, "mInterstitialAdInMobi");
        ReflectionHelpers.<InterstitialAdEventListener>getField(ad, "listener").onAdFetchSuccessful(ad, null);
        // open() builds a second-splash instance whose own listener gets onAdClicked.
        ad = ReflectionHelpers.getField(open(), "mInterstitialAdInMobi");
        ReflectionHelpers.<InterstitialAdEventListener>getField(ad, "listener").onAdClicked(ad, null);
    }

    @Test
    public void backOpensExitScreenWhoseOkClosesThisOne() {
        S_SecondSplashActivity activity = open();
        // Back starts the exit screen for a result: RESULT_CANCELED keeps this screen open, while
        // RESULT_OK finishes it and hands RESULT_OK on to its own caller, which FirstSplashTest
        // shows closes the first splash too.
        activity.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(S_ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
