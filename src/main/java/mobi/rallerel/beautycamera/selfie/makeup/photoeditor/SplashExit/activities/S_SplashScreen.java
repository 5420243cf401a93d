/*
 * Plays the logo and text animations for four seconds, then opens S_FirstSplashActivity and
 * finishes itself. The delayed hand-over is posted on a Handler owned by this activity, and back
 * presses are ignored while waiting.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;

public class S_SplashScreen extends AppCompatActivity {
    /**
     * Held as a field so onDestroy can cancel the pending hand-over.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_splash_screen);
        findViewById(R.id.iv_logo).startAnimation(AnimationUtils.loadAnimation(this, R.anim.s_scale_alpha_1));
        findViewById(R.id.iv_text2).startAnimation(AnimationUtils.loadAnimation(this, R.anim.s_scale_alpha_3));

        //delay in milliseconds
        int SPLASH_TIME_OUT = 4000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(S_SplashScreen.this, S_FirstSplashActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Empty override, so back can't leave the splash before the delay ends.
     */
    @Override
    public void onBackPressed() {

    }

    /** A screen destroyed before the delay ends (a rotation, say) hands over nothing. */
    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message posted on this handler, including the
        // delayed runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
