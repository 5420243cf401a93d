/*
 * Drives the whole app under Robolectric with native graphics, from the unlabelled launcher splash
 * through the make-up and beauty editing paths to the exit screens and finally the labelled camera
 * entry, saving a PNG of every screen reached. The single test, tour, first grants permissions,
 * reports a GLES 2.0 device and caches promoted-app JSON. It then chains small helpers: click and
 * pick fire a view, idle the main looper and read the next started intent, and show builds that
 * intent's activity and snaps it. Every snap shares the shot counter, so file numbers follow the
 * visiting order. Steps must stay in this order because later ones reuse activities and files made
 * by earlier ones.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.name.Crop.CropActivity;
import com.beltavex.name.Filter.FilterActivity;
import com.beltavex.name.accessories.Act_Beauty;
import com.beltavex.name.accessories.Act_BeautyTest;
import com.beltavex.name.accessories.Act_MakeUp;
import com.beltavex.name.accessories.Act_Option;
import com.beltavex.name.accessories.FacePicture;
import com.beltavex.name.selfie.Act_Camera;
import com.beltavex.name.selfie.Act_Filters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ExitActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_FirstSplashActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_MyCreationActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_SecondSplashActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ShareActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_ThankyouActivity;

/**
 * Starts the app from its launcher entries and walks the screens a person would, writing what each
 * screen shows to target/screens/NN-Screen.png. `mvn test -Dtest=RunApp` runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Act_BeautyTest.RealMediaBitmap.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * The Robolectric application, shared by every helper for permissions, system services,
     * preferences and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Resolved against the working directory, so the images land in target/screens of whatever
     * folder the test runs from.
     */
    private final File screens = new File(System.getProperty("user.dir"), "target/screens");
    /**
     * Screenshot counter; snap pre-increments it, so the first image is numbered 01.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        // The folder must exist before listFiles, which returns null for a missing directory and
        // would make the loop throw; clearing it stops a shorter run from leaving higher-numbered
        // images from an earlier run.
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        // Granting storage and camera up front lets screens that check these permissions carry on
        // instead of requesting them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reports OpenGL ES 2.0 to code that reads the device configuration.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        StringBuilder apps = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            apps.append(i > 1 ? "," : "").append("{\"app_name\":\"Promoted ").append(i)
                    .append("\",\"app_icon\":\"\",\"app_link\":\"market://details?id=app").append(i).append("\"}");
        }
        // The same wrapped list is cached under both keys, so the splash and exit grids each have
        // six entries to show.
        String json = "{\"status\":true,\"data\":[" + apps + "]}";
        S_Globals.setPrefString(app, "splash_json", json);
        S_Globals.setPrefString(app, "exit_json", json);

        // offline: the promoted lists come from the cache (their server addresses are hidden)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the app's own launcher entry has no label of its own; "Selfie Camera" has one
        Activity splash = show(launcher(false));
        // Moves the main looper clock four seconds so the launcher splash's delayed hand-off runs;
        // FirstSplashTest pins it between 3.9 and 4.1 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity first = show(next(splash, S_FirstSplashActivity.class));
        // show already snapped the screen once; the broadcast and idle make it react to the
        // missing network and fill its grid from the cache, and the second snap records the filled
        // grid.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        snap(first);
        Activity second = show(click(first, R.id.ll_getstart, S_SecondSplashActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        snap(second);
        // iv_start leads to the home options screen, the starting point of both editing paths, and
        // home stays live for later steps.
        Activity home = show(click(second, R.id.iv_start, Act_Option.class));

        // make-up path: gallery pick -> crop -> make-up -> final editor -> save -> share
        Activity crop = show(pick(home, R.id.mainOPtionMakeup));
        Activity makeUp = show(click(crop, R.id.cropDone, Act_MakeUp.class));
        // Waits for 68 landmark points before placing the glasses so the eyes are known; waitFor
        // gives up after 10 seconds without failing, so slow detection shows only in the
        // screenshot.
        waitFor(() -> Act_MakeUp.facePointLandMarks.size() == 68, 10);
        // glasses from the bottom list, placed on the detected eyes
        RecyclerView bottom = makeUp.findViewById(R.id.recycleMakeUpBottom);
        // findViewByPosition returns null for a row that is not laid out, so this relies on the
        // first row being on screen after setup.
        View glasses = bottom.getLayoutManager().findViewByPosition(0);
        // Taps the centre of the row in the list's own coordinates, for example a row at left 0
        // and width 120 is tapped at x 60, so the list picks it as a finger would.
        tap(bottom, glasses.getLeft() + glasses.getWidth() / 2f, glasses.getTop() + glasses.getHeight() / 2f);
        snap(makeUp);
        Activity editor = show(click(makeUp, R.id.linMakeUpDone, FilterActivity.class));
        editor.findViewById(R.id.rotate_left).performClick();
        show(click(editor, R.id.save, S_ShareActivity.class));
        // home is still a live activity, so its button works here; exactly one creation is
        // expected, the picture saved just before.
        Activity creations = show(click(home, R.id.linMyCreation, S_MyCreationActivity.class));
        assertEquals(1, ((RecyclerView) creations.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());

        // a cancelled make-up pick leaves Beauty's route to the filters
        home.findViewById(R.id.mainOPtionMakeup).performClick();
        // getNextStartedActivityForResult also removes the pick request from the queue, so the
        // following pick reads its own request, not this cancelled one.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // beauty path: gallery pick -> crop -> filters -> (saved) -> beauty editors
        crop = show(pick(home, R.id.mainOptionBeautys));
        Activity filters = show(click(crop, R.id.cropDone, Act_Filters.class));
        // Rather than driving a save inside Act_Filters, writes the face picture as a JPEG at
        // quality 95 to Pictures/filtered.jpg and hands that file to onPictureSaved.
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "filtered.jpg");
        // The public Pictures folder may not exist in a fresh sandbox, and FileOutputStream would
        // then fail.
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            android.graphics.BitmapFactory.decodeFile(FacePicture.write("face.png", true))
                    .compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ((Act_Filters) filters).onPictureSaved(Uri.fromFile(saved));
        Intent toBeauty = shadowOf(filters).getNextStartedActivity();
        assertEquals(Act_Beauty.class.getName(), toBeauty.getComponent().getClassName());
        // putExtra replaces any imagePath the intent already carried, so Act_Beauty opens the file
        // written above.
        toBeauty.putExtra("imagePath", saved.getAbsolutePath());
        Activity beauty = show(toBeauty);
        waitFor(() -> Act_Beauty.faceLandPoints.size() == 68, 10);
        snap(beauty);

        // exit: back on the second splash -> exit -> thank you
        second.onBackPressed();
        Activity exit = show(next(second, S_ExitActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        snap(exit);
        show(click(exit, R.id.exit_yes, S_ThankyouActivity.class));

        // the second launcher entry: the selfie camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Intent selfie = launcher(true);
        assertEquals(Act_Camera.class.getName(), selfie.getComponent().getClassName());
        show(selfie);
    }

    /**
     * Queries this package's MAIN/LAUNCHER activities and returns a copy of the query intent aimed
     * at the first one whose labelRes is non-zero when labelled is true, or zero when false; the
     * order is that of queryIntentActivities, and no match fails the test.
     */
    private Intent launcher(boolean labelled) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if ((entry.activityInfo.labelRes != 0) == labelled) {
                return new Intent(main).setClassName(app, entry.activityInfo.name);
            }
        }
        throw new AssertionError("no launcher entry");
    }

    private Activity show(Intent intent) throws Exception {
        // The component's class name is loaded so Robolectric can build that activity with this
        // intent as its getIntent(); a class that is not an Activity throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is attached
        // before the snapshot.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        snap(activity);
        return activity;
    }

    private void snap(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not yet measured reports zero width or height, and createBitmap throws on zero,
        // so each side is at least one pixel.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // For example the fifth shot of Act_MakeUp is written as 05-Act_MakeUp.png; %02d keeps
        // names sorted up to 99 shots.
        File f = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next started intent off the queue, so each one is checked once; none started,
        // or a different target class, fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent click(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        // Idling lets click handlers that post their startActivity run before the intent is read.
        shadowOf(getMainLooper()).idle();
        return next(from, expected);
    }

    /** Taps a home button that picks from the gallery and answers the pick with a face picture. */
    private Intent pick(Activity home, int id) throws Exception {
        home.findViewById(id).performClick();
        // The button must start a request for a result with ACTION_PICK; it is then answered as a
        // gallery would, with the face file's URI as data.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.fromFile(new File(FacePicture.write("face.png", true)));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The answered pick must make home start the crop screen.
        return next(home, CropActivity.class);
    }

    private static void tap(View view, float x, float y) {
        // A down then an up at the same point, with event time 0, is read by views as a tap; each
        // event is recycled once dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Polls every 20 ms and idles the main looper each round, so results posted from
        // background threads are delivered; at most seconds × 50 rounds, for example 10 seconds
        // gives 500 rounds. A timeout returns silently, so callers assert afterwards if they need
        // the result.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
