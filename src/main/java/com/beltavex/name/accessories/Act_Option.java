/*
 * Act_Option is a start screen that sends the user's photo from the camera, the gallery or an
 * image chooser into CropActivity, and shows InMobi ads along the way. onCreate starts the InMobi
 * SDK. Only if that succeeds does it load an interstitial and put a native ad fragment into the
 * frag container. Each button handler first runs the runtime permission check. onActivityResult
 * then stores the picked image in the static field bit before opening CropActivity. A back press
 * deletes the chooser folder and its media-store rows before the activity finishes.
 */
package com.beltavex.name.accessories;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.adapter.base.Global;
import com.beltavex.name.Crop.CropActivity;
import com.beltavex.name.selfie.Act_Camera_Preview;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SingleNativeAdFragment;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_MyCreationActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Option extends AppCompatActivity implements ImageChooserListener {

    public static final String name = "grand";
    /**
     * Beauty and Makeup both use this one request code, so onActivityResult cannot tell them apart
     * by code; only the static makeUpPath flag set before launch differs.
     */
    private static final int RE_GALLERY = 1;
    private static final int CAMERA_PIC_REQUEST = 101;
    public static boolean beautyPath;               // for condition when beauty
    public static boolean makeUpPath;              // for condition when makeup
    /**
     * Hands the chosen image to the crop screen through a static field rather than the intent;
     * each path that starts CropActivity assigns it first.
     */
    public static Bitmap bit = null;
    /**
     * Set in onCreate to the display size less Global.dpToPx margins (4 horizontally, 109
     * vertically); deviceWidth/deviceHeight receive identical values.
     */
    public static int bitmapWidth, bitmapHeight;
    /**
     * Content URI of the most recent gallery pick; overwritten on each RE_GALLERY result.
     */
    public static Uri imageUri = null;
    /**
     * Static, so showToast can cancel a message still on screen and the next one replaces it
     * rather than queueing behind it.
     */
    private static Toast toast;
    public ImageView linMyCreation;
    public ImageView mainOPtionMakeup;
    public ImageView mainOptionBeautys;
    public ImageView mainOptionCamera;
    float deviceHeight;
    float deviceWidth;
    int sdkVersion;
    ProgressDialog progressDialog;
    private Context myContex;
    private ImageChooserManager bitmapChooser;
    private String strPath;
    private boolean boolMakeUp = false;
    private int chooserRequestCode;
    /**
     * Raw display size in pixels with no margins subtracted, unlike bitmapWidth/bitmapHeight.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private String selectBitmapPath;
    private InMobiInterstitial mInterstitialAdInMobi;

    /**
     * Decodes the input as Base64 text and then decodes the bytes as
     * an image. BitmapFactory returns null when the bytes are not a supported image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slash2);


        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        // Consent object passed to InMobiSdk.init; JSONObject.put declares the checked
        // JSONException, hence the catch.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        // On failure only a log line is written and mInterstitialAdInMobi stays null, which makes
        // every later showInMobiIntrestitial call a no-op.
        InMobiSdk.init(Act_Option.this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                } else {
                    Log.d("InMobiSDK", "InMobi SDK Initialization Success");

                    initInMobiInterstitial();

                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws if this callback arrives after the activity's state was saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frag, new SingleNativeAdFragment()).commitAllowingStateLoss();
                }
            }
        });
        // Kept for showDialog and GetImagePath, which need a Context from inside inner classes.
        myContex = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels - Global.dpToPx(this, 4);
        deviceHeight = displayMetrics.heightPixels - Global.dpToPx(this, 109);

        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
        bitmapWidth = displayMetrics1.widthPixels - Global.dpToPx(this, 4);
        bitmapHeight = displayMetrics1.heightPixels - Global.dpToPx(this, 109);

        Display display = ((WindowManager) Act_Option.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        mainOptionCamera = findViewById(R.id.mainOptionCamera);
        mainOptionBeautys = findViewById(R.id.mainOptionBeautys);
        mainOPtionMakeup = findViewById(R.id.mainOPtionMakeup);
        linMyCreation = findViewById(R.id.linMyCreation);

    }
    /*
	 * 
	 * SCREEN_CAMERA CLICK LISTNER
	 * IN WHICH CAPTURE IMAGE WITH THE CAMERA
	 * 
	 * */

    public void BeautyCamera(View v) {
        // getCheckPermission returns false after it issues a permission request, so a first tap
        // without permissions only asks; the user must tap again once they are granted.
        if (getCheckPermission()) {
            Act_Camera_Preview.flag_camera_crop = true;
            makeUpPath = false;
            // No EXTRA_OUTPUT is supplied, so the camera app returns only a small thumbnail bitmap
            // in the "data" extra, which is what the CAMERA_PIC_REQUEST branch reads.
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
        }

    }

    /*
	 * 
	 * SCREEN_BEAUTY CLICK LISTNER
	 * IN WHICH CHOOSE IMAGE FROM GALLERY
	 * 
	 * */

    public void Beauty(View v) {
        if (getCheckPermission()) {
            // beautyPath is set here but Makeup never clears it, so after a Beauty tap it stays
            // true through later Makeup picks.
            beautyPath = true;
            makeUpPath = false;
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RE_GALLERY);
        }
    }

    /*
	 * 
	 * SCREEN_ MAKE-UP CLICK LISTNER
	 * IN WHICH CHOOSE IMAGE FROM GALLERY
	 * 
	 * */

    public void Makeup(View v) {
        if (getCheckPermission()) {
            makeUpPath = true;
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RE_GALLERY);
        }
    }

    public void Creation(View v) {

        if (getCheckPermission()) {
            // The interstitial is shown right after the creations screen starts, and only if an ad
            // has already loaded.
            startActivity(new Intent(Act_Option.this, S_MyCreationActivity.class));
            showInMobiIntrestitial();
        }

    }

    /**
     * Used by the image-chooser route. A null path or a GIF each produce a toast; a file whose
     * bounds can be read goes to GetImagePath; an unreadable file ends silently. runOnUiThread
     * lets the steps run from whichever thread delivers the chooser callback.
     */
    private void verifyImagePath(String filePath) {

        if (filePath == null) {
            runOnUiThread(new GetMessage());
        } else if (dontaccept(filePath)) {
            runOnUiThread(new ImageChooseError());

        } else if (verifyImageHeightAndWidth(filePath)) {
            runOnUiThread(new GetImagePath(filePath));
        }
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

    public boolean dontaccept(String filePath) {
        // Only exact lowercase or uppercase suffixes match: "a.gif" is rejected but "a.Gif" passes
        // this test.
        return filePath.endsWith(".GIF") || filePath.endsWith(".gif");
    }

    private boolean verifyImageHeightAndWidth(String strPath) {
        // inJustDecodeBounds reads only the image header into outWidth/outHeight without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream stream = new FileInputStream(strPath);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            // When the file cannot be opened, decodeStream is never reached and both dimensions
            // keep their initial 0, so the method returns false.
            e.printStackTrace();
        }

        if (options.outWidth != 0 && options.outHeight != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        dismissDialog();
        // Stored in a field so GetError can later tell "nothing chosen" (null) from "chosen but
        // unusable".
        selectBitmapPath = image.getFilePathOriginal();

        verifyImagePath(selectBitmapPath);
    }

    @Override
    public void onError(final String reason) {
        // The reason text is not shown; GetError picks its message from selectBitmapPath.
        runOnUiThread(new GetError());
    }


    @Override
    public void onImagesChosen(ChosenImages images) {
    }

    private void dismissDialog() {
        // progressDialog is null until showDialog has run; the empty catch absorbs the resulting
        // NullPointerException as well as a dismiss on a detached window.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void reinitializeImageChooser() {

        // Builds a manager with this activity as listener and re-seeds it with strPath, so submit
        // in onActivityResult has a manager when bitmapChooser was null.
        bitmapChooser = new ImageChooserManager(this, chooserRequestCode, true);
        bitmapChooser.setImageChooserListener(this);
        bitmapChooser.reinitialize(strPath);
    }

    private void showDialog() {

        // Not cancelable by back or outside touch; it goes away only through dismissDialog in
        // onImageChosen or GetError.
        progressDialog = new ProgressDialog(myContex, android.R.style.Theme_Holo_Light_Dialog);
        progressDialog.setTitle("Photo Selection");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Decodes the full gallery image on the main thread. If decoding fails, the user is told
        // and CropActivity does not start.
        if (resultCode == Activity.RESULT_OK && requestCode == RE_GALLERY) {
            // If the picked content cannot be decoded, the catch shows the toast and returns
            // before CropActivity, leaving bit at its previous value.
            imageUri = resultIntent.getData();
            try {
                Utils.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                bit = Utils.selectedBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Image not supported");
                return;
            }
            startActivity(new Intent(Act_Option.this, CropActivity.class));
            showInMobiIntrestitial();
        }

        // This branch does not test resultCode. If the capture is cancelled and no extras come
        // back, the exception is swallowed and CropActivity is not started.
        if (requestCode == CAMERA_PIC_REQUEST) {
            try {
                bit = (Bitmap) resultIntent.getExtras().get("data");
                startActivity(new Intent(Act_Option.this, CropActivity.class));
                showInMobiIntrestitial();
            } catch (Exception e) {
            }
        }

        // 291: image chooser pick-picture request
        if (resultCode == Activity.RESULT_OK && requestCode == 291) {
            // The manager may not exist yet when this result arrives, so one is built before the
            // result is submitted; submit then reports through onImageChosen or onError.
            if (bitmapChooser == null) {
                reinitializeImageChooser();
            }
            showDialog();
            bitmapChooser.submit(requestCode, resultIntent);
        }
    }

    private void showToast(String msg) {
        // Cancelling first makes a rapid second message replace the first instead of waiting for
        // it to time out.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected and the request code is ignored. Example: results
        // [GRANTED, DENIED] for write and camera show no dialog, while [DENIED, GRANTED] does.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            permission_Dialog();

    }

    /*Permission Dailog*/
    private void permission_Dialog() {
        // "Later" just closes the dialog; "Done" opens this app's system settings page so
        // permissions can be granted by hand.
        final Dialog dialog = new Dialog(Act_Option.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        Button btnDone = dialog.findViewById(R.id.btnDone);
        Button btnLater = dialog.findViewById(R.id.btnLater);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a "package:" URI for this app's package name, the data form
                // ACTION_APPLICATION_DETAILS_SETTINGS expects.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    //    Permission Session Started
    private boolean getCheckPermission() {
        // Below Marshmallow, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Collects only the permissions still missing. If any are missing, they are requested
        // under code 555 and false is returned so the caller abandons the current tap.
        List<String> listPermissionNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionNeeded.add(Manifest.permission.CAMERA);

        if (listPermissionNeeded.isEmpty())
            return true;

        ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), 555);
        return false;
    }

//Permission Session End

    private void deleteFromGallery(String filename) {
        // Finds the media-store row whose DATA column equals the path and deletes it through the
        // provider. With no row, it deletes the file directly and has ScanFile rescan it using the
        // sdkVersion that deleteRecursive set just before.
        String[] projection = {MediaStore.Images.Media._ID};
        String[] where = new String[]{filename};

        ContentResolver cr = getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA + " = ?", where, null);
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            cr.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);

        } else {
            /*-------------Refresh code----------------*/
            File file = new File(filename);
            file.delete();
            ScanFile scanFile = new ScanFile(getApplicationContext());
            scanFile.refreshAlbum(Act_Option.this, filename, sdkVersion);
        }
        c.close();
    }
    /*-----Recursive code for delete Bichooser folder from directory in list of directories--*/

    public void deleteRecursive(File fileOrDirectory) {
        // Recursion is depth-first because File.delete fails on a non-empty directory; each child
        // is emptied and deleted before its parent is deleted.
        sdkVersion = Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                // Runs after the child's own delete, so the media-store lookup removes any row
                // still pointing at the now-removed path.
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onBackPressed() {
        // Clears the chooser's working folder and its gallery entries before the activity
        // finishes.
        String strPicPathCrop = Global.BICHOOSER_FOLDER;
        File fileCrop = new File(strPicPathCrop);
        deleteRecursive(fileCrop);
        super.onBackPressed();
    }

    class GetMessage implements Runnable {

        @Override
        public void run() {
            showToast("Image format not supported..");        //Toast if image formate not supported..
        }
    }

    class ImageChooseError implements Runnable {

        @Override
        public void run() {
            showToast("Image format not supported..");        //Toast if image formate not supported..
        }
    }
    class GetImagePath implements Runnable {

        final String strPaths;

        GetImagePath(String strPaths) {
            this.strPaths = strPaths;
        }

        @Override
        public void run() {

            if (boolMakeUp) {

                // Either branch decodes the full-size file on the UI thread into bit and then
                // opens CropActivity.
                bit = BitmapFactory.decodeFile(strPaths);
                Intent intentMake = new Intent(myContex, CropActivity.class);
                startIntent(intentMake);

            } else {

                bit = BitmapFactory.decodeFile(strPaths);
                Intent intent = new Intent(myContex, CropActivity.class);
                startIntent(intent);
            }
        }
    }

    class GetError implements Runnable {

        @Override
        public void run() {
            dismissDialog();
            // A null path means the chooser failed before any image was chosen.
            if (selectBitmapPath == null) {
                showToast("Please select the image");
            } else {
                showToast("Image not supported");
            }
        }
    }

//  InMobi interstitial ad integrate Start

    private void initInMobiInterstitial() {

        // Every callback below only logs, except onAdDismissed, which reloads so the next show
        // call has a fresh ad; the load() after construction starts the first fetch.
        mInterstitialAdInMobi = new InMobiInterstitial(this, 1593383498028L, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful with bid " + adMetaInfo.getBid());
                if (!inMobiInterstitial.isReady()) {
                    Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful inMobiInterstitial not ready");
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus adRequestStatus) {
                Log.d("InMobi_Interstitial_Ad", "Unable to load interstitial ad (error message: " + adRequestStatus.getMessage());
            }

            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                Log.d("InMobi_Interstitial_Ad", "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> clickParams) {
                Log.d("InMobi_Interstitial_Ad", "onAdClicked " + clickParams.size());
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayFailed");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onAdDismissed");
                mInterstitialAdInMobi.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial ad) {
                Log.d("InMobi_Interstitial_Ad", "onUserWillLeaveApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                Log.d("InMobi_Interstitial_Ad", "onRewardsUnlocked " + rewards);
            }
        });
        mInterstitialAdInMobi.load();
    }

    private void showInMobiIntrestitial() {

        // When no ad is ready, the call does nothing; the navigation that preceded it has already
        // happened.
        if (mInterstitialAdInMobi != null && mInterstitialAdInMobi.isReady()) {
            mInterstitialAdInMobi.show();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }
//  InMobi interstitial ad integrate End
}
