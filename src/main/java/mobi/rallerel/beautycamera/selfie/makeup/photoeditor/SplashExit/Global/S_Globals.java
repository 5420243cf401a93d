package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.modal.S_AppList;

/**
 * Shared state of the splash and exit screens: the service addresses, the promoted app lists,
 * the account and privacy links read from the list JSON, the network check and the preferences.
 */
public class S_Globals {
    // Hidden values (decrypted by AESUtils): left empty.
    public static String url_gcm = "";
    public static String app_id = "";

    /**
     * Both lists start empty rather than null.
     */
    public static ArrayList<S_AppList> splashAppList = new ArrayList<>();
    public static ArrayList<S_AppList> exitAppList = new ArrayList<>();
    /**
     * Stay null until a list JSON carries a non-empty ac_link or privacy_link; an empty value
     * never overwrites an earlier one.
     */
    public static String accountLink;
    public static String privacyPolicy;

    private static S_Globals instance;

    private S_Globals() {
    }

    /**
     * The Context is not used. Synchronization keeps two first calls from making two instances.
     */
    public static synchronized S_Globals getInstance(Context context) {
        if (instance == null) {
            instance = new S_Globals();
        }
        return instance;
    }

    /** True when there is an active, connected network. */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; that counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // All values live in the preference file named after the package, beside the "gm" flag.
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never null.
     */
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply writes to disk in the background; the new value can be read at once in the same
     * process.
     */
    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
