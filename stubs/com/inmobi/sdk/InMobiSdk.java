package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * A stand-in for the InMobi ad SDK entry point: it keeps the log level and reports a successful
 * start-up (null error) at once. It contacts no ad server.
 */
public final class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    private static LogLevel logLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void init(Context context, String accountId, JSONObject consentObject,
                            SdkInitializationListener listener) {
        if (logLevel == LogLevel.DEBUG) {
            Log.d("InMobiSdk", "init " + accountId + " consent " + consentObject);
        }
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }
}
