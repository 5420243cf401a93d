/*
 * Shows a full-screen screen with a horizontal, shuffled list of promoted apps, buttons for start,
 * more apps, rate, share and privacy, an InMobi native ad fragment and an interstitial. App lists
 * arrive either from the network, through S_AppListJSONParser calling back OnAppListReceived, or,
 * when offline, from the JSON cached under the "splash_json" preference. Both lists are kept in
 * static fields of S_Globals rather than in this activity. The interstitial is created only after
 * the InMobi SDK reports successful initialization, so a start click before then opens the next
 * screen without an ad. Back opens the exit screen, and this activity finishes only when that
 * screen returns RESULT_OK.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.accessories.Act_Option;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SingleNativeAdFragment;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.AESUtils;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Receiver.S_NetworkChangeReceiver;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter.S_FirstApplistAdapter;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.parser.S_AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S_SecondSplashActivity extends AppCompatActivity implements S_AppListJSONParser.AppListListener, View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the result coming back from the exit
     * screen.
     */
    private static final int REQ_LAST = 3;
    RecyclerView rvSplashApps;
    RecyclerView.LayoutManager layoutManager;
    private S_FirstApplistAdapter objAppListAdapter;
    private Uri urishare;
    private S_Globals pref;
    private S_AppListJSONParser objAppListJSONParser;
    /**
     * Stays null until SDK initialization succeeds and initInMobiInterstitial runs;
     * showInMobiIntrestitial checks for that.
     */
    private InMobiInterstitial mInterstitialAdInMobi;
    /**
     * A new receiver is created on each resume and unregistered on the matching pause, so each
     * registration is paired with one removal.
     */
    private S_NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_second_splash);

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // The consent object tells the SDK that no GDPR consent is available; if put throws, the
        // exception is only printed and the object stays empty.
        JSONObject consentObject = new JSONObject();

        try {
            consentObject.put("gdpr_consent_available", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Initialization completes asynchronously; the interstitial and the native ad fragment are
        // set up only in the success branch of this callback, so on failure the screen runs with
        // no ads.
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                } else {
                    Log.d("InMobiSDK", "InMobi SDK Initialization Success");
                    initInMobiInterstitial();
                    // commitAllowingStateLoss lets the fragment be added even if the callback
                    // arrives after the activity has saved its state, where a plain commit would
                    // throw.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frag, new SingleNativeAdFragment()).commitAllowingStateLoss();
                }
            }
        });

        // Nothing in onCreate loads an app list; setNetworkdetail is what starts a fetch or reads
        // the cache.
        objAppListJSONParser = new S_AppListJSONParser();
        pref = S_Globals.getInstance(this);
        setRecyclerViewLayout();
    }

    /**
     * set recycler view layout
     */
    private void setRecyclerViewLayout() {
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        // Tells the RecyclerView that adapter changes won't change its own size, so it can skip
        // re-measuring itself.
        rvSplashApps.setHasFixedSize(true);
        // A span count of 1 with HORIZONTAL orientation lays the apps out in a single row that
        // scrolls sideways.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        rvSplashApps.setLayoutManager(layoutManager);
    }

    /**
     * set arraylist to recycler view adapter
     *
     * @param arySplashApps
     */
    private void setRecyclerView(ArrayList<S_AppList> arySplashApps) {
        // This is the same list object, not a copy, so the shuffle reorders
        // S_Globals.splashAppList itself when that list is passed in.
        // Every call gives a new random order, so each refresh of the list shows the apps in a
        // different sequence.
        Collections.shuffle(arySplashApps);
        rvSplashApps.setVisibility(View.VISIBLE);
        // A new adapter replaces the old one on every call instead of updating the existing one.
        objAppListAdapter = new S_FirstApplistAdapter(this, arySplashApps);
        rvSplashApps.setAdapter(objAppListAdapter);
    }

    /**
     * network detect
     */

    public void setNetworkdetail() {
        // Online: a fresh splash list is always requested; a list already held is shown right
        // away, and an empty one leads to one more splash request, with the items appearing once
        // OnAppListReceived fires.
        if (S_Globals.CheckNet(this)) {
            requestAppList();
            // The exit list is fetched only while it is still empty, so once filled it is not
            // requested again here.
            if (S_Globals.exitAppList.size() > 0) {

            } else {
                requestAppListExit();
            }
            if (S_Globals.splashAppList.size() > 0) {
                setRecyclerView(S_Globals.splashAppList);
            } else {
                requestAppList();
            }
        } else {
            // Offline: falls back to the last JSON saved in preferences.
            showMoreApps();
        }
    }

    private void requestAppList() {
        // The boolean comes back as isExitApps in OnAppListReceived and routes the result to the
        // splash list.
        objAppListJSONParser.SelectAllApps(this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBE703DB97CDAC32616BFA22845D9C919F3"), false); //false is for load splash app list
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllApps(this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBEE845C03E15B994E727A93469E6D68DBB"), true); //true is for load exit app list
    }

    private void showMoreApps() {
        // A null or empty string (TextUtils.isEmpty covers both) leaves the list and links
        // untouched.
        String strJsonOnline = S_Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strJsonOnline)) {
            try {
                JSONObject jsonObject = new JSONObject(strJsonOnline);
                // optString returns "" rather than null for a missing key, so the isEmpty check is
                // what skips absent links and keeps the earlier global value.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    S_Globals.accountLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    S_Globals.privacyPolicy = jsonObject.optString("privacy_link");
                }

                // getJSONArray throws when "data" is missing or not an array; the catch then skips
                // the list, but any links read above stay set.
                JSONArray msgJsonArray = jsonObject.getJSONArray("data");
                // An empty array leaves the RecyclerView showing whatever it showed before.
                if (msgJsonArray.length() != 0) {
                    setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(msgJsonArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new S_NetworkChangeReceiver(this);
        // CONNECTIVITY_ACTION broadcasts reach the receiver only while this activity is resumed.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * @Override onBackPressed() method to open the exit screen
     */
    @Override
    public void onBackPressed() {
        // The exit screen is started for a result instead of finishing here, so the decision to
        // leave is made there.
        startActivityForResult(new Intent(this, S_ExitActivity.class), REQ_LAST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed up so the caller can finish as well.
        if (resultCode == RESULT_OK && requestCode == REQ_LAST) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * callback json parse listener
     * set listener data to recycler view
     *
     * @param appList
     * @param isExitApps
     */
    @Override
    public void OnAppListReceived(ArrayList<S_AppList> appList, boolean isExitApps) {

        // Exit results only update the global exit list; nothing on this screen is redrawn for
        // them.
        if (isExitApps) {
            if (appList != null) {
                S_Globals.exitAppList = appList;
            } else {
                // A null result becomes an empty list, so the size() checks in setNetworkdetail
                // always have a list to read.
                S_Globals.exitAppList = new ArrayList<>();
            }
        } else {
            if (appList != null) {
                S_Globals.splashAppList = appList;
            } else {
                S_Globals.splashAppList = new ArrayList<>();
            }
            // Splash results are shown at once and reshuffled; a null result displays an empty
            // list.
            setRecyclerView(S_Globals.splashAppList);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                // The next screen is started first, then the interstitial is shown over it if one
                // has loaded; if none is ready, navigation still happens without an ad.
                startActivity(new Intent(this, Act_Option.class));
                showInMobiIntrestitial();
                break;
            case R.id.iv_more:
                if (S_Globals.CheckNet(this)) {
                    moreapp();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_rate:
                gotoStore();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_share2:
                share();
                break;
            case R.id.iv_privacy:
                // Opening the privacy page needs both a connection and a non-null
                // S_Globals.privacyPolicy, which showMoreApps fills from the cached JSON; failing
                // either shows the toast.
                if (S_Globals.CheckNet(this) && null != S_Globals.privacyPolicy) {
                    startActivity(new Intent(S_SecondSplashActivity.this, S_WebActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void moreapp() {
        try {
            // An empty link, or any exception while starting the view intent, such as no app
            // handling the URI, shows the connection toast.
            if (S_Globals.accountLink != null && !S_Globals.accountLink.equals("")) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(S_Globals.accountLink));
                startActivity(intent1);
            } else {
                Toast.makeText(S_SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(S_SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(S_SecondSplashActivity.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }

    }

    private void share() {
        // The banner image is re-encoded as PNG into the external cache as image.png, so every
        // share overwrites and reuses that one file.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File file = new File(getExternalCacheDir() + "/" + "image" + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A write failure ends the share before any intent is sent.
            Toast.makeText(S_SecondSplashActivity.this, "Unable to share", Toast.LENGTH_SHORT).show();
            return;
        }
        // The chooser sends both the image and a store link as text; the receiving app may use
        // either.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, link);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            urishare = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            urishare = Uri.fromFile(file);
        }
        share.putExtra(Intent.EXTRA_STREAM, urishare);
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * InMobiInterstitial method to initialise interstitial ad
     */
    private void initInMobiInterstitial() {
        // Every listener callback only logs, except onAdDismissed, which loads the next ad.
        mInterstitialAdInMobi = new InMobiInterstitial(this, 1593383498028L, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful with bid " + adMetaInfo.getBid());
                if (!inMobiInterstitial.isReady()) {
                    Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful inMobiInterstitial not ready");
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.d("InMobi_Interstitial_Ad", "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d("InMobi_Interstitial_Ad", "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, @Nullable Map<Object, Object> map) {
                Log.d("InMobi_Interstitial_Ad", "onAdClicked " + (map == null ? 0 : map.size()));
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d("InMobi_Interstitial_Ad", "onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayFailed");
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d("InMobi_Interstitial_Ad", "onAdDismissed");
                // Loads a new ad after this one closes, so showInMobiIntrestitial can find one
                // ready on a later start click.
                mInterstitialAdInMobi.load();
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                Log.d("InMobi_Interstitial_Ad", "onUserWillLeaveApplication");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                Log.d("InMobi_Interstitial_Ad", "onRewardsUnlocked " + map);
            }
        });
        // First load; show() only takes effect after loading completes and isReady turns true.
        mInterstitialAdInMobi.load();
    }

    /**
     * method to show inmobi interstitial ad
     */
    private void showInMobiIntrestitial() {
        // The field is null before SDK initialization succeeds and not ready while an ad is
        // loading; in both cases the ad is silently skipped.
        if (mInterstitialAdInMobi != null && mInterstitialAdInMobi.isReady()) {
            mInterstitialAdInMobi.show();
        }
    }
}
