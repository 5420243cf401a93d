/*
 * Shows the photo from Act_Option.bit in a frame, finds face landmarks on that photo in a
 * background task, and lets the user lay accessory stickers over it. Eight thumbnail strips each
 * add a movable StickerViewmy or StickerView on every tap, and setCurrentEdit and the onEdit
 * listeners take other stickers out of edit mode. Taps in the bottom RecyclerView instead go to
 * ClassClick, which places StickerImageView overlays sized and placed by the get*Location helpers;
 * these helpers leave their results in shared fields that must be read right after the call.
 * onClick switches which strip and indicator show and handles the panel buttons. Done captures the
 * frame into a bitmap, writes it to a file, and opens FilterActivity with that path if the file
 * exists.
 */
package com.beltavex.name.accessories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.adapter.base.BeautyHelper;
import com.beltavex.adapter.base.ColorAdapter;
import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.RecyclerItemClickListener;
import com.beltavex.adapter.base.StickerImageView;
import com.beltavex.adapter.base.StickersAdapter;
import com.beltavex.name.Filter.FilterActivity;
import com.beltavex.name.Filter.TextDemo_New.OnTouch;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.BubbleTextView;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerViewmy;

/**
 * The activity is the click listener for the frame, the category buttons and the panel controls,
 * and onClick chooses the action by view id.
 */
public class Act_MakeUp extends Activity implements OnClickListener {

    private ImageView srcImg;
    private Bitmap srcBitmap;

    private HorizontalScrollView hscSticker;
    /**
     * Holds the single overlay placed by the hair or eye branch of onItemClick, so that a later
     * palette pick can retint the same view.
     */
    StickerImageView stickerImageView;

    /**
     * Static, so these flags are shared by every instance and by other classes that read them. The
     * constructor resets boolEyeBrowSelect each time the screen is created.
     */
    public static boolean boolEyeSelect;
    /**
     * When true, onItemClick places a pair of eyebrow overlays. This flag is checked before the
     * ear and hair flags, so it wins when more than one is set.
     */
    public static boolean boolEyeBrowSelect;
    /**
     * Second branch of onItemClick: when true, a tap places one overlay at each ear position from
     * getEarLocation.
     */
    private boolean boolEarRingSelect = false;
    /**
     * When true, bottom-list taps place a new overlay. When false, they tint the current one with
     * a palette color. The hair color button clears it and the eyebrow and hair pattern buttons
     * set it again.
     */
    boolean boolHairPattern;

    private LinearLayout linHairColor, linSave;
    private RelativeLayout relativeBottomView, relMakeup;
    private TextView txtHairColors, txtHairPatterns, txtSunglasses, txtEyeBrows, txtHair, txtHairBand, txtCrown, txtNecklace, txtbindi;

    private ImageView imgHairColors, imgSunglasses, imgEyeBrow, imgHairBand, imgCrown, imgNecklace, imgbindi;
    /**
     * The composite that saveSticker captures and saveBitmap writes. saveBitmap needs saveSticker
     * to have run first, or this is still null.
     */
    private Bitmap finalBitmap = null;

    /**
     * Every sticker added from the thumbnail strips, in insertion order. onTop moves an entry to
     * the end and onDeleteClick removes it.
     */
    private ArrayList<View> mViews;
    /**
     * The StickerViewmy currently in edit mode. setCurrentEdit sets it when such a sticker is
     * added, and onEdit sets it when one is tapped.
     */
    StickerViewmy mCurrentVieww;
    /**
     * Same role as mCurrentVieww, for the StickerView kind used by hair bands, earrings, necklaces
     * and bindis.
     */
    StickerView mCurrentViewwk;
    private BubbleTextView mCurrentEditTextView;

    /**
     * Container of the glasses strip. stickerView fills it with one inflated item per entry of
     * stickerIDs.
     */
    LinearLayout StickerGallery;

    private StickerView stickerViewk;
    private StickerViewmy stickerView;
    private Context myContex;

    private TextView txtHeaders;

    /**
     * The drawables the bottom list places. onItemClick indexes it by the tapped position, so it
     * must line up with whatever array the current adapter shows. It starts as Global.goggles and
     * the hair pattern button swaps it to Global.hairStyle.
     */
    private int[] stickerArray;
    /**
     * Glasses drawables for the first strip. The tap on thumbnail i adds stickerIDs[i].
     */
    private int[] stickerIDs;

    /**
     * One drawable array per remaining strip. Each *StickerData method fills one array, and the
     * matching builder loops over it.
     */
    private int[] hairband, eyeBrow, earRingIds, hairIds, crownIds, necklaceIds, bindiIds;

    /**
     * Parent of every overlay and sticker, and the view saveSticker captures. findViewByIds sizes
     * it to the source bitmap's pixels, so landmark coordinates can be used as child positions
     * without conversion.
     */
    private FrameLayout frameLayout1;
    private LayoutInflater stickerInflater;

    /**
     * Landmark groups that FaceDetectTask fills from Face. They are empty until detection
     * succeeds, and the locators call get(0) to get(5) on them, so they must be filled by then.
     */
    private List<Landmark> pointLeftEye = new ArrayList<Landmark>();
    private List<Landmark> pointRightSlim = new ArrayList<Landmark>();
    private List<Landmark> pointRightEye = new ArrayList<Landmark>();
    private List<Landmark> pointLeftSlim = new ArrayList<Landmark>();

    LinearLayout hairBandlayout, EyeBrowlayout, earRingLayout, hairLayout, crownLayout, necklaceLayout, bindiLayout;
    private ImageView imgEar;
    private TextView txtEar;

    /**
     * Static face results, rebuilt in each onCreate and written by FaceDetectTask on its worker
     * thread. mRects holds left, top, right and bottom in that order.
     */
    public static Rect rectView;
    public static List<Landmark> facePointLandMarks;
    public static int[] mRects;

    private LinearLayout linEar;
    LinearLayout linHairPattern, linHairColors, linHairPatterns;

    View view1, view2, view3, view4, view5, view6, view7, view8;

    /**
     * The eight thumbnail strips. onClick shows one at a time together with its indicator view.
     */
    HorizontalScrollView stickerHoriZontalView, hairBand, EyeBrow, earRing, hair, crown, necklace, bindi;
    /**
     * Chooses the geometry for a new overlay: true uses gethairLocation, false uses
     * getEyeLocation. It is set only by the hair pattern button and cleared by the other panel
     * actions.
     */
    Boolean boolHairPatterns = false;

    private LinearLayout linSunglasses, linEyeBrow, linBindis, linHairLayouts, linCrown, linHairBand, linNecklace, linMakeup;
    ImageView ivBack;
    /**
     * Scratch outputs shared by the get*Location methods. Each call overwrites some of them, so a
     * caller reads them right after its own call, before another locator runs.
     */
    private int stickWidth, stickHeight, eyeBrowIndexX, eyeBrowIndexY, eyeIndexX, eyeIndexY, eyeBrowIndexY1, eyeBrowIndexX1,
            earPositionLeftX, earPositionLeftY, earPositionRightX, earPositionRightY;

    /**
     * Horizontal bottom list. Its adapter is swapped between sticker thumbnails and hair colors,
     * and every tap goes to ClassClick.
     */
    private RecyclerView stickerRecycle;
    private StickersAdapter stickAdapter;
    private ColorAdapter colorAdapters;

    /**
     * Face rectangle from Face.getFaceRect. gethairLocation and gethairbandLocation derive
     * everything from it, so it must be set by a finished detection.
     */
    private Rect mainRects;
    private int selectColor;
    private int unSelectColor;
    private int bitmapCount = 1000;

    PeopleDet myPeopledats;
    /**
     * Untinted bitmap of the last overlay made by onItemClick, which is also the source for later
     * tints. Close and both Done buttons recycle it and null it.
     */
    Bitmap myBitmap;
    /**
     * Padding handed to each StickerImageView. Each locator sets it, 120 for most and 0 for hair.
     */
    int paddingView;
    private AlertDialog alertDIalog;

    /**
     * Takes the current StickerView out of edit mode. The null check covers the time before any
     * such sticker exists.
     */
    OnTouch onTouchd = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentViewwk != null) {
                mCurrentViewwk.setInEdit(false);
            }
        }
    };

    /**
     * Same as onTouchd, for the current StickerViewmy.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentVieww != null) {
                mCurrentVieww.setInEdit(false);
            }
        }
    };

    /**
     * Resets per-instance state and the static boolEyeBrowSelect. A static flag would otherwise keep
     * its value from an earlier visit to this screen.
     */
    public Act_MakeUp() {

        boolEyeBrowSelect = false;
        boolEarRingSelect = false;
        boolHairPattern = true;
        myBitmap = null;
        // boolSelectHair is a Boolean with no initializer, so it would be null. Setting it here
        // lets the unboxing in onClick and onItemClick run without a NullPointerException.
        boolSelectHair = false;

    }

    /**
     * Builds the screen in a fixed order: views first, then the static face containers, then the
     * detection task, then the inflater and the eight strips. Each step reads what the step before
     * it created.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        myContex = this;

        getWindowManager();
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        setContentView(R.layout.makeup_activity);
        // Hides the status bar so the frame can use the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mViews = new ArrayList<View>();
        findViewByIds();

        // doInBackground writes into these three objects, so they must exist before execute.
        // Creating new ones here also drops results left from an earlier visit.
        facePointLandMarks = new ArrayList<>();
        mRects = new int[4];
        rectView = new Rect();

        FaceDetectTask faceTask = new FaceDetectTask();
        // Detection runs while the strips are built below. The landmark-based placements in
        // onItemClick depend on its results, but the thumbnail strips do not.
        faceTask.execute();

        // Every strip builder below inflates its items with this inflater, so it must be set
        // before them.
        stickerInflater = LayoutInflater.from(this);

        // Each *Data call fills the array that the builder right after it loops over, so each pair
        // must keep this order.
        StickerData();
        stickerView();

        StickerData1();
        stickerView1();

        EyeBrowStickerData();
        EyeBrowstickerView1();

        EarRingStickerData();
        EarRingstickerView1();

        HairStickerData();
        HairstickerView1();

        CrownStickerData();
        CrownstickerView1();

        NecklaceStickerData();
        NecklacestickerView1();

        BindiStickerData();
        BindistickerView1();

        // Closes the screen without starting Act_Option, unlike onBackPressed.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Act_MakeUp.this.finish();

            }
        });

    }


    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * An inner task, so it writes straight into the activity's fields. doInBackground runs dlib
     * off the UI thread, and the pre and post hooks show and hide a blocking progress dialog.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created in onCreate, on the UI thread, with cancel
         * disabled so the user cannot dismiss it during detection.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(myContex).setCancelable(false).setMessage("Detecting Face...").build();
        FaceLandmark myFaceLands;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();

        }


        // Runs dlib face detection on the source bitmap and collects the landmark points.
        @Override
        protected Void doInBackground(Void... postTestParamsList) {
            try {


                // The landmark model is kept in the app's files directory so dlib can open it by
                // path. strFilePath is a field because copyDatToFilesDir writes to it.
                strFilePath = new File(getFilesDir().getAbsolutePath() + "/shape_detector" + ".dat").toString();

                File file = new File(strFilePath);
                // The copy runs only on the first launch, or after a failed copy deleted the file.
                if (!file.exists()) {

                    copyDatToFilesDir();

                }
                PeopleDet peopleDet=new PeopleDet();

                // Detection runs on the same bitmap that srcImg shows, so the returned coordinates
                // are in that bitmap's pixels, matching frameLayout1's size.
                List<VisionDetRet> results = peopleDet.detBitmapFace(Act_Option.bit,strFilePath);

                // A multiplier of 1 keeps the detector's coordinates unchanged.
                int num = 1;

                // One pass per detected face. With several faces, mRects and rectView end up
                // holding the last face, while facePointLandMarks gets every face's points
                // appended in order.
                for (final VisionDetRet ret : results) {
                    mRects[0] = ret.getLeft() * num;
                    mRects[1] = ret.getTop() * num;
                    mRects[2] = ret.getRight() * num;
                    mRects[3] = ret.getBottom() * num;

                    rectView.left = mRects[0];
                    rectView.top = mRects[1];
                    rectView.right = mRects[2];
                    rectView.bottom = mRects[3];

                    // mLandmarkPoints is static on FaceLandmark and is read through the class. It
                    // is cleared and then pointed at this face's landmark list.
                    FaceLandmark.mLandmarkPoints.clear();
                    FaceLandmark.mLandmarkPoints = ret
                            .getFaceLandmarks();

                    // Each landmark is copied into a new PointF and wrapped with its index i. The
                    // index starts again at 0 for every face.
                    for (int i = 0; i != ret
                            .getFaceLandmarks().size(); i++) {
                        PointF myPoint = new PointF();
                        myPoint
                                .set(
                                        FaceLandmark.mLandmarkPoints
                                                .get(i).x,
                                        FaceLandmark.mLandmarkPoints
                                                .get(i).y);
                        facePointLandMarks.add(new Landmark(myPoint, i));
                    }

                }
                // Face gets every collected point and the last rectangle. The four groups and the
                // face rectangle it returns feed the get*Location methods.
                Face myFaces = new Face(facePointLandMarks, mRects);
                pointLeftEye = myFaces.getLeftEyeLandmarks();
                pointRightEye = myFaces.getRightEyeLandmarks();
                pointLeftSlim = myFaces.getLeftSlimLandmarks();
                pointRightSlim = myFaces.getRightSlimLandmarks();
                mainRects = myFaces.getFaceRect();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as no model file or no face, ends here. Toast and dialog calls
                // must run on the main thread, so the work is posted with runOnUiThread.
                runOnUiThread(new CouldNotFindFace());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after doInBackground returns, including after a caught failure, so the dialog
            // is dismissed on both paths.
            dialog.dismiss();
        }

        /**
         * Posted from the worker thread when detection throws. It tells the user and closes the
         * progress dialog.
         */
        class CouldNotFindFace implements Runnable {
            @Override
            public void run() {
                showToast("Could not find face...");
                dialog.dismiss();
            }
        }
    }

    /**
     * Looks up and wires every view. It reads Act_Option.bit for the image and the frame size, so
     * that bitmap must be set before this screen starts.
     */
    private void findViewByIds() {

        stickerHoriZontalView = findViewById(R.id.stickerHoriZontalView);
        hairBand = findViewById(R.id.hairBand);
        EyeBrow = findViewById(R.id.EyeBrow);
        earRing = findViewById(R.id.earRing);
        hair = findViewById(R.id.hair);
        crown = findViewById(R.id.crown);
        necklace = findViewById(R.id.necklace);
        bindi = findViewById(R.id.bindi);

        ivBack = findViewById(R.id.ivBack);

        frameLayout1 = findViewById(R.id.frameMakeUpBitmap);
        frameLayout1.setOnClickListener(this);

        srcImg = findViewById(R.id.imgMakeUpBitmap);
        srcImg.setImageBitmap(Act_Option.bit);

        ViewGroup.LayoutParams params = frameLayout1.getLayoutParams();
        // The frame takes the bitmap's exact pixel size. For example, a 1080×1440 bitmap gives a
        // 1080×1440 frame, scaled for display by the layout listener below.
        params.width = Act_Option.bit.getWidth();
        params.height = Act_Option.bit.getHeight();
        frameLayout1.setLayoutParams(params);

        // Indicator views, one per category. Each category case in onClick makes exactly one
        // visible: view1 glasses, view2 hair band, view3 eyebrow, view4 earring, view5 hair, view6
        // crown, view7 necklace, view8 bindi.
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);
        view7 = findViewById(R.id.view7);
        view8 = findViewById(R.id.view8);

        linHairColors = findViewById(R.id.linMakeUpHairColor);
        linHairPatterns = findViewById(R.id.linMakeUpHair1);
        linHairPattern = findViewById(R.id.linearMakeUpHairStyle);

        linSunglasses = findViewById(R.id.linMakeUpGoggles);
        linBindis = findViewById(R.id.linMakeUpBindi);
        linEyeBrow = findViewById(R.id.linMakeUpEyeBrow);
        linHairLayouts = findViewById(R.id.linMakeUpHairFashion);
        linCrown = findViewById(R.id.linMakeUpHairCrown);
        linNecklace = findViewById(R.id.linMakeUpNecklace);
        linHairBand = findViewById(R.id.linMakeupHairRing);
        linMakeup = findViewById(R.id.linMakeUpDone);
        linEar = findViewById(R.id.linMakeUpEaring);

        // All these controls go to this activity's onClick, which tells them apart by id.
        linSunglasses.setOnClickListener(this);
        linBindis.setOnClickListener(this);
        linEyeBrow.setOnClickListener(this);
        linHairLayouts.setOnClickListener(this);
        linCrown.setOnClickListener(this);
        linNecklace.setOnClickListener(this);
        linHairBand.setOnClickListener(this);
        linMakeup.setOnClickListener(this);
        linEar.setOnClickListener(this);
        linHairColors.setOnClickListener(this);
        linHairPatterns.setOnClickListener(this);


        imgSunglasses = findViewById(R.id.imgMakeupSunglasses);
        imgEyeBrow = findViewById(R.id.imgMakeUpEyebrow);
        imgHairColors = findViewById(R.id.imgMakeupHair);
        imgHairBand = findViewById(R.id.imgMakeupHairBand);
        imgCrown = findViewById(R.id.imgMakeupCrown);
        imgNecklace = findViewById(R.id.imgMakeupNecklace);
        imgbindi = findViewById(R.id.imgMakeUpBindi);
        imgEar = findViewById(R.id.imgMakeupEaring);


        txtSunglasses = findViewById(R.id.txtMakeupSunglasses);
        txtEyeBrows = findViewById(R.id.txtMakeUpEyebrow);
        txtHair = findViewById(R.id.txtMakeupHair);
        txtHairBand = findViewById(R.id.txtMakeupHairBand);
        txtCrown = findViewById(R.id.txtMakeupCrown);
        txtNecklace = findViewById(R.id.txtMakeupNecklace);
        txtbindi = findViewById(R.id.txtMakeUpBindi);
        txtHeaders = findViewById(R.id.textviewMakeUpHeader);
        txtEar = findViewById(R.id.txtMakeupEaring);
        txtHairColors = findViewById(R.id.txtMakeUpHairColor);
        txtHairPatterns = findViewById(R.id.txtMakeUpHair1);

        // The bottom list scrolls sideways and is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        stickerRecycle = findViewById(R.id.recycleMakeUpBottom);
        stickerRecycle.setLayoutManager(layoutManager);
        // stickerArray and the adapter start on the same array, so a tapped position picks the
        // drawable whose thumbnail was tapped.
        stickerArray = Global.goggles;
        stickAdapter = new StickersAdapter(myContex, stickerArray, true);
        stickerRecycle.setAdapter(stickAdapter);
        stickerRecycle.addOnItemTouchListener(new RecyclerItemClickListener(myContex, new ClassClick()));

        // Holds the view with id linMakeUpClose, which the close case in onClick handles.
        linHairColor = findViewById(R.id.linMakeUpClose);
        linHairColor.setOnClickListener(this);
        linSave = findViewById(R.id.linMakeUpDone1);
        linSave.setOnClickListener(this);

        // The bottom panel. Close and the panel's Done hide it and show the strip again.
        relativeBottomView = findViewById(R.id.relMakeUpBottom);

        relMakeup = findViewById(R.id.relMakeUpBitmap);
        // A tap on the area around the photo calls disableall on the placed overlays.
        relMakeup.setOnClickListener(new ClassDisableAll());
        // The frame keeps the bitmap's pixel size; it is scaled down to fit the area the screen
        // gives it, so the whole picture shows and the landmarks still fall on its pixels.
        relMakeup.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: a 540×800 area and a 1080×1440 frame give min(0.5, 0.556) = 0.5. A
                // frame smaller than its area gives a ratio above 1, which is clamped to 1, so the
                // photo is never enlarged.
                float scale = Math.min(1f, Math.min((float) (right - left) / frameLayout1.getWidth(),
                        (float) (bottom - top) / frameLayout1.getHeight()));
                frameLayout1.setScaleX(scale);
                frameLayout1.setScaleY(scale);
            }
        });

        hscSticker = findViewById(R.id.hscMakeUpBottom);
    }

    /**
     * Starts FilterActivity with the saved path in the "imagePath" extra. The check on the file
     * makes a failed write end in a toast instead of an editor with no file.
     */
    private void openFinalEditor(final String path) {
        File fileFound = new File(path);
        if (fileFound.exists()) {

            Intent intent = new Intent(this,
                    FilterActivity.class);
            intent.putExtra("imagePath", path);
            startActivity(intent);
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * Writes finalBitmap under Global.FOLDER_NAME, named by the current time in milliseconds. The
     * bytes are PNG-encoded at quality 100 whatever the extension says. The path is returned even
     * when writing failed, and openFinalEditor checks whether the file exists.
     */
    private String saveBitmap() {
        String strPath = Global.FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";

        File fileCheck = new File(strPath);
        // Creates any missing folders on the path. The boolean result is ignored, and a failure
        // shows up as an exception in the write below.
        fileCheck.getParentFile().mkdirs();

        try (FileOutputStream out = new FileOutputStream(strPath)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strPath;

    }

    /**
     * Flattens the frame, photo and stickers together, into finalBitmap, and shows that composite
     * as the new photo.
     */
    private void saveSticker() {
        // Runs disableAll on each overlay just before the frame is drawn into the cache.
        disableall();
        frameLayout1.refreshDrawableState();
        // The drawing cache renders the frame at its own width and height. The copy must be made
        // before destroyDrawingCache releases that cache.
        frameLayout1.setDrawingCacheEnabled(true);
        finalBitmap = Bitmap.createBitmap(frameLayout1
                .getDrawingCache());
        // With the composite shown in srcImg, the overlays are removed below. The frame then shows
        // the flattened result instead of live overlays.
        srcImg.setImageBitmap(finalBitmap);
        frameLayout1.destroyDrawingCache();

        removeSticker();
        removeSticker();
    }

    /**
     * Places the two eyebrow stickers. Example: slim points at x=100 and x=300 give stickWidth
     * 200 and stickHeight 100. A left-eye midpoint of x=160 then gives eyeBrowIndexX 60, and
     * eyeBrowIndexY = point 2's y minus 50.
     */
    private void getEyebroLocation() {
        paddingView = 120;
        float eyeBrowLeftX = (pointLeftEye.get(3).getPosition().x + pointLeftEye.get(0).getPosition().x) / 2;
        stickHeight = (int) (pointLeftEye.get(2).getPosition().y - pointLeftEye.get(1).getPosition().y);
        stickWidth = (int) (pointRightSlim.get(1).getPosition().x - pointLeftSlim.get(1).getPosition().x);
        // stickHeight is replaced by half the width, giving a 2:1 overlay. Subtracting stickHeight
        // from each eye's x midpoint then centres each brow on its eye.
        stickHeight = stickWidth / 2;
        eyeBrowIndexX = (int) (eyeBrowLeftX - stickHeight);
        eyeBrowIndexY = (int) (pointLeftEye.get(2).getPosition().y - stickHeight / 2);

        float eyeBrowRightX = (pointRightEye.get(3).getPosition().x + pointRightEye.get(0).getPosition().x) / 2;
        stickHeight = (int) (pointRightEye.get(2).getPosition().y - pointRightEye.get(1).getPosition().y);
        stickWidth = (int) (pointRightSlim.get(1).getPosition().x - pointLeftSlim.get(1).getPosition().x);
        stickHeight = stickWidth / 2;
        eyeBrowIndexX1 = (int) (eyeBrowRightX - stickHeight);
        // Both Y values use the left eye's point 2, so the two brows sit at the same height.
        eyeBrowIndexY1 = (int) (pointLeftEye.get(2).getPosition().y - stickHeight / 2);
    }

    /**
     * Centres an overlay between the eyes. Example: slim x values 100 and 300 give stickWidth 200
     * and stickHeight 100. Left eye point 3 at x=180 and right eye point 0 at x=220 give eyeX 200,
     * so eyeIndexX is 100 and eyeIndexY is the left eye's point 0 y minus 50.
     */
    private void getEyeLocation() {
        paddingView = 120;
        float eyeX = (pointLeftEye.get(3).getPosition().x + pointRightEye.get(0).getPosition().x) / 2;
        stickHeight = (int) (pointLeftEye.get(5).getPosition().y - pointLeftEye.get(1).getPosition().y);
        stickWidth = (int) (pointRightSlim.get(1).getPosition().x - pointLeftSlim.get(1).getPosition().x);
        stickHeight = stickWidth / 2;
        eyeIndexX = (int) (eyeX - stickHeight);
        eyeIndexY = (int) (pointLeftEye.get(0).getPosition().y - stickHeight / 2);
    }

    /**
     * Glasses drawables. Their order is the thumbnail order in the first strip.
     */
    private void StickerData() {
        stickerIDs = new int[]{R.drawable.make_glasses_00001, R.drawable.make_glasses_00002, R.drawable.make_glasses_00003, R.drawable.make_glasses_00004
                , R.drawable.make_glasses_00005, R.drawable.make_glasses_00006, R.drawable.make_glasses_00007, R.drawable.make_glasses_00008, R.drawable.make_glasses_00009
                , R.drawable.make_glasses_00010, R.drawable.make_glasses_00011, R.drawable.make_glasses_00012, R.drawable.make_glasses_00013, R.drawable.make_glasses_00014
                , R.drawable.make_glasses_00015, R.drawable.make_glasses_00016,};

    }

    /**
     * Builds the glasses strip with one inflated item per drawable. Each item's click adds that
     * drawable as a new sticker.
     */
    private void stickerView() {
        StickerGallery = findViewById(R.id.id_sticker);
        for (int i = 0; i < stickerIDs.length; i++) {
            // The listener captures a final copy of the loop index, so each thumbnail keeps its
            // own position.
            final int finalI = i;
            View view = stickerInflater.inflate(R.layout.gallery_item1, StickerGallery, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(stickerIDs[i]);

            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + finalI);
                    addStickerView(finalI);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            StickerGallery.addView(view);

        }

    }

    /**
     * Adds a new movable glasses sticker on each tap, so tapping the same thumbnail twice gives
     * two stickers. The new sticker joins mViews and goes into edit mode.
     */
    private void addStickerView(final int index) {

        stickerView = new StickerViewmy(this);

        stickerView.setImageResource(stickerIDs[index]);
        stickerView.setOperationListener(new StickerViewmy.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes whichever StickerViewmy is held in mCurrentVieww, from both mViews and
                // the frame.
                mViews.remove(mCurrentVieww);
                frameLayout1.removeView(mCurrentVieww);
            }

            @Override
            public void onEdit(StickerViewmy stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentViewwk != null) {
                    mCurrentViewwk.setInEdit(false);
                }
                // mCurrentVieww is set by setCurrentEdit when any StickerViewmy is added, so it is
                // not null by the time a sticker reports an edit.
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewmy stickerView) {
                // Moves the sticker to the end of mViews unless it is already last. Only this list
                // is reordered here; the frame's child order stays as it was.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerViewmy stickerViewmy = (StickerViewmy) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        // Each sticker fills the whole frame and draws its image at its own position inside that
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // mViews must get the view before setCurrentEdit, because later onTop and onDeleteClick
        // calls look it up there.
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        frameLayout1.addView(stickerView, params);

    }

    /**
     * Takes every current sticker of all three kinds out of edit mode before marking the new one.
     * At most one of them is left in edit mode after this call.
     */
    private void setCurrentEdit(StickerViewmy stickerView) {
        if (mCurrentVieww != null) {
            mCurrentVieww.setInEdit(false);
        }
        if (mCurrentViewwk != null) {
            mCurrentViewwk.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentVieww = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same as setCurrentEdit, but for the StickerView kind, stored in mCurrentViewwk.
     */
    private void setCurrentEditk(StickerView stickerViewk) {
        if (mCurrentVieww != null) {
            mCurrentVieww.setInEdit(false);
        }
        if (mCurrentViewwk != null) {
            mCurrentViewwk.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentViewwk = stickerViewk;
        stickerViewk.setInEdit(true);
    }


    /**
     * Hair band drawables, shown in the hairBand strip.
     */
    private void StickerData1() {
        hairband = new int[]{R.drawable.make_ring_00001, R.drawable.make_ring_00002, R.drawable.make_ring_00003, R.drawable.make_ring_00004
                , R.drawable.make_ring_00005, R.drawable.make_ring_00006, R.drawable.make_ring_00007, R.drawable.make_ring_00008, R.drawable.make_ring_00009,
                R.drawable.make_ring_00010, R.drawable.make_ring_00011, R.drawable.make_ring_00012, R.drawable.make_ring_00013, R.drawable.make_ring_00014,
                R.drawable.make_ring_00015};
    }

    /**
     * Builds the hair band strip the same way as the glasses strip, with gallery_item2 as the item
     * layout.
     */
    private void stickerView1() {
        hairBandlayout = findViewById(R.id.hairBandlayout);
        for (int i = 0; i < hairband.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, hairBandlayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(hairband[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    addStickerView1(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            hairBandlayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView, but creates a StickerView, which is tracked in mCurrentViewwk
     * and made current by setCurrentEditk.
     */
    private void addStickerView1(final int index) {

        stickerViewk = new StickerView(this);

        stickerViewk.setImageResource(hairband[index]);
        stickerViewk.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentViewwk);
                frameLayout1.removeView(mCurrentViewwk);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentVieww != null) {
                    mCurrentVieww.setInEdit(false);
                }
                // mCurrentViewwk was set by setCurrentEditk when the first StickerView was added,
                // so it is not null here.
                mCurrentViewwk.setInEdit(false);
                mCurrentViewwk = stickerView;
                mCurrentViewwk.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerViewmy = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerViewk);
        setCurrentEditk(stickerViewk);
        frameLayout1.addView(stickerViewk, params);

    }

    /**
     * Eyebrow drawables for the EyeBrow strip.
     */
    private void EyeBrowStickerData() {
        eyeBrow = new int[]{R.drawable.make_eyebrow_00001, R.drawable.make_eyebrow_00002, R.drawable.make_eyebrow_00003, R.drawable.make_eyebrow_00004,
                R.drawable.make_eyebrow_00005, R.drawable.make_eyebrow_00006, R.drawable.make_eyebrow_00007, R.drawable.make_eyebrow_00008, R.drawable.make_eyebrow_00009,
                R.drawable.make_eyebrow_000010, R.drawable.make_eyebrow_000011, R.drawable.make_eyebrow_000012, R.drawable.make_eyebrow_000013, R.drawable.make_eyebrow_000014, R.drawable.make_eyebrow_000015
        };
    }

    /**
     * Builds the eyebrow strip. A tap adds a movable StickerViewmy, not the landmark-placed pair
     * that onItemClick makes.
     */
    private void EyeBrowstickerView1() {
        EyeBrowlayout = findViewById(R.id.EyeBrowlayout);
        for (int i = 0; i < eyeBrow.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, EyeBrowlayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(eyeBrow[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    EyeBrowaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            EyeBrowlayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView, with eyebrow images, and the sticker is tracked in
     * mCurrentVieww.
     */
    private void EyeBrowaddStickerView(final int index) {

        stickerView = new StickerViewmy(this);

        stickerView.setImageResource(eyeBrow[index]);
        stickerView.setOperationListener(new StickerViewmy.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentVieww);
                frameLayout1.removeView(mCurrentVieww);
            }

            @Override
            public void onEdit(StickerViewmy stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentViewwk != null) {
                    mCurrentViewwk.setInEdit(false);
                }
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewmy stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerViewmy stickerViewmy = (StickerViewmy) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        frameLayout1.addView(stickerView, params);

    }

    /**
     * Earring drawables for the earRing strip.
     */
    private void EarRingStickerData() {
        earRingIds = new int[]{R.drawable.make_earing_00001, R.drawable.make_earing_00002, R.drawable.make_earing_00003, R.drawable.make_earing_00004,
                R.drawable.make_earing_00005, R.drawable.make_earing_00006, R.drawable.make_earing_00007, R.drawable.make_earing_00008, R.drawable.make_earing_00009,
                R.drawable.make_earing_00010, R.drawable.make_earing_00011, R.drawable.make_earing_00012, R.drawable.make_earing_00013, R.drawable.make_earing_00014, R.drawable.make_earing_00015
        };
    }

    /**
     * Builds the earring strip. Each tap adds one movable StickerView.
     */
    private void EarRingstickerView1() {
        earRingLayout = findViewById(R.id.earRingLayout);
        for (int i = 0; i < earRingIds.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, earRingLayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(earRingIds[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    EarRingaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            earRingLayout.addView(view);
        }
    }

    /**
     * Same flow as addStickerView1, with earring images.
     */
    private void EarRingaddStickerView(final int index) {

        stickerViewk = new StickerView(this);

        stickerViewk.setImageResource(earRingIds[index]);
        stickerViewk.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentViewwk);
                frameLayout1.removeView(mCurrentViewwk);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentVieww != null) {
                    mCurrentVieww.setInEdit(false);
                }
                mCurrentViewwk.setInEdit(false);
                mCurrentViewwk = stickerView;
                mCurrentViewwk.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerViewmy = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerViewk);
        setCurrentEditk(stickerViewk);
        frameLayout1.addView(stickerViewk, params);

    }

    /**
     * Hair drawables for the hair strip. Positions in this array, not the numbers in the resource
     * names, decide which one a thumbnail adds.
     */
    private void HairStickerData() {
        hairIds = new int[]{R.drawable.make_hair_00001, R.drawable.make_hair_00002, R.drawable.make_hair_00003, R.drawable.make_hair_00004
                , R.drawable.make_hair_00005, R.drawable.make_hair_00006, R.drawable.make_hair_00007, R.drawable.make_hair_00009, R.drawable.make_hair_00010,
                R.drawable.make_hair_00011, R.drawable.make_hair_00012, R.drawable.make_hair_00013, R.drawable.make_hair_00014, R.drawable.make_hair_00015};
    }

    /**
     * Builds the hair strip. Each tap adds one movable StickerViewmy.
     */
    private void HairstickerView1() {
        hairLayout = findViewById(R.id.hairLayout);
        for (int i = 0; i < hairIds.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, hairLayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(hairIds[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    HairaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            hairLayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView, with hair images.
     */
    private void HairaddStickerView(final int index) {

        stickerView = new StickerViewmy(this);

        stickerView.setImageResource(hairIds[index]);
        stickerView.setOperationListener(new StickerViewmy.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentVieww);
                frameLayout1.removeView(mCurrentVieww);
            }

            @Override
            public void onEdit(StickerViewmy stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentViewwk != null) {
                    mCurrentViewwk.setInEdit(false);
                }
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewmy stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerViewmy stickerViewmy = (StickerViewmy) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        frameLayout1.addView(stickerView, params);

    }

    /**
     * Crown drawables for the crown strip.
     */
    private void CrownStickerData() {
        crownIds = new int[]{R.drawable.make_crown_00001, R.drawable.make_crown_00002, R.drawable.make_crown_00003, R.drawable.make_crown_00004
                , R.drawable.make_crown_00005, R.drawable.make_crown_00006, R.drawable.make_crown_00007, R.drawable.make_crown_00009, R.drawable.make_crown_00010};
    }

    /**
     * Builds the crown strip. Each tap adds one movable StickerViewmy.
     */
    private void CrownstickerView1() {
        crownLayout = findViewById(R.id.crownLayout);
        for (int i = 0; i < crownIds.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, crownLayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(crownIds[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    CrownaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            crownLayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView, with crown images.
     */
    private void CrownaddStickerView(final int index) {

        stickerView = new StickerViewmy(this);

        stickerView.setImageResource(crownIds[index]);
        stickerView.setOperationListener(new StickerViewmy.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentVieww);
                frameLayout1.removeView(mCurrentVieww);
            }

            @Override
            public void onEdit(StickerViewmy stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentViewwk != null) {
                    mCurrentViewwk.setInEdit(false);
                }
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewmy stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerViewmy stickerViewmy = (StickerViewmy) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerView);
        setCurrentEdit(stickerView);
        frameLayout1.addView(stickerView, params);

    }

    /**
     * Necklace drawables for the necklace strip. The trailing comma adds no element.
     */
    private void NecklaceStickerData() {
        necklaceIds = new int[]{R.drawable.make_necklace_00001, R.drawable.make_necklace_00002, R.drawable.make_necklace_00003, R.drawable.make_necklace_00004,
                R.drawable.make_necklace_00005, R.drawable.make_necklace_00006, R.drawable.make_necklace_00007, R.drawable.make_necklace_00009,
                R.drawable.make_necklace_00010, R.drawable.make_necklace_00011, R.drawable.make_necklace_00012, R.drawable.make_necklace_00013, R.drawable.make_necklace_00014,
        };
    }

    /**
     * Builds the necklace strip. Each tap adds one movable StickerView.
     */
    private void NecklacestickerView1() {
        necklaceLayout = findViewById(R.id.necklaceLayout);
        for (int i = 0; i < necklaceIds.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, necklaceLayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(necklaceIds[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    NecklaseaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            necklaceLayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView1, with necklace images.
     */
    private void NecklaseaddStickerView(final int index) {

        stickerViewk = new StickerView(this);

        stickerViewk.setImageResource(necklaceIds[index]);
        stickerViewk.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentViewwk);
                frameLayout1.removeView(mCurrentViewwk);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentVieww != null) {
                    mCurrentVieww.setInEdit(false);
                }
                mCurrentViewwk.setInEdit(false);
                mCurrentViewwk = stickerView;
                mCurrentViewwk.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerViewmy = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerViewk);
        setCurrentEditk(stickerViewk);
        frameLayout1.addView(stickerViewk, params);

    }

    /**
     * Bindi drawables for the bindi strip.
     */
    private void BindiStickerData() {
        bindiIds = new int[]{R.drawable.small_make_bindi_00001, R.drawable.small_make_bindi_00002, R.drawable.small_make_bindi_00003, R.drawable.small_make_bindi_00004
                , R.drawable.small_make_bindi_00005, R.drawable.small_make_bindi_00006, R.drawable.small_make_bindi_00007, R.drawable.small_make_bindi_00009,
                R.drawable.small_make_bindi_00010, R.drawable.small_make_bindi_00011, R.drawable.small_make_bindi_00012, R.drawable.small_make_bindi_00013
                , R.drawable.small_make_bindi_00014, R.drawable.small_make_bindi_00015};
    }

    /**
     * Builds the bindi strip. Each tap adds one movable StickerView.
     */
    private void BindistickerView1() {
        bindiLayout = findViewById(R.id.bindiLayout);
        for (int i = 0; i < bindiIds.length; i++) {
            final int stickerIndex = i;
            View view = stickerInflater.inflate(R.layout.gallery_item2, bindiLayout, false);
            ImageView imgstick = view.findViewById(R.id.stickerImageView);
            imgstick.setImageResource(bindiIds[i]);
            imgstick.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.e("sttttt", "=====" + stickerIndex);
                    BindiaddStickerView(stickerIndex);

                }
            });

            TextView txt = view.findViewById(R.id.id_index_gallery_item_text);

            bindiLayout.addView(view);

        }
    }

    /**
     * Same flow as addStickerView1, with bindi images.
     */
    private void BindiaddStickerView(final int index) {

        stickerViewk = new StickerView(this);

        stickerViewk.setImageResource(bindiIds[index]);
        stickerViewk.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentViewwk);
                frameLayout1.removeView(mCurrentViewwk);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                if (mCurrentVieww != null) {
                    mCurrentVieww.setInEdit(false);
                }
                mCurrentViewwk.setInEdit(false);
                mCurrentViewwk = stickerView;
                mCurrentViewwk.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerViewmy = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerViewmy);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViews.add(stickerViewk);
        setCurrentEditk(stickerViewk);
        frameLayout1.addView(stickerViewk, params);

    }

    /**
     * Same size and x as getEyeLocation, but y comes from the left eye's point 1. Example: width
     * 200 gives height 100, so eyeIndexY is point 1's y minus 50.
     */
    private void getBindiLocation() {
        paddingView = 120;
        float eyeX = (pointLeftEye.get(3).getPosition().x + pointRightEye.get(0).getPosition().x) / 2;
        stickHeight = (int) (pointLeftEye.get(2).getPosition().y - pointLeftEye.get(1).getPosition().y);
        stickWidth = (int) (pointRightSlim.get(1).getPosition().x - pointLeftSlim.get(1).getPosition().x);
        stickHeight = stickWidth / 2;
        eyeIndexX = (int) (eyeX - stickHeight);
        eyeIndexY = (int) (pointLeftEye.get(1).getPosition().y - stickHeight / 2);
    }

    /**
     * Example: left slim point 0 at y=400 and point 1 at y=300 give stickHeight 100 and stickWidth
     * 71. The left x is point 1's x minus 35, and the left y is 300 minus 28.57, cut to 271. The
     * right side uses integer 100/3, so its y is 300 minus 33, which is 267.
     */
    private void getEarLocation() {
        paddingView = 120;
        stickHeight = (int) (pointLeftSlim.get(0).getPosition().y - pointLeftSlim.get(1).getPosition().y);
        stickWidth = (int) (0.7142857f * stickHeight);
        earPositionLeftX = (int) (pointLeftSlim.get(1).getPosition().x - stickWidth / 2);
        earPositionLeftY = (int) ((int) pointLeftSlim.get(1).getPosition().y - stickHeight / 3.5f);
        earPositionRightX = (int) (pointRightSlim.get(1).getPosition().x - stickWidth / 2);
        earPositionRightY = (int) pointRightSlim.get(1).getPosition().y - stickHeight / 3;
    }

    /**
     * Example: slim x values 100 and 300 give stickWidth 200 and stickHeight 280. eyeIndexX is the
     * left slim x of 100, and eyeIndexY is that point's y plus 112.
     */
    private void getNecklaceLocation() {
        paddingView = 120;
        stickWidth = (int) (pointRightSlim.get(1).getPosition().x - pointLeftSlim.get(1).getPosition().x);
        stickHeight = (stickWidth * 7) / 5;
        eyeIndexX = (int) (pointLeftSlim.get(1).getPosition().x);
        eyeIndexY = (int) ((int) pointLeftSlim.get(1).getPosition().y + stickHeight / 2.5f);
    }

    /**
     * The overlay is a square twice the face width, centred on the face. Example: a face rect at
     * left 100, top 200, size 150×180 gives stickWidth 300, eyeIndexX 25 and eyeIndexY 200 minus
     * 120, which is 80. Padding is 0 for this case only.
     */
    private void gethairLocation() {
        paddingView = 0;
        stickWidth = (int) (mainRects.width() * 2f);
        stickHeight = stickWidth;
        eyeIndexX = mainRects.left + mainRects.width() / 2 - stickWidth / 2;
        eyeIndexY = (int) (mainRects.top - mainRects.height() / 1.5f);
    }

    /**
     * Example: a face 200 wide gives stickWidth 240 and stickHeight 240*17/40 = 102. eyeIndexX is
     * left minus 30 and eyeIndexY is top minus 102, so the band sits right above the face rect.
     */
    private void gethairbandLocation() {
        paddingView = 120;
        stickWidth = (int) (mainRects.width() * 1.2f);
        stickHeight = stickWidth;
        stickHeight = (stickHeight * 17) / 40;
        eyeIndexX = (int) (mainRects.left - stickWidth / 8f);
        eyeIndexY = (int) (mainRects.top - stickHeight);

    }

    /**
     * Shared by showToast so that a new message replaces the one on screen.
     */
    private static Toast toast;
    /**
     * Set true only after a hair pattern overlay is placed. The hair color button refuses to open
     * the palette until then, so a tint always has a myBitmap and a stickerImageView to work on.
     */
    Boolean boolSelectHair;

    /**
     * Calls disableAll on each StickerImageView child. The thumbnail-strip stickers are other
     * classes and are skipped.
     */
    public void disableall() {
        for (int ii = 0; ii < frameLayout1.getChildCount(); ++ii) {
            if (frameLayout1.getChildAt(ii) instanceof StickerImageView) {
                ((StickerImageView) frameLayout1.getChildAt(ii)).disableAll();
            }
        }
    }

    /**
     * Calls removeSticker on each StickerImageView child found by index. Strip stickers are left
     * in place.
     */
    public void removeSticker() {
        for (int ii = 0; ii < frameLayout1.getChildCount(); ++ii) {
            if (frameLayout1.getChildAt(ii) instanceof StickerImageView) {
                ((StickerImageView) frameLayout1.getChildAt(ii)).removeSticker();
            }
        }
    }


    /**
     * Draws the drawable stretched to exactly the requested size. Bitmap.createBitmap throws if
     * either size is zero or negative, which happens when the landmark spans behind it are not
     * positive.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }


    /**
     * Path of the landmark model in the files directory, set by doInBackground before
     * copyDatToFilesDir reads it.
     */
    String strFilePath;

    // Copies the face landmark model from raw resources to strFilePath.
    private void copyDatToFilesDir() {
        InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(strFilePath);

            // Copies in 4 KiB chunks. read returns -1 at the end of the stream, which stops the
            // loop.
            byte[] buffer = new byte[4 * 1024];

            int read;
            while ((read = in.read(buffer)) > 0) {
                outStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A part-copied model would pass the exists() check on later launches.
            new File(strFilePath).delete();
        } finally {
            // The stream and the file are closed separately, so a failure closing one does not
            // stop the other from closing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Cancels any toast still showing before showing the new one. The toast is built with the
     * application context, so keeping it in a static field does not keep this activity alive.
     */
    private void showToast(String message) {
        if (Act_MakeUp.toast != null) {
            Act_MakeUp.toast.cancel();
        }
        Act_MakeUp.toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        Act_MakeUp.toast.show();
    }

    /**
     * Every case runs inside one try. An exception from any of them, for example from landmark
     * lists that are still empty, ends in the "Could not find face" toast.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // Tapping the bare frame takes both current strip stickers out of edit mode.
                case R.id.frameMakeUpBitmap:

                    onTouch.removeBorder();
                    onTouchd.removeBorder();

                    break;

                // Category case: shows the bindi strip and view8 and hides the other seven strips
                // and indicators. The other category cases follow the same pattern with their own
                // strip and indicator.
                case R.id.linMakeUpBindi:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.VISIBLE);
                    bindi.setVisibility(View.VISIBLE);

                    necklace.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);
                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);
                    EyeBrow.setVisibility(View.GONE);
                    break;

                case R.id.linMakeUpEyeBrow:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.VISIBLE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    // The eyebrow category also hides the hair pattern panel and puts the bottom
                    // list back into placement mode with eye geometry.
                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;

                    EyeBrow.setVisibility(View.VISIBLE);
                    hairBand.setVisibility(View.GONE);

                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;

                // Switches the bottom list to hair styles. The adapter shows Global.hairThumb
                // while taps index Global.hairStyle, so both arrays must list the same styles in
                // the same order.
                case R.id.linMakeUpHair1:
                    boolHairPatterns = true;
                    boolHairPattern = true;

                    stickerArray = Global.hairStyle;
                    stickAdapter = new StickersAdapter(myContex, Global.hairThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    break;

                // Cancels the bottom panel: removes the overlays, clears hair mode and frees the
                // overlay bitmap, so a later tint cannot reach a recycled bitmap.
                case R.id.linMakeUpClose:
                    boolHairPatterns = false;
                    boolSelectHair = false;
                    removeSticker();
                    removeSticker();

                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);

                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }

                    break;

                case R.id.linMakeUpDone:

                    // Takes the strip stickers out of edit mode before the frame is captured.
                    onTouch.removeBorder();
                    onTouchd.removeBorder();
                    boolSelectHair = false;
                    boolHairPatterns = false;

                    // The composite is flattened and written on every tap, even while
                    // boolDoneClick blocks a second editor launch.
                    saveSticker();
                    String strFilePath = saveBitmap();

                    // Debounce: the first tap saves and opens the editor, and boolDoneClick blocks
                    // repeat opens for 1000 ms until DoneClickReset resets it.
                    if (!boolDoneClick) {
                        boolDoneClick = true;
                        v.postDelayed(new DoneClickReset(), 1000);
                        openFinalEditor(strFilePath);

                        // The editor receives only the file path, so the overlay bitmap can be
                        // freed as soon as it has been started.
                        if (myBitmap != null) {
                            myBitmap.recycle();
                            myBitmap = null;
                        }

                    }
                    break;

                // Opens the palette only after a hair pattern overlay exists. Clearing
                // boolHairPattern makes the next bottom-list tap tint instead of placing.
                case R.id.linMakeUpHairColor:
                    if (boolSelectHair) {
                        boolHairPattern = false;

                        // Positions in this adapter index BeautyHelper.colorPaletteHairColor, the
                        // same array the tint branch reads.
                        colorAdapters = new ColorAdapter(myContex, BeautyHelper.colorPaletteHairColor, false);
                        stickerRecycle.setAdapter(colorAdapters);
                    } else {
                        showToast("select hair pattern first");
                    }
                    break;

                case R.id.linMakeUpGoggles:
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    stickerHoriZontalView.setVisibility(View.VISIBLE);
                    hairBand.setVisibility(View.GONE);

                    EyeBrow.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;

                case R.id.linMakeUpHairFashion:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.VISIBLE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    hair.setVisibility(View.VISIBLE);

                    earRing.setVisibility(View.GONE);

                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);

                    EyeBrow.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;
                case R.id.linMakeUpHairCrown:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.VISIBLE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    crown.setVisibility(View.VISIBLE);

                    hair.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);

                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);

                    EyeBrow.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;
                case R.id.linMakeUpNecklace:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.VISIBLE);
                    view8.setVisibility(View.GONE);

                    necklace.setVisibility(View.VISIBLE);

                    crown.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);

                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);

                    EyeBrow.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;
                case R.id.linMakeupHairRing:
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    hairBand.setVisibility(View.VISIBLE);
                    stickerHoriZontalView.setVisibility(View.GONE);
                    EyeBrow.setVisibility(View.GONE);
                    earRing.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);

                    break;

                // The panel's Done flattens the overlays into the photo but stays on this screen,
                // unlike the main Done.
                case R.id.linMakeUpDone1:
                    boolHairPatterns = false;
                    boolSelectHair = false;

                    saveSticker();

                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);

                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }

                    break;

                case R.id.linMakeUpEaring:

                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    view4.setVisibility(View.VISIBLE);
                    view5.setVisibility(View.GONE);
                    view6.setVisibility(View.GONE);
                    view7.setVisibility(View.GONE);
                    view8.setVisibility(View.GONE);

                    earRing.setVisibility(View.VISIBLE);

                    stickerHoriZontalView.setVisibility(View.GONE);
                    hairBand.setVisibility(View.GONE);

                    EyeBrow.setVisibility(View.GONE);
                    hair.setVisibility(View.GONE);
                    crown.setVisibility(View.GONE);
                    necklace.setVisibility(View.GONE);
                    bindi.setVisibility(View.GONE);
                    break;

                // Hides the panel without removing overlays or freeing the bitmap.
                case R.id.relMakeUpCloseDone:
                    boolHairPatterns = false;
                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown inside onClick lands here, whatever its cause.
            showToast("Could not find face...");
            showToast("Could not find face...");
        }
    }

    /**
     * Debounce flag for the main Done button, cleared by DoneClickReset.
     */
    private boolean boolDoneClick = false;

    /**
     * Posted with postDelayed, so it runs on the main thread, where onClick reads the flag.
     */
    class DoneClickReset implements Runnable {
        @Override
        public void run() {
            boolDoneClick = false;
        }
    }

    /**
     * Listener on the outer layout that calls disableall on the placed overlays.
     */
    class ClassDisableAll implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            disableall();
        }

    }

    /**
     * Handles bottom-list taps. It runs outside onClick's try block, so exceptions thrown here are
     * not turned into the toast.
     */
    class ClassClick implements RecyclerItemClickListener.OnItemClickListener {

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Chooses between eyebrow pairs, ear pairs, or a single hair or eye overlay, in that order
         * of priority, then either places a new overlay or tints the current one.
         */
        public void onItemClick(View view, int position) {

            // Old overlays are removed first, so each tap replaces the previous pair instead of
            // adding to it.
            if (boolEyeBrowSelect) {

                boolSelectHair = false;

                removeSticker();
                removeSticker();

                // getEyebroLocation gives the size and both positions.
                getEyebroLocation();
                // Both brows share one bitmap, sized by getEyebroLocation.
                myBitmap = convertToBitmap(getResources().getDrawable(
                        stickerArray[position]), stickWidth, stickHeight);

                StickerImageView stickerImages = new StickerImageView(
                        myContex, eyeBrowIndexX, eyeBrowIndexY, myBitmap, paddingView);

                frameLayout1.addView(stickerImages);
                stickerImages.setImageBitmap(myBitmap);

                boolEyeSelect = true;

                // The second brow uses the right-hand x and the shared y from getEyebroLocation.
                StickerImageView stickerImages2 = new StickerImageView(
                        myContex, eyeBrowIndexX1, eyeBrowIndexY1, myBitmap, paddingView);
                stickerImages2.setImageBitmap(myBitmap);
                frameLayout1.addView(stickerImages2);

            } else if (boolEarRingSelect) {

                // Ear placement also ends hair mode, so the hair color button is refused until a
                // new hair pattern is placed.
                boolSelectHair = false;
                removeSticker();
                removeSticker();

                // One bitmap, sized by getEarLocation, is shared by the left and right overlays.
                getEarLocation();
                myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWidth, stickHeight);

                StickerImageView stickerImages = new StickerImageView(myContex, earPositionLeftX,
                        earPositionLeftY, myBitmap, paddingView);
                StickerImageView stickerImages1 = new StickerImageView(myContex, earPositionRightX,
                        earPositionRightY, myBitmap, paddingView);

                stickerImages.setImageBitmap(myBitmap);
                stickerImages1.setImageBitmap(myBitmap);

                frameLayout1.addView(stickerImages);
                frameLayout1.addView(stickerImages1);

            } else {
                // Placement mode: hair geometry with boolSelectHair set, or eye geometry with it
                // cleared, so only a hair placement unlocks the color button.
                if (boolHairPattern) {
                    if (boolHairPatterns) {
                        boolSelectHair = true;
                        gethairLocation();
                    } else {
                        boolSelectHair = false;
                        getEyeLocation();
                    }

                    // Replaces myBitmap with the new untinted image. Later tints start from this
                    // one.
                    myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWidth, stickHeight);
                    stickerImageView = new StickerImageView(myContex, eyeIndexX, eyeIndexY, myBitmap, paddingView);
                    stickerImageView.setImageBitmap(myBitmap);

                    // Runs before the new overlay is added below, so only the overlays already in
                    // the frame are affected.
                    disableall();
                } else {
                    // Tint the current hair sticker with the chosen palette color.
                    Bitmap bitmap1 = Bitmap.createBitmap(myBitmap, 0, 0, stickerImageView.getImageBitmap().getWidth() - 1,
                            stickerImageView.getImageBitmap().getHeight() - 1);
                    // The cut-out is taken from myBitmap, the untinted image, so each palette pick
                    // tints the original rather than an earlier tint.
                    Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);

                    Paint paint = new Paint();
                    // The filter scales each channel by the palette color's channel over 255, and
                    // the add value 1 adds 1 to blue only. Example: a white pixel with palette
                    // 0xFF8000 becomes red 255, green 128, blue 1.
                    paint.setColorFilter(new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1));

                    // The view gets bmOverlay before the canvas draws into it. It is the same
                    // bitmap object, so the drawn pixels show once the view redraws.
                    stickerImageView.setImageBitmap(bmOverlay);

                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(bitmap1, 0, 0, paint);
                }

                // Clears the old overlays before the current one is added back.
                removeSticker();

                frameLayout1.addView(stickerImageView);
            }

        }

    }

    /**
     * Leaves this screen and also starts Act_Option, which the back icon at the top does not do.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Act_Option.class));
    }

}
