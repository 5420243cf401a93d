/*
 * Shows a full-screen splash with a four-column grid of promoted apps, starts the InMobi SDK with
 * a consent object, and preloads an interstitial once the SDK reports success. The app list is
 * requested through S_AppListJSONParser.SelectAllApps, which answers through OnAppListReceived;
 * results are stored in S_Globals.splashAppList and S_Globals.exitAppList so setNetworkdetail can
 * reuse them instead of refetching. Without network, showMoreApps rebuilds the grid from the
 * cached "splash_json" preference string. onCreate also sends a one-time app token guarded by the
 * "gm" preference and asks for storage permissions. A network-change receiver built with this
 * activity is registered in onResume and unregistered in onPause.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.AESUtils;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.GCM.S_SendAppToken;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Receiver.S_NetworkChangeReceiver;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter.S_FirstApplistAdapter;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.parser.S_AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S_FirstSplashActivity extends AppCompatActivity implements S_AppListJSONParser.AppListListener , View.OnClickListener {

    /**
     * Ties the storage request in checkMultiplePermissions to its branch in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_PERMISSOINS = 111;
    /**
     * Cached copy of the "gm" preference: "" when never written, "0" while the token is still to
     * be sent, "1" once sending has been started.
     */
    String gm;
    /**
     * Static, so it holds the preferences of whichever instance last ran setStoreToken.
     */
    static SharedPreferences sp;
    static SharedPreferences.Editor editor;
    /**
     * Never assigned in this class, so it keeps its default 0 and the first check in setStoreToken
     * depends on gm alone.
     */
    private int tokenState;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView rvSplashApps;
    private S_FirstApplistAdapter objAppListAdapter;
    private S_AppListJSONParser objAppListJSONParser;
    private ImageView no_internet;
    private S_NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Stays null until SDK initialization succeeds, which is why showInMobiIntrestitial checks for
     * null before using it.
     */
    private InMobiInterstitial mInterstitialAdInMobi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_first_splash);

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Tells the SDK that no GDPR consent is available for this user.
        JSONObject consentObject = new JSONObject();
        try
        {
            consentObject.put("gdpr_consent_available", false);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Initialize
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID",
                consentObject, new SdkInitializationListener() {
                    @Override
                    public void onInitializationComplete(Error error) {

                        // Initialization is asynchronous; the interstitial is created only here,
                        // so if initialization fails this screen never has an ad to show.
                        if(null == error){
                            Log.d("InMobiSDK", "InMobi SDK Initialization Success");

                            initInMobiInterstitial();
                        } else {
                            Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                        }
                    }
                });

        objAppListJSONParser = new S_AppListJSONParser();

        // Runs on every create, but the "gm" flag makes the token go out once per install.
        setStoreToken(getResources().getString(R.string.app_name));

        // Runtime permission requests exist only from API 23 on; older versions grant at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
        }

        rvSplashApps = findViewById(R.id.rvApplist);
        rvSplashApps.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(this,
                4, //number of Columns
                RecyclerView.VERTICAL,
                false);
        rvSplashApps.setLayoutManager(layoutManager);

        // Shown in place of the grid whenever setRecyclerView gets an empty list.
        no_internet = findViewById(R.id.no_internet);
    }

    private void initInMobiInterstitial(){

        // placeholder placement id
        mInterstitialAdInMobi = new InMobiInterstitial(this, 0L, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful with bid "+ info.getBid());

                if(!ad.isReady()){
                    Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful inMobiInterstitial not ready");
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
                Log.d("InMobi_Interstitial_Ad", "Unable to load interstitial ad (error message: " + status.getMessage());
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial ad, @Nullable AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdFetchSuccessful with bid "+(info == null ? null : info.getBid()));
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial ad, @NonNull Map<Object, Object> params) {
                Log.d("InMobi_Interstitial_Ad", "onAdClicked "+params.size());
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayFailed");
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdDismissed");
                // Loads a fresh ad after each dismissal so the next tap on the start view has one
                // ready.
                mInterstitialAdInMobi.load();
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onUserWillLeaveApplication");
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial ad, @NonNull Map<Object, Object> rewards) {
                Log.d("InMobi_Interstitial_Ad", "onRewardsUnlocked " + rewards);
            }
        });
        // Loading is asynchronous; isReady turns true only after onAdLoadSucceeded.
        mInterstitialAdInMobi.load();
    }

    /**
     * Does nothing when the SDK never initialized or the ad has not finished loading.
     */
    private void showInMobiIntrestitial() {
        if (null != mInterstitialAdInMobi) {
            if (mInterstitialAdInMobi.isReady()) {
                mInterstitialAdInMobi.show();
            }
        }
    }

    /**
     * Trace: first launch reads "" and writes "0"; if online, starts S_SendAppToken with the app
     * name and writes "1", so later launches skip it. Offline, the flag stays "0" and sending is
     * retried on the next launch.
     */
    private void setStoreToken(String appName) {
        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gm = sp.getString("gm", "");
        if (tokenState == 0 && gm.equals("")) {
            // Local editor shadows the static field of the same name.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gm", "0");
            editor.commit();
            gm = sp.getString("gm", "");
        }
        if (S_Globals.CheckNet(this)) {
            try {
                if (gm.equals("0")) {
                    new S_SendAppToken(getApplicationContext()).execute(appName);
                    // Reached only if execute did not throw; an exception skips writing "1", so
                    // the next launch tries again.
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gathers the storage permissions not yet granted and asks for all of them in one system
     * dialog; if both are already granted, no request is made.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");
            if (permissionsList.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQ_CODE_PERMISSOINS);
                }
                return;
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted, and returns false only when it is
     * missing and no rationale should be shown; a granted permission, or one needing a rationale,
     * returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Map<String, Integer> perms = new HashMap<String, Integer>();
        switch (requestCode) {
            case REQ_CODE_PERMISSOINS:
                // Both entries start as PERMISSION_GRANTED, so a permission
                // missing from the result counts as granted.
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // The system delivers permissions and grantResults with equal lengths, so index i
                // pairs a name with its result.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Example: the user denies WRITE_EXTERNAL_STORAGE, its entry becomes
                // PERMISSION_DENIED, the toast appears and the activity closes.
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(),
                                "My App cannot run without Storage Permissions.\n"
                                        + "Relaunch My App or allow permissions in Applications Settings",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Online, it requests the splash list, requests the exit list only when none is cached, and
     * shows the cached splash list at once if there is one; offline, it falls back to the stored
     * JSON.
     */
    public void setNetworkdetail() {
        if (S_Globals.CheckNet(this)) {
            requestAppList();
            if (S_Globals.exitAppList.size() <= 0) {
                requestAppListExit();
            }
            if (S_Globals.splashAppList.size() > 0) {
                setRecyclerView(S_Globals.splashAppList);
            } else {
                requestAppList();
            }
        } else {
            showMoreApps();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does nothing on this screen.
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the code used when opening S_SecondSplashActivity, so a RESULT_OK from there
        // closes this screen too; a result for 1023 does the same.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * A non-empty list gets a fresh adapter; an empty list hides the grid and shows the
     * no_internet image.
     */
    private void setRecyclerView(ArrayList<S_AppList> objAppList) {
        if (objAppList.size() > 0) {
            rvSplashApps.setVisibility(View.VISIBLE);
            no_internet.setVisibility(View.GONE);
            objAppListAdapter = new S_FirstApplistAdapter(this, objAppList);
            rvSplashApps.setAdapter(objAppListAdapter);
        } else {
            rvSplashApps.setVisibility(View.GONE);
            no_internet.setVisibility(View.VISIBLE);
        }
    }

    private void requestAppList() {
        // The false flag marks the splash list, so the answer lands in the non-exit branch of
        // OnAppListReceived.
        objAppListJSONParser.SelectAllApps(S_FirstSplashActivity.this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBE703DB97CDAC32616BFA22845D9C919F3"), false);
    }

    private void requestAppListExit() {
        // The true flag marks the exit list, which OnAppListReceived stores without displaying.
        objAppListJSONParser.SelectAllApps(S_FirstSplashActivity.this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBEE845C03E15B994E727A93469E6D68DBB"), true);
    }

    /**
     * Expects a boolean "status", optional "ac_link" and "privacy_link", and a "data" array; a
     * missing "status" or "data" throws JSONException, which is only logged. Example:
     * {"status":true,"data":[]} leaves the view unchanged.
     */
    private void showMoreApps() {
        String jsonString = S_Globals.getPrefString(S_FirstSplashActivity.this, "splash_json");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jObj = new JSONObject(jsonString);
                boolean status = jObj.getBoolean("status");
                if (status) {
                    // optString returns "" for a missing key, so the isEmpty test keeps an earlier
                    // global link from being overwritten with "".
                    if (jObj.optString("ac_link") != null && !TextUtils.isEmpty(jObj.optString("ac_link"))) {
                        S_Globals.accountLink = jObj.optString("ac_link");
                    }
                    if (jObj.optString("privacy_link") != null && !TextUtils.isEmpty(jObj.optString("privacy_link"))) {
                        S_Globals.privacyPolicy = jObj.optString("privacy_link");
                    }
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    // An empty array leaves the current view as it is instead of switching to the
                    // no_internet image.
                    if (jsonArray.length() != 0) {
                        ArrayList<S_AppList> objAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                        setRecyclerView(objAppList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<S_AppList> objAppList, boolean isExit) {
        // A null or empty result is replaced with a new empty list, so the globals are non-null
        // after any callback and the grid falls back to the no_internet image.
        if (!isExit) {
            if (objAppList != null && objAppList.size() > 0) {
                S_Globals.splashAppList = objAppList;
                setRecyclerView(objAppList);
            } else {
                S_Globals.splashAppList = new ArrayList<>();
                setRecyclerView(S_Globals.splashAppList);
            }
        } else {
            if (objAppList != null && objAppList.size() > 0) {
                S_Globals.exitAppList = objAppList;
            } else {
                S_Globals.exitAppList = new ArrayList<>();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume; registering here and unregistering in onPause
        // keeps registrations paired.
        mNetworkBroadcastReceiver = new S_NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // Only ll_getstart is handled; the interstitial is shown right after the second splash is
        // started, if one is ready.
        switch (v.getId()) {
            case R.id.ll_getstart:
                startActivityForResult(new Intent(this, S_SecondSplashActivity.class), 1020);
                showInMobiIntrestitial();
                break;
        }
    }
}
