package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;

/** Shows the privacy policy page at S_Globals.privacyPolicy. */
public class S_WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_web);
        WebView webView = findViewById(R.id.web_view);
        // Links on the page open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // privacyPolicy stays null until a list JSON supplies privacy_link.
        webView.loadUrl(S_Globals.privacyPolicy);
    }
}
