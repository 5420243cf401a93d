/*
 * Runs a photo editing screen. The picture named by the "imagePath" intent extra is decoded into
 * the shared Glob.bitmap and shown in display_image inside the main_frm frame. Preset filters,
 * view effects, flips and rotations change it, and emoji and text stickers are stacked over it as
 * child views of main_frm. onCreate must build stickerIDs before the gallery reads it, and must
 * decode Glob.bitmap before bind shows it. Saving draws the whole frame, trims its transparent
 * edge, writes a JPEG and opens the share screen, plus an InMobi interstitial when one is ready.
 */
package com.beltavex.name.Filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.beltavex.name.Filter.Adapter.StickerAdapter;
import com.beltavex.name.Filter.TextDemo_New.Act_TextEffect;
import com.beltavex.name.Filter.TextDemo_New.OnTouch;
import com.beltavex.name.Filter.TextDemo_New.StickerView;
import com.beltavex.name.Filter.subfile.Effects;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.martin.ads.omoshiroilib.filtercommom;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ShareActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.model.FrameModel;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.EffectAdapter2;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.BubbleTextView;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.HorizontalListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every toolbar button and effect thumbnail, so onClick dispatches
 * on the view id. It keeps two separate edit states for the two sticker view types it places over
 * main_frm.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {
    private int angle = 0;
    /**
     * flagForFlip tracks mirroring about the vertical axis and flagForFlip2 about the horizontal
     * axis. Both start true, meaning the next tap of their button turns the image 180 degrees.
     */
    private boolean flagForFlip = true, flagForFlip2 = true;
    FrameLayout main_frm;

    /**
     * Holds stickers in the order they were added; onTop moves a sticker to the end of this list.
     * The delete handlers remove a sticker from both this list and main_frm.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Holds the TextDemo_New StickerView in edit. It is tracked apart from mCurrentVieww, which
     * holds the photoeditor StickerView type, and each type's setCurrentEdit updates only its own
     * field.
     */
    private StickerView mCurrentView;
    LinearLayout effect,text, crop, stricker, rotate_left, rotate_right, image_flip, image_flip2;
    private String label;
    ImageView display_image;
    private HorizontalListView hlv_effect;
    LinearLayout ll_stickerlist, effect_list;
    private LayoutInflater stickerInflater;
    GridView hl_stickerlist;
    ImageView save;
    private Uri tempuri;
    private StickerAdapter stickerAdaptr;
    ArrayList<Integer> stikerlist2;
    private Integer stickerId;

    HorizontalScrollView stickerHorizontalView;
    /**
     * Drawable ids for the horizontal sticker gallery, filled by StickerData. Index k in this
     * array is the index that gallery item passes to addStickerView.
     */
    private int[] stickerIDs;
    ImageView ef_original,iv_back_filter;
    ImageView ef1, ef2, ef3, ef4, ef5, ef6, ef7, ef8, ef9, ef10, ef11, ef12, ef13, ef14, ef15, ef16,
            ef17, ef18, ef19, ef20, ef21, ef22;
    /**
     * Last tapped position in the preset filter list; here it is only written to the log.
     */
    private int effextpos;
    File tempfilepath;
    private String imagePath;
    LinearLayout StickerGallery;
    int position;

    ArrayList<FrameModel> effectList;
    private EffectAdapter2 effectAdapter;
    /**
     * Last preset filter chosen in the list. Tapping position 0 leaves it unchanged, and the
     * original-image branch of the delayed runnable never reads it.
     */
    private Filter filterr;
    /**
     * Mutable ARGB_8888 copy of Glob.bitmap that the preset filter processes. A fresh copy is made
     * on every tap.
     */
    private Bitmap filteredImage;
    CardView llProgress;
    Bitmap bit;
    View view1,view2,view3,view4,view5;

    mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView mCurrentVieww;
    private File filterfile;
    private Bitmap freecrop;





    /**
     * Both flags are static, so they outlive this activity instance. save_filter is set on the
     * save button and thirdfb in create_Save_Image1, and this class never sets either back to
     * false.
     */
    static public boolean save_filter = false;
    static public boolean thirdfb = false;


    /**
     * Builds the 25 gallery drawable ids. stickerView loops over this array, so onCreate must call
     * this first, or the loop fails on a null array.
     */
    private void StickerData() {
        stickerIDs = new int[]{
                R.drawable.e_1, R.drawable.e_2, R.drawable.e_3, R.drawable.e_4,
                R.drawable.e_5, R.drawable.e_6, R.drawable.e_7, R.drawable.e_8,
                R.drawable.e_9, R.drawable.e_10, R.drawable.e_11, R.drawable.e_12
                , R.drawable.e_13, R.drawable.e_14, R.drawable.e_15, R.drawable.e_16, R.drawable.e_17
                , R.drawable.e_18, R.drawable.e_19, R.drawable.e_20, R.drawable.e_21, R.drawable.e_22
                , R.drawable.e_23, R.drawable.e_24, R.drawable.e_25,
        };
    }

    /**
     * Starts the InMobi SDK, whose callback arrives later, then loads the picture and builds the
     * UI. Glob.bitmap is decoded before bind because bind puts it into display_image. If the extra
     * is missing or the file cannot be decoded, decodeFile returns null and the image view stays
     * empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);


        // For Inmobi Intrestitial Start
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Consent object passed to InMobiSdk.init with gdpr_consent_available set to false. A
        // JSONException from put is only printed, which leaves the object empty.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // The interstitial is created only in the success branch. If init fails,
        // mInterstitialAdInMobi stays null and showInMobiIntrestitial skips the ad.
        InMobiSdk.init(FilterActivity.this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null == error) {
                    Log.d("InMobiSDK", "InMobi SDK Initialization Success");
                    initInMobiInterstitial();
                } else {
                    Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                }
            }
        });

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imagePath = getIntent().getStringExtra("imagePath");

        // For Inmobi Intrestitial End

// for render image
        Glob.bitmap = BitmapFactory.decodeFile(imagePath);


        // This inflater is reused by stickerView to inflate one gallery item per sticker id.
        stickerInflater = LayoutInflater.from(FilterActivity.this);
        // Wires the 23 effect thumbnails first; bind then wires the toolbar, the indicator strips
        // and the preset filter list.
        bindEffectIcon();
        bind();

        StickerData();
        stickerView();

    }



    /**
     * Inflates one gallery_item per id in stickerIDs into the id_sticker container, so the 25 ids
     * give 25 tappable icons. Tapping the fourth icon, for example, calls addStickerView(3), which
     * places stickerIDs[3], that is R.drawable.e_4.
     */
    private void stickerView() {
        StickerGallery = findViewById(R.id.id_sticker);


        for (int k = 0; k < stickerIDs.length; ++k) {
            // The loop variable is copied into a per-pass local because the anonymous click
            // listener can only capture effectively final locals. Each icon therefore keeps its
            // own index.
            int stickerIndex = k;
            // attachToRoot is false, so this returns the item itself; the item is added to
            // StickerGallery explicitly at the end of the loop pass.
            View item_layout = stickerInflater.inflate(R.layout.gallery_item, StickerGallery ,false);

            ImageView imageIcon = item_layout.findViewById(R.id.stickerImageView);
            imageIcon.setImageResource(stickerIDs[k]);

            imageIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("sttttt", "====="+ stickerIndex);

                    addStickerView(stickerIndex);
                }
            });

            TextView infoText = item_layout.findViewById(R.id.id_index_gallery_item_text);
            // Labels each item with its loop index, for example "info 0" for the first.
            infoText.setText("info " + k);

            StickerGallery.addView(item_layout);
        }
    }
    /**
     * Places gallery sticker i full-size over main_frm and makes it the one in edit; the new view
     * is also stored in the stickerView field. The delete callback removes mCurrentVieww, the
     * sticker currently in edit, from mViews and from the frame.
     */
    private void addStickerView(int i) {
        mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView sticker = stickerView = new mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView(FilterActivity.this);
        sticker.setImageResource(stickerIDs[i]);
        sticker.setOperationListener(new mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentVieww);
                main_frm.removeView(mCurrentVieww);
            }

            @Override
            public void onEdit(mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView) {
                // Only one item shows as in edit. Any text view and the previous sticker are
                // cleared before the tapped sticker is marked. mCurrentVieww is non-null here
                // because setCurrentEdit ran when the sticker was added.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView) {
                // Moves the sticker to the end of mViews. When it is already last, for example
                // index 2 of 3, the method returns without changes.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerTemp = (mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The list entry and the edit state are set before the view is attached, so the sticker is
        // already marked as in edit when it first appears.
        mViews.add(sticker);
        setCurrentEdit(sticker);
        main_frm.addView(sticker,lp);

    }


    private mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView;

    private BubbleTextView mCurrentEditTextView;
    /**
     * Clears the edit state of the previous photoeditor sticker and of any text view, then makes
     * stickerView1 current. The method dereferences stickerView1, so the argument must not be
     * null.
     */
    private void setCurrentEdit(mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView1) {
        if (mCurrentVieww != null) {
            mCurrentVieww.setInEdit(false);

        }

        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentVieww = stickerView1;
        mCurrentVieww.setInEdit(true);

    }

    /**
     * Turns off edit mode on the current photoeditor sticker, if any. Toolbar actions and touches
     * on main_frm call it, and save calls it before the frame is drawn for the capture.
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
     * Looks up the toolbar buttons, the indicator strips view1 to view5, the preset list and the
     * image view, and registers this activity as their click listener. It reads Glob.bitmap, so
     * onCreate must decode that first.
     */
    private void bind() {


        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        main_frm = findViewById(R.id.main_frm);
        // Returning false leaves the touch unconsumed, so main_frm's own touch handling still runs
        // after the border is cleared.
        main_frm.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouch.removeBorder();
                return false;
            }
        });


        llProgress = findViewById(R.id.llProgress);
        hlv_effect = findViewById(R.id.hlv_effect);
        stickerHorizontalView = findViewById(R.id.stickerHoriZontalView);
        display_image = findViewById(R.id.display_image);

        display_image.setImageBitmap(Glob.bitmap);

        ll_stickerlist = findViewById(R.id.ll_stickerlist);
        hl_stickerlist = findViewById(R.id.hl_stickerlist);
        effect_list = findViewById(R.id.effect_list);
        iv_back_filter = findViewById(R.id.iv_back_filter);
        iv_back_filter.setOnClickListener(this);
        effect = findViewById(R.id.effect);
        effect.setOnClickListener(this);
        text = findViewById(R.id.text);
        text.setOnClickListener(this);
        crop = findViewById(R.id.crop);
        crop.setOnClickListener(this);

        stricker = findViewById(R.id.stricker);
        stricker.setOnClickListener(this);
        rotate_left = findViewById(R.id.rotate_left);
        rotate_left.setOnClickListener(this);
        rotate_right = findViewById(R.id.rotate_right);
        rotate_right.setOnClickListener(this);
        image_flip = findViewById(R.id.image_flip);
        image_flip.setOnClickListener(this);

        image_flip2 = findViewById(R.id.image_flip2);

        image_flip2.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        // Seventeen entries share one thumbnail. The adapter position, 0 to 16, is what picks the
        // filter in the switch below, so a new entry needs a matching case.
        effectList=new ArrayList<>();
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));
        effectList.add(new FrameModel(R.mipmap.theme_thumb));

        effectAdapter=new EffectAdapter2(this,effectList);
        hlv_effect.setAdapter(effectAdapter);

        //----------------------click on the effect----------------------------------------------------------------------------



        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Shows the progress card and highlights the tapped thumbnail right away; the
                // filtering is posted to run one second later.
                llProgress.setVisibility(View.VISIBLE);
                effectAdapter.setSelectedItem(position);
                effectAdapter.notifyDataSetChanged();
                effextpos=position;
                switch (position){

                    // Position 0 only raises setOriginalImage; filterr keeps whatever it held
                    // before.
                    case 0:
                     setOriginalImage=true;
                    Log.i("", "onItemClick: "+effextpos);

                        break;


                    case 1:
                        filterr= FilterPack.getBlueMessFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;


                    case 2:
                        filterr= FilterPack.getAweStruckVibeFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 3:
                        filterr= FilterPack.getLimeStutterFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 4:
                        filterr= FilterPack.getNightWhisperFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 5:
                        filterr= FilterPack.getAmazonFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 6:
                        filterr= FilterPack.getAdeleFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 7:
                        filterr= FilterPack.getCruzFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 8:
                        filterr= FilterPack.getMetropolis(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 9:
                        filterr= FilterPack.getAudreyFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 10:
                        filterr= FilterPack.getRiseFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 11:
                        filterr= FilterPack.getMarsFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 12:
                        filterr= FilterPack.getAprilFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 13:
                        filterr= FilterPack.getHaanFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 14:
                        filterr= FilterPack.getOldManFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 15:
                        filterr= FilterPack.getClarendon(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;

                    case 16:
                        filterr= FilterPack.getStarLitFilter(getApplicationContext());
                        Log.i("", "onItemClick: "+effextpos);

                        break;


                }
                // Handler() binds to the looper of the thread that creates it, here the UI thread.
                // The runnable therefore runs there 1000 ms later and may touch views, and the
                // filter is processed on that thread as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The original-image branch shows Glob.bitmap untouched and lowers the
                        // flag, so the next tap filters again.
                        if (setOriginalImage) {
                            display_image.setImageBitmap(Glob.bitmap);
                            setOriginalImage = false;
                        }
                        else {
                            try {
                                // Each filter works on a fresh copy of Glob.bitmap, so filters
                                // never stack. Choosing position 3 after position 1 shows filter 3
                                // applied to the original, not to filter 1's output. If
                                // Glob.bitmap is null, copy throws, and the catch shows a toast.
                                filteredImage =Glob.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                display_image.setImageBitmap(filterr.processFilter(filteredImage));
                            } catch (Exception e) {
                                Toast.makeText(FilterActivity.this, "Filter could not be applied", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs on both branches, so the progress card is hidden after every tap.
                        llProgress.setVisibility(View.GONE);

                    }
                }, 1000);


            }
        });


    }
    /*
     * Handles the edit bar (filter / text / sticker / flip / rotate / save / back)
     * and the effect thumbnails.
     */
    @Override
    public void onClick(View v) {

        // Each toolbar case makes exactly one of view1 to view5 visible as the active marker and
        // hides the other four. The thumbnail cases leave the markers alone and pass display_image
        // to an Effects method.
        switch (v.getId()) {

            case R.id.effect:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);

                onTouch.removeBorder();
                stickerHorizontalView.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.VISIBLE);
                ll_stickerlist.setVisibility(View.GONE);

                break;
            case R.id.text:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);

                onTouch.removeBorder();
                stickerHorizontalView.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);
                ll_stickerlist.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                // Opens the text editor with request code 200. onActivityResult adds the returned
                // text as a sticker only when the result is RESULT_OK.
                Intent i  = new Intent(this,Act_TextEffect.class);
                startActivityForResult(i, 200);

                break;

            case R.id.image_flip:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);

                stickerHorizontalView.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);

                // Toggles mirroring about the vertical axis. From the start (flag true), a tap
                // sets rotationY to 180 and the next sets 360, which looks the same as 0. The view
                // turns, not the bitmap, so Glob.bitmap is never flipped, while the frame capture
                // on save draws the flip.
                if (!flagForFlip) {
                    display_image.setRotationY(360);
                    flagForFlip = true;
                } else {
                    display_image.setRotationY(180);
                    flagForFlip = false;
                }
                break;

            case R.id.image_flip2:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.VISIBLE);

                stickerHorizontalView.setVisibility(View.GONE);
                hlv_effect.setVisibility(View.GONE);

                // Same toggle about the horizontal axis, using rotationX: 180 on the first tap,
                // 360 on the second.
                if (!flagForFlip2) {
                    display_image.setRotationX(360);
                    flagForFlip2 = true;
                } else {
                    display_image.setRotationX(180);
                    flagForFlip2 = false;
                }
                break;

            case R.id.stricker:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);

                onTouch.removeBorder();
               hlv_effect.setVisibility(View.GONE);
                stickerHorizontalView.setVisibility(View.VISIBLE);
                effect_list.setVisibility(View.GONE);

                break;

            // Each thumbnail case passes display_image to the same Effects method that
            // bindEffectIcon used to style that thumbnail.
            case R.id.ef_original:
                Effects.applyEffectNone(display_image);
                break;
            case R.id.ef1:
                Effects.applyEffect1(display_image);
                break;
            case R.id.ef2:
                Effects.applyEffect2(display_image);
                break;
            case R.id.ef3:
                Effects.applyEffect3(display_image);
                break;
            case R.id.ef4:
                Effects.applyEffect4(display_image);
                break;
            case R.id.ef5:
                Effects.applyEffect5(display_image);
                break;
            case R.id.ef6:
                Effects.applyEffect6(display_image);
                break;
            case R.id.ef7:
                Effects.applyEffect7(display_image);
                break;
            case R.id.ef8:
                Effects.applyEffect8(display_image);
                break;
            case R.id.ef9:
                Effects.applyEffect9(display_image);
                break;
            case R.id.ef10:
                Effects.applyEffect10(display_image);
                break;
            case R.id.ef11:
                Effects.applyEffect11(display_image);
                break;
            case R.id.ef12:
                Effects.applyEffect12(display_image);
                break;
            case R.id.ef13:
                Effects.applyEffect13(display_image);
                break;
            case R.id.ef14:
                Effects.applyEffect14(display_image);
                break;
            case R.id.ef15:
                Effects.applyEffect15(display_image);
                break;
            case R.id.ef16:
                Effects.applyEffect16(display_image);
                break;
            case R.id.ef17:
                Effects.applyEffect17(display_image);
                break;
            case R.id.ef18:
                Effects.applyEffect18(display_image);
                break;
            case R.id.ef19:
                Effects.applyEffect19(display_image);
                break;
            case R.id.ef20:
                Effects.applyEffect20(display_image);
                break;
            case R.id.ef21:
                Effects.applyEffect21(display_image);
                break;
            case R.id.ef22:
                Effects.applyEffect22(display_image);
                break;

            case R.id.rotate_right:
                ll_stickerlist.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                onTouch.removeBorder();
                // Removes any touch listener from the image before turning it. The turn adds 90
                // degrees to the view's current rotation, so four taps from 0 reach 360, and the
                // value keeps growing rather than wrapping.
                display_image.setOnTouchListener(null);
                display_image.setRotation(display_image.getRotation() + 90);
                break;

            case R.id.rotate_left:
                ll_stickerlist.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                display_image.setOnTouchListener(null);
                // Subtracts 90 degrees, so one right tap followed by one left tap returns the
                // rotation to 0.
                display_image.setRotation(display_image.getRotation() - 90);


                break;
            case R.id.save:
                // Clears the sticker edit state and hides the lists before create_Save_Image1
                // draws main_frm, so the capture is taken with no sticker in edit.
                save_filter = true;

                onTouch.removeBorder();
                effect_list.setVisibility(View.GONE);
                ll_stickerlist.setVisibility(View.GONE);
                create_Save_Image1();

                break;

            case R.id.iv_back_filter:
                onTouch.removeBorder();
                ll_stickerlist.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                // Closes the screen without saving; Glob.bitmap keeps whatever it last held.
                finish();

                break;

        }
    }

    /**
     * The frame is captured and written to storage before the share screen opens, so
     * Glob.finalBitmap and Glob.shareuri are set when that screen starts; a failed write opens no
     * share screen. The interstitial is only shown if it has already loaded.
     */
    private void create_Save_Image1() {
        thirdfb=true;
        // The capture is the whole frame trimmed to its non-transparent pixels. A fully
        // transparent frame yields null, compress then throws inside saveImagenew's try, and no
        // share screen opens.
        Glob.finalBitmap = getbitmap(main_frm);
        saveImagenew(Glob.finalBitmap);
        if (Glob.shareuri != null) {
            startActivity(new Intent(FilterActivity.this, S_ShareActivity.class));
        }
        showInMobiIntrestitial();
    }

    /**
     * Assigned only by initInMobiInterstitial after a successful SDK init, so it is null until
     * then.
     */
    private InMobiInterstitial mInterstitialAdInMobi;

    /**
     * Builds the interstitial with an event listener and starts the first load. The listener only
     * logs, except onAdDismissed, which starts another load.
     */
    private void initInMobiInterstitial() {
        // placeholder placement id
        mInterstitialAdInMobi = new InMobiInterstitial(FilterActivity.this, 0L, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful with bid " + info.getBid());
                if (!ad.isReady()) {
                    Log.d("InMobi_Interstitial_Ad", "onAdLoadSuccessful inMobiInterstitial not ready");
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobi, InMobiAdRequestStatus status) {
                Log.d("InMobi_Interstitial_Ad", "Unable to load interstitial ad (error message: " + status.getMessage());
            }

            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobi, AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdFetchSuccessful with bid " + info.getBid());
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobi, Map<Object, Object> rewards) {
                Log.d("InMobi_Interstitial_Ad", "onAdClicked " + rewards.size());
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobi) {
                Log.d("InMobi_Interstitial_Ad", "onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobi, AdMetaInfo info) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobi) {
                Log.d("InMobi_Interstitial_Ad", "onAdDisplayFailed");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobi) {
                Log.d("InMobi_Interstitial_Ad", "onAdDismissed");
                // Loads again right away, so a later save can find an ad to show.
                mInterstitialAdInMobi.load();

            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobi) {
                Log.d("InMobi_Interstitial_Ad", "onUserWillLeaveApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobi, Map<Object, Object> rewards) {
                Log.d("InMobi_Interstitial_Ad", "onRewardsUnlocked " + rewards);
            }
        });

        mInterstitialAdInMobi.load();
    }

    private void showInMobiIntrestitial() {
        // show is called only when the ad object exists and reports ready; otherwise the save goes
        // on with no ad.
        if (mInterstitialAdInMobi != null && mInterstitialAdInMobi.isReady()) {
            mInterstitialAdInMobi.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Writes imgBitmap as a quality-100 JPEG into Glob.Edit_Folder_name under external storage,
     * named with the pattern yyyyMMdd_HHmmss plus ".jpeg". Two saves within the same second get
     * the same name, so the later one overwrites the earlier file. After a good write, the media
     * scanner is asked to index the file.
     */
    private void saveImagenew(Bitmap imgBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        final File root = Environment.getExternalStorageDirectory();
        final File dir = new File(root.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // If the folder cannot be created, the FileOutputStream constructor throws and the catch
        // below clears Glob.shareuri.
        dir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpeg";
        final File file = new File(dir, imageFileName);
        file.renameTo(file);
        // fileUri is only logged; the share screen gets the plain path through Glob.shareuri.
        String fileUri = "file://" + root.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + imageFileName;
        // Glob.shareuri is set before the write is tried, and cleared again when the write fails.
        Glob.shareuri = root.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + imageFileName;
        Log.d("cache uri=", fileUri);

        try {
            FileOutputStream out = new FileOutputStream(file);
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The broadcast asks the media scanner to index the new file so it shows up among the
            // device's media.
            FilterActivity.this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));

        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was written, so there is nothing to share.
            Glob.shareuri = null;
            Toast.makeText(FilterActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the view and all its children into a new ARGB_8888 bitmap of the view's current size,
     * then trims it. The view must already be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap getbitmap(View view) {

        Bitmap bmp = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        bmp = CropBitmapTransparency(bmp);

        return bmp;
    }

    /**
     * Finds the bounding box of all pixels with alpha above 0 and cuts that box out. For a 100 by
     * 80 bitmap whose visible pixels span x 10 to 59 and y 5 to 44, the result starts at (10, 5)
     * and is 50 by 40. Pixels are read one by one with getPixel, so the cost grows with width
     * times height.
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The bounds start inverted, the minimums at the size and the maximums at -1, so the first
        // visible pixel sets all four; if none is found they stay inverted.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the packed ARGB int right by 24 and masking with 255 extracts the alpha
                // byte, 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // Inverted bounds mean no visible pixel was seen, which also covers a 0 by 0 bitmap.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Snapshots main_frm through its drawing cache, saves the snapshot with saveImage, and passes
     * the path to the effect screen through the filtercommom singleton. It then opens
     * EffectActivity with request code 86 and turns the drawing cache off one second later on the
     * UI thread. The view argument is never read.
     */
    public static void saveframe(final FilterActivity context, View view) {
        context.main_frm.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(context.main_frm.getDrawingCache());

        // The path is stored before the activity starts, so it is already set when EffectActivity
        // launches.
        filtercommom.getInstance().path = context.saveImage(bitmap);

        context.startActivityForResult(new Intent(context,EffectActivity.class),86);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.main_frm.setDrawingCacheEnabled(false);

            }
        }, 1000);

    }

       /**
        * Writes to saved_images/temp.jpg, deleting any old file first, so each call replaces the
        * previous snapshot. The path is returned and stored in tempfilepath whether or not the
        * write succeeded.
        */
       private String saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        String fname = "temp.jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        tempfilepath = new File(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Request code 200 comes from the text editor and 86 from the effect screen opened by
     * saveframe. Codes 21 and 51 only show Glob.bitmap in the image view again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    addStickerView1();
                }

                break;
            case 86:


                // Read from the filtercommom singleton whatever the result code, so closing the
                // effect screen without a result also replaces Glob.bitmap with the singleton's
                // bitmap.
                Glob.bitmap = filtercommom.getInstance().bitmap;
                display_image.setImageBitmap(Glob.bitmap);

                break;


               case 21:
                display_image.setImageBitmap(Glob.bitmap);
                break;
            case 51:
                display_image.setImageBitmap(Glob.bitmap);
                break;

        }
    }


    /**
     * Adds the text editor's output, read from the static Act_TextEffect.finalBitmapText, as a
     * full-size sticker over main_frm and makes it current. Its delete callback removes this
     * sticker itself from mViews and the frame.
     */
    public void addStickerView1() {
        final mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView sticker = new mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView(this);
        sticker.setBitmap(Act_TextEffect.finalBitmapText);
        sticker.setOperationListener(new mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                main_frm.removeView(sticker);
            }

            @Override
            public void onEdit(mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView) {
                // This handler assumes a sticker is already being edited; mCurrentVieww is set by
                // setCurrentEdit when the sticker is added.
                mCurrentVieww.setInEdit(false);
                mCurrentVieww = stickerView;
                mCurrentVieww.setInEdit(true);
            }

            @Override
            public void onTop(mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerView) {
                // Moves this sticker to the end of mViews unless it is already last.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView stickerTemp = (mobi.rallerel.beautycamera.selfie.makeup.photoeditor.view.StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // Here the view is attached before the list and edit state are updated. setCurrentEdit
        // then clears the previous sticker's and any text view's edit flags.
        main_frm.addView(sticker, lp);
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }


    /**
     * Overload for the TextDemo_New StickerView type. It swaps the edit state through mCurrentView
     * only and leaves mCurrentVieww unchanged.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Fills the grid hl_stickerlist with the 29 ids from setArraylistForSticker1. Tapping item p
     * adds a TextDemo_New StickerView for stikerlist2.get(p) over main_frm; for example, p = 0
     * gives R.drawable.e_29 because the list runs backwards.
     */
    private void addStickerVew1() {
        setArraylistForSticker1();
        stickerAdaptr = new StickerAdapter(FilterActivity.this, stikerlist2);
        hl_stickerlist.setAdapter(stickerAdaptr);
        hl_stickerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView stickerView = new StickerView(FilterActivity.this);
                stickerId = stikerlist2.get(position);
                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        main_frm.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is set by setCurrentEdit when each sticker is added, so it
                        // is non-null by the time a sticker reports an edit.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mViews.indexOf(stickerView);
                        if (position == mViews.size() - 1) {
                            return;
                        }
                        StickerView stickerTemp = (StickerView) mViews.remove(position);
                        mViews.add(mViews.size(), stickerTemp);
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                main_frm.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            }

            // Same logic as the outer overload, declared on the anonymous listener, so the click
            // handler above resolves to this copy.
            private void setCurrentEdit(StickerView stickerView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }
        });
    }

    /**
     * Builds the 29 grid ids in descending order, e_29 first and e_1 last.
     */
    private void setArraylistForSticker1() {
        stikerlist2 = new ArrayList<>();

        stikerlist2.add(R.drawable.e_29);
        stikerlist2.add(R.drawable.e_28);
        stikerlist2.add(R.drawable.e_27);
        stikerlist2.add(R.drawable.e_26);
        stikerlist2.add(R.drawable.e_25);
        stikerlist2.add(R.drawable.e_24);
        stikerlist2.add(R.drawable.e_23);
        stikerlist2.add(R.drawable.e_22);
        stikerlist2.add(R.drawable.e_21);
        stikerlist2.add(R.drawable.e_20);
        stikerlist2.add(R.drawable.e_19);
        stikerlist2.add(R.drawable.e_18);
        stikerlist2.add(R.drawable.e_17);
        stikerlist2.add(R.drawable.e_16);
        stikerlist2.add(R.drawable.e_15);
        stikerlist2.add(R.drawable.e_14);
        stikerlist2.add(R.drawable.e_13);
        stikerlist2.add(R.drawable.e_12);
        stikerlist2.add(R.drawable.e_11);
        stikerlist2.add(R.drawable.e_10);
        stikerlist2.add(R.drawable.e_9);
        stikerlist2.add(R.drawable.e_8);
        stikerlist2.add(R.drawable.e_7);
        stikerlist2.add(R.drawable.e_6);
        stikerlist2.add(R.drawable.e_5);
        stikerlist2.add(R.drawable.e_4);
        stikerlist2.add(R.drawable.e_3);
        stikerlist2.add(R.drawable.e_2);
        stikerlist2.add(R.drawable.e_1);

    }

    /**
     * Raised by preset position 0; the delayed runnable in bind reads it and lowers it again.
     */
    private boolean setOriginalImage = false;


    /**
     * Finds the 23 thumbnails, ef_original and ef1 to ef22, and sends their clicks to onClick.
     * Each one is styled with the effect it applies when tapped.
     */
    private void bindEffectIcon() {
        ef_original = findViewById(R.id.ef_original);
        ef_original.setOnClickListener(this);
        ef1 = findViewById(R.id.ef1);
        ef1.setOnClickListener(this);
        ef2 = findViewById(R.id.ef2);
        ef2.setOnClickListener(this);
        ef3 = findViewById(R.id.ef3);
        ef3.setOnClickListener(this);
        ef4 = findViewById(R.id.ef4);
        ef4.setOnClickListener(this);
        ef5 = findViewById(R.id.ef5);
        ef5.setOnClickListener(this);
        ef6 = findViewById(R.id.ef6);
        ef6.setOnClickListener(this);
        ef7 = findViewById(R.id.ef7);
        ef7.setOnClickListener(this);
        ef8 = findViewById(R.id.ef8);
        ef8.setOnClickListener(this);
        ef9 = findViewById(R.id.ef9);
        ef9.setOnClickListener(this);
        ef10 = findViewById(R.id.ef10);
        ef10.setOnClickListener(this);
        ef11 = findViewById(R.id.ef11);
        ef11.setOnClickListener(this);
        ef12 = findViewById(R.id.ef12);
        ef12.setOnClickListener(this);
        ef13 = findViewById(R.id.ef13);
        ef13.setOnClickListener(this);
        ef14 = findViewById(R.id.ef14);
        ef14.setOnClickListener(this);
        ef15 = findViewById(R.id.ef15);
        ef15.setOnClickListener(this);
        ef16 = findViewById(R.id.ef16);
        ef16.setOnClickListener(this);
        ef17 = findViewById(R.id.ef17);
        ef17.setOnClickListener(this);
        ef18 = findViewById(R.id.ef18);
        ef18.setOnClickListener(this);
        ef19 = findViewById(R.id.ef19);
        ef19.setOnClickListener(this);
        ef20 = findViewById(R.id.ef20);
        ef20.setOnClickListener(this);
        ef21 = findViewById(R.id.ef21);
        ef21.setOnClickListener(this);
        ef22 = findViewById(R.id.ef22);
        ef22.setOnClickListener(this);

        // Each thumbnail previews its own effect.
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect3(ef3);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect8(ef8);
        Effects.applyEffect9(ef9);
        Effects.applyEffect10(ef10);
        Effects.applyEffect11(ef11);
        Effects.applyEffect12(ef12);
        Effects.applyEffect13(ef13);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);
    }









}
