/*
 * Shows the last saved picture full screen and shares its file. The picture comes from
 * Glob.finalBitmap, or is decoded from the path in Glob.shareuri when that is null. The share
 * button turns the same path into a content URI for a send chooser, so both fields must be set
 * before this screen starts.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;

/**
 * Shows the saved picture (Glob.finalBitmap, the file at Glob.shareuri) and shares that file
 * through the app's FileProvider.
 */
public class S_ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_share);

        ImageView iv_final = findViewById(R.id.iv_final);
        // The in-memory bitmap saves a decode; the file path is the fallback.
        iv_final.setImageBitmap(Glob.finalBitmap != null ? Glob.finalBitmap : BitmapFactory.decodeFile(Glob.shareuri));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared under that name, or the URI cannot be built.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Glob.shareuri));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI without file permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.home_share_via)));
    }
}
