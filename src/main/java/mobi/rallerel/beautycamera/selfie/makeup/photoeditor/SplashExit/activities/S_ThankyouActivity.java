/*
 * Shows a closing screen with exit, cancel and rate buttons and a native ad. Exit calls
 * finishAffinity, cancel starts over from S_FirstSplashActivity, and rate opens the store page for
 * this package. The InMobi SDK is initialized here too, and the native ad fragment is placed in
 * R.id.frag only after initialization succeeds.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SingleNativeAdFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class S_ThankyouActivity extends AppCompatActivity {

    ImageView btn_yes,btn_no,btn_rate;
    ImageView ratingbar;
    LinearLayout btn_star;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_thankyou);

        btn_yes= findViewById(R.id.exit_dialog_exit);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so the app closes instead of returning to an earlier screen.
                finishAffinity();
            }
        });
        btn_no= findViewById(R.id.exit_dialog_cancel);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts again from S_FirstSplashActivity instead of going back, and finishing
                // removes this screen from the stack.
                startActivity(new Intent(S_ThankyouActivity.this, S_FirstSplashActivity.class));
                finish();
            }
        });
        ratingbar= findViewById(R.id.ratingbar);
        btn_rate= findViewById(R.id.exit_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Only a missing store handler is caught here; no other failure of
                    // startActivity is handled.
                    Toast.makeText(
                            S_ThankyouActivity.this,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        JSONObject consentObject = new JSONObject();

        try {
            // Same consent setup as S_SecondSplashActivity: the SDK is told no GDPR consent is
            // available, and a failed put leaves the object empty.
            consentObject.put("gdpr_consent_available", false);

        } catch(JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // If initialization fails, the ad fragment is never added and R.id.frag stays empty;
        // unlike S_SecondSplashActivity, no interstitial is set up on this screen.
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                } else {
                    Log.d("InMobiSDK", "InMobi SDK Initialization Success");

                    getSupportFragmentManager().beginTransaction().replace(R.id.frag, new SingleNativeAdFragment()).commitAllowingStateLoss();
                }
            }
        });

    }

    /**
     * Back is swallowed, so the user has to choose one of the buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
