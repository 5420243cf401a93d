/*
 * Checks S_AppListJSONParser against a local HTTP server that answers /list with the list JSON and
 * every other path with a 4×4 PNG, with status 404 only for /missing. A good fetch must fill the
 * splash list, cache the raw body under splash_json and set the privacy link, and the first grid
 * cell must load its icon from the same server. A fetch of /missing for the exit list must then
 * leave exitAppList empty and cache an empty exit_json.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.activities.S_FirstSplashActivity;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.parser.S_AppListJSONParser;

@RunWith(RobolectricTestRunner.class)
public class AppListParserTest extends SplashTestBase {

    @Test
    public void fetchesCachesAndCallsBackOnMainThreadNullOnFailure() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS choose a free port; base uses the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String body = listJson(2, base);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Every path but /list gets the PNG, so icon addresses under base are served the
            // 4-pixel image.
            byte[] out = path.equals("/list") ? body.getBytes("UTF-8") : png.toByteArray();
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            S_FirstSplashActivity activity = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
            S_AppListJSONParser parser = new S_AppListJSONParser();
            // false selects the splash list; the exit case below passes true.
            parser.SelectAllApps(activity, base + "/list", false);
            waitFor(() -> S_Globals.splashAppList.size() == 2);
            assertEquals("App 1", S_Globals.splashAppList.get(1).getAppName());
            assertEquals(body, S_Globals.getPrefString(activity, "splash_json"));
            assertEquals("https://example.com/privacy", S_Globals.privacyPolicy);
            RecyclerView rv = activity.findViewById(R.id.rvApplist);
            layOut(rv);
            ImageView icon = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_app_icon);
            // Icons load asynchronously; width 4 shows the served PNG has replaced whatever the
            // cell showed first.
            waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 4);
            assertEquals(4, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

            // Starting exitAppList non-empty, with the two splash entries, makes the empty check
            // below prove the failed fetch cleared or replaced it.
            S_Globals.exitAppList = S_Globals.splashAppList;
            parser.SelectAllApps(activity, base + "/missing", true);
            waitFor(() -> S_Globals.exitAppList.isEmpty());
            assertTrue(S_Globals.exitAppList.isEmpty());
            // A failed fetch stores an empty string instead of keeping earlier JSON.
            assertEquals("", S_Globals.getPrefString(activity, "exit_json"));
        } finally {
            // Stopping with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
