/*
 * Shows an exit screen with a four-column grid of apps, a "no internet" image and an exit dialog.
 * While the activity is resumed, a connectivity receiver calls setNetworkdetail. With a
 * connection, that method shows the cached S_Globals.exitAppList and asks S_AppListJSONParser for
 * a fresh list, which arrives in OnAppListReceived. Without a connection, it rebuilds the list
 * from JSON saved under the "exit_json" preference. Both paths overwrite the shared
 * S_Globals.exitAppList. Clicks either close the screen, open the thank-you screen or open the
 * account link.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.AESUtils;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Receiver.S_NetworkChangeReceiver;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter.S_FirstApplistAdapter;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.parser.S_AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S_ExitActivity extends AppCompatActivity implements S_AppListJSONParser.AppListListener, View.OnClickListener {
    private FrameLayout exit_dialog;
    private S_NetworkChangeReceiver mNetworkBroadcastReceiver;
    private ImageView no_internet;
    private S_FirstApplistAdapter objAppListAdapter;
    private S_AppListJSONParser objAppListJSONParser;
    private RecyclerView rvApplist;
    private ImageView txtMoreApps;
    private ImageView txtNo;
    private ImageView txtYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be requested before setContentView or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_exit);
        this.objAppListJSONParser = new S_AppListJSONParser();
        bindView();
        // setRecyclerView and the callbacks use no_internet, so it must be found before any list
        // can arrive.
        this.no_internet = findViewById(R.id.no_internet);
    }

    private void bindView() {
        this.rvApplist = findViewById(R.id.rvApplist);
        this.rvApplist.setHasFixedSize(true);
        // Four columns, scrolling vertically. For example, nine apps fill three rows: 4, 4 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        this.rvApplist.setLayoutManager(gridLayoutManager);
        this.exit_dialog = findViewById(R.id.exit_dialog);
        this.exit_dialog.setSelected(true);
    }

    /**
     * A non-empty list shows the grid, hides no_internet and builds a new adapter on each call. An
     * empty list hides the grid and shows both no_internet and exit_space. The argument must not
     * be null, because size() is called on it first.
     */
    private void setRecyclerView(ArrayList<S_AppList> arrAppLists) {
        if (arrAppLists.size() > 0) {
            this.rvApplist.setVisibility(View.VISIBLE);
            this.no_internet.setVisibility(View.GONE);
            if (arrAppLists.size() <= 0) {
                this.exit_dialog.setVisibility(View.VISIBLE);
                this.exit_dialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
                findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
            }
            this.objAppListAdapter = new S_FirstApplistAdapter(this, arrAppLists);
            this.rvApplist.setAdapter(this.objAppListAdapter);
            return;
        }
        this.rvApplist.setVisibility(View.GONE);
        this.no_internet.setVisibility(View.VISIBLE);
        findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
    }

    public void setNetworkdetail() {
        if (S_Globals.CheckNet(this)) {
            // The cached list is shown at once so the screen has content while the refresh runs.
            // The refresh below is requested whether or not a cache exists.
            if (S_Globals.exitAppList.size() > 0) {
                setRecyclerView(S_Globals.exitAppList);
                this.no_internet.setVisibility(View.GONE);
            } else {
                this.no_internet.setVisibility(View.VISIBLE);
            }
            // Requested with true because OnAppListReceived ignores any response whose flag is
            // false.
            requestAppList(true);
            return;
        }
        showMoreApps();
    }

    private void requestAppList(boolean isExit) {
        if (isExit) {
            // The two encrypted addresses are chosen by the flag, and that same flag is what
            // OnAppListReceived checks.
            this.objAppListJSONParser.SelectAllApps(this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBEE845C03E15B994E727A93469E6D68DBB"), isExit);
        } else {
            this.objAppListJSONParser.SelectAllApps(this, AESUtils.decrypt("D8DA0DE3221376A4F16006F6AC48BCBE703DB97CDAC32616BFA22845D9C919F3"), isExit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mNetworkBroadcastReceiver = new S_NetworkChangeReceiver(this);
        // A new receiver is registered on each resume and unregistered in onPause, so the two
        // calls always come in pairs.
        registerReceiver(this.mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity. It only reveals the dialog when the dialog is GONE,
        // and does nothing while the dialog is visible or INVISIBLE.
        if (this.exit_dialog.getVisibility() == View.GONE) {
            this.exit_dialog.setVisibility(View.VISIBLE);
            this.exit_dialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<S_AppList> arrAppList, boolean isExit) {
        // Responses requested with isExit false are ignored entirely.
        if (isExit) {

            // A null list is replaced with an empty one, so setRecyclerView never receives null
            // and the empty-list view is shown.
            if (arrAppList != null) {
                S_Globals.exitAppList = arrAppList;
                this.no_internet.setVisibility(View.GONE);
            } else {
                S_Globals.exitAppList = new ArrayList<>();
                this.no_internet.setVisibility(View.VISIBLE);
            }
            setRecyclerView(S_Globals.exitAppList);
        }
    }

    private void showMoreApps() {
        // The offline path depends entirely on JSON saved earlier. When nothing is saved, only the
        // exit dialog is shown.
        String result = S_Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject mainJsonObject = new JSONObject(result);
                if (mainJsonObject.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so the isEmpty test
                    // keeps the links that are already stored.
                    if (!(mainJsonObject.optString("ac_link") == null || TextUtils.isEmpty(mainJsonObject.optString("ac_link")))) {
                        S_Globals.accountLink = mainJsonObject.optString("ac_link");
                    }
                    if (!(mainJsonObject.optString("privacy_link") == null || TextUtils.isEmpty(mainJsonObject.optString("privacy_link")))) {
                        S_Globals.privacyPolicy = mainJsonObject.optString("privacy_link");
                    }
                    // A missing "data" array throws, and the catch below leaves the list and views
                    // as they were. A false "status" also changes nothing.
                    JSONArray dataJsonArray = mainJsonObject.getJSONArray("data");
                    if (dataJsonArray.length() != 0) {
                        S_Globals.exitAppList = this.objAppListJSONParser.SetAppListPropertiesFromJSONArray(dataJsonArray);
                        setRecyclerView(S_Globals.exitAppList);
                        this.no_internet.setVisibility(View.GONE);
                    } else {
                        S_Globals.exitAppList = new ArrayList<>();
                        setRecyclerView(S_Globals.exitAppList);
                        this.no_internet.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        } else {
            this.exit_dialog.setVisibility(View.VISIBLE);
            this.exit_dialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more-apps button needs a live connection because it opens an external link.
            case R.id.exit_more: {

                if (!S_Globals.CheckNet(this)) {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    moreapp();
                    return;
                }
            }
            case R.id.exit_no:
                finish();
                return;

            case R.id.exit_yes:
                // Opens the thank-you screen without finishing this activity.
                startActivity(new Intent(this, S_ThankyouActivity.class));


        }
    }

    private void moreapp() {
        try {
            // accountLink is set from the saved JSON in showMoreApps. When it is null or empty, a
            // toast is shown instead.
            if (S_Globals.accountLink != null && !S_Globals.accountLink.equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(S_Globals.accountLink)));
            } else {
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            // A failure to start the view intent, for example when no app can handle the URI,
            // shows the same toast.
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();

        }
    }
}
