/*
 * Downloads a promoted-app list on a new background thread, then parses it on the main thread and
 * passes the result to the calling activity if it implements AppListListener. Parsing succeeds
 * only when the body is non-empty, its "status" is true and "data" is an array. Only then is the
 * raw body cached in preferences and the account and privacy links copied into S_Globals. Any
 * failure along the way ends in a null list.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.parser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;

/**
 * Fetches a promoted app list, caches the raw JSON under "splash_json" or "exit_json" and hands
 * the parsed list to the activity (an AppListListener) on the main thread; null on failure.
 * JSON: {"status":true,"ac_link":"..","privacy_link":"..",
 * "data":[{"app_name":"..","app_icon":"<icon url>","app_link":"<link>"},..]}
 */
public class S_AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<S_AppList> appList, boolean isExit);
    }

    public void SelectAllApps(final Activity activity, final String url, final boolean isExit) {
        // Created on the calling thread but bound to the main looper, so the parse, the preference
        // write and the callback all run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<S_AppList> appList = parse(activity, body, isExit);
                        // An activity that does not implement the listener gets no result, though
                        // a valid body is still cached.
                        if (activity instanceof AppListListener) {
                            ((AppListListener) activity).OnAppListReceived(appList, isExit);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole body in 4 KB chunks, then decodes it as UTF-8.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("S_AppListJSONParser", "fetch " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reads the body as the offline screens read the cached copy; caches it when it is valid. */
    private ArrayList<S_AppList> parse(Activity activity, String body, boolean isExit) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // getBoolean throws when "status" is missing or cannot be read as a boolean, and the
            // catch turns that into null.
            if (!jsonObject.getBoolean("status")) {
                return null;
            }
            ArrayList<S_AppList> appList = SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data"));
            // Cached only after "data" parsed, so a body without a readable array never replaces
            // the stored copy.
            S_Globals.setPrefString(activity, isExit ? "exit_json" : "splash_json", body);
            // optString gives "" for a missing key, so the links are only overwritten by non-empty
            // values and earlier ones survive.
            if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                S_Globals.accountLink = jsonObject.optString("ac_link");
            }
            if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                S_Globals.privacyPolicy = jsonObject.optString("privacy_link");
            }
            return appList;
        } catch (JSONException e) {
            Log.e("S_AppListJSONParser", "parse: " + e);
            return null;
        }
    }

    /** One S_AppList per entry of the "data" array. */
    public ArrayList<S_AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<S_AppList> appList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not JSON objects are skipped; missing fields become empty strings
            // through optString.
            JSONObject app = jsonArray.optJSONObject(i);
            if (app != null) {
                appList.add(new S_AppList(app.optString("app_name"), app.optString("app_icon"),
                        app.optString("app_link")));
            }
        }
        return appList;
    }
}
