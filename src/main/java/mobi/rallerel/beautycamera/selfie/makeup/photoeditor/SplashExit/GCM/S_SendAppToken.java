/*
 * Sends a device token to a server and records whether the server accepted it. doInBackground
 * takes the token as its first argument and posts it with an application id as a URL-encoded form
 * to an address decrypted from S_Globals. It then reads the whole response body into one string
 * and parses that string as JSON. When the JSON's "status" is true, the boolean preference "token"
 * is set to true. Nothing is passed back to the UI thread.
 */
package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.AESUtils;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.SplashExit.Global.S_Globals;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class S_SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;
    int statusCode;
    /**
     * Kept as a field so the inner catch can still close the stream after a failed read.
     */
    InputStream in;
    JSONObject jmainobj;

    public S_SendAppToken(Context c) {
        this.context = c;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Calling execute with no arguments makes this line throw before any request is sent.
        Log.i("Token", params[0]);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AESUtils.decrypt(S_Globals.url_gcm));
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AESUtils.decrypt(S_Globals.app_id)));
            nameValuePairs.add(new BasicNameValuePair("device_token", params[0]));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // This blocks until the server answers. Connection or protocol errors go to the outer
            // catch, which logs them and returns null.
            HttpResponse response = httpclient.execute(httppost);
            this.statusCode = response.getStatusLine().getStatusCode();
            try {
                this.in = response.getEntity().getContent();
                // Lines are decoded as ISO-8859-1 and joined with no separator, so line breaks in
                // the body are dropped before parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.in, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    System.out.println(sb);
                }
                this.in.close();
                // Any read or parse failure falls into the catch below. In that case the
                // "token" preference is left as it was.
                this.jmainobj = new JSONObject(sb.toString());
                Log.e("token: ", " " + this.jmainobj);
                if (this.jmainobj != null) {
                    // getBoolean throws when "status" is missing or not a boolean, and the inner
                    // catch handles that. A false value leaves the preference untouched, because
                    // this code never writes false.
                    boolean status = this.jmainobj.getBoolean("status");
                    if (status) {
                        S_Globals.setPrefBoolean(this.context, "token", true);
                    }
                }
            } catch (Exception e) {
                // The body is closed on a failed read too, which also hands the connection back.
                try {
                    if (this.in != null) {
                        this.in.close();
                    }
                } catch (Exception e3) {
                }
            }
            // Both the success path and every failure path return null, since the only effect is
            // the preference write.
            return null;
        } catch (Exception e2) {
            Log.e("Fail bg1", e2.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
