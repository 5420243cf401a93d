/*
 * Lists the user's saved images in a two-column grid, reading image files from a folder on
 * external storage named by Glob.Edit_Folder_name. onCreate clears the static imagePaths list and
 * refills it through listAllImages before building the adapter, so the adapter receives the list
 * as just scanned. It starts the InMobi SDK and, on success, puts a SingleNativeAdFragment into
 * the frag container. The no_image layout is shown when the scan finds nothing, and the create-new
 * button opens Act_Option.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.accessories.Act_Option;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SingleNativeAdFragment;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.adapter.S_MycreationAdapter;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;

import org.json.JSONException;
import org.json.JSONObject;

public class S_MyCreationActivity extends AppCompatActivity {
    /**
     * Static, so it outlives the activity and is passed to the adapter as the same list object.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Static, holding the empty-state view of the most recently created instance.
     */
    public static LinearLayout noimage;


    S_MycreationAdapter mycreationAdapter;
    RecyclerView rv_mycreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_my_creation);
        // A VmPolicy built with no detections turns off StrictMode VM checks for the whole
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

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

                        if(null == error){
                            Log.d("InMobiSDK", "InMobi SDK Initialization Success");

                            // The callback can arrive after state is saved, when a plain commit
                            // would throw IllegalStateException.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frag, new SingleNativeAdFragment()).commitAllowingStateLoss();
                        } else {
                            Log.d("InMobiSDK", "InMobi SDK Initialization failed: " + error.getMessage());
                        }
                    }
                });
        ImageView iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without clearing, the static list would keep paths from an earlier visit and show
        // duplicates.
        imagePaths.clear();
        String targetPath = Environment.getExternalStorageDirectory().getPath();
        listAllImages(new File(targetPath + "/" + Glob.Edit_Folder_name + "/"));
        noimage=findViewById(R.id.no_image);
        ImageView btn_createnew=findViewById(R.id.btn_createnew);
        btn_createnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent(S_MyCreationActivity.this, Act_Option.class));
            }
        });
        // Checked after the scan, since an empty or missing folder leaves the list empty.
        if (imagePaths.size() == 0) {
            noimage.setVisibility(View.VISIBLE);
        } else {
            noimage.setVisibility(View.GONE);
        }

        rv_mycreation=findViewById(R.id.rv_mycreation);
        rv_mycreation.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(S_MyCreationActivity.this, 2,GridLayoutManager.VERTICAL,false);
        rv_mycreation.setLayoutManager(gridLayoutManager);
        mycreationAdapter=new S_MycreationAdapter(S_MyCreationActivity.this, imagePaths);
        rv_mycreation.setAdapter(mycreationAdapter);

    }

    /**
     * Scans one folder level without recursion; listFiles returns null when the folder is missing
     * or not a directory. Files of 1024 bytes or less are skipped (only logged, not deleted), for
     * example 1024 skipped and 1025 kept. Sorting then reversing gives descending string order, so
     * "img_2.jpg" comes before "img_10.jpg".
     */
    private void listAllImages(File file) {

        File files[] = file.listFiles();

        if (files != null) {
            // The loop direction does not matter, since the list is sorted afterwards.
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File fil = new File(path);
                Log.d("" + fil.length(), "" +fil.length());
                if (fil.length() <=1024){
                    Log.e("Invalid Image","Delete Image");
                }else {
                    // Matches the extension anywhere in the full path and case-sensitively, so
                    // ".JPG" files are not listed.
                    if (fil.toString().contains(".jpg") || fil.toString().contains(".png") || fil.toString().contains(".jpeg")) {
                        imagePaths.add(path);
                    }
                }
                System.out.println(path);
            }
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }
    }
}
