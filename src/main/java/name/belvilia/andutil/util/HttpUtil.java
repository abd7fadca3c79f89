/*
 * Builds URL-encoded form bodies from a Bundle and sends them in a single POST. createPostData
 * turns each entry into key=value, passing the value through encode. httpPost writes the resulting
 * string to the connection and logs the response code. Failures are logged rather than thrown, so
 * callers get no sign of an error.
 */
package name.belvilia.andutil.util;

import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {
    private static final String ENCODING = "UTF-8";
    
    public final static String encode(String s) {
        // A null input, or a failed encoding, yields the empty string.
        String encoded = "";
        try {
            if (s != null) {
                encoded = URLEncoder.encode(s, ENCODING);
            }
        } catch (UnsupportedEncodingException e) {
            ALog.e(e, "Error encoding parameter with value: " + s);
        }
        return encoded;
    }

    public static String createPostData(Bundle parameters) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                // '&' goes before every pair but the first, in keySet order; keys are appended
                // without encoding.
                sb.append('&');
            }
            sb.append(key);
            sb.append('=');
            Object value = parameters.get(key);
            // A null value leaves just "key=" with nothing after the equals sign.
            if (null != value) {
                sb.append(encode(String.valueOf(value)));
            }
        }
        return sb.toString();
    }

    public static void httpPost(String url, String data) {
        ALog.m(url, data);
        OutputStreamWriter out;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setDoOutput(true);
            conn.connect();
            try {
                out = new OutputStreamWriter(conn.getOutputStream());
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                // getResponseCode waits for the server's reply to the body that was written and
                // closed above.
                int responseCode = conn.getResponseCode();
                ALog.i("Update response code = " + responseCode);
            } finally {
                conn.disconnect();
            }
        } catch (UnsupportedEncodingException e) {
            ALog.e(e, "Error submitting exception.");
        } catch (MalformedURLException e) {
            ALog.e(e, "Error submitting exception.");
        } catch (IOException e) {
            ALog.e(e, "Error submitting exception.");
        }
    }

}
