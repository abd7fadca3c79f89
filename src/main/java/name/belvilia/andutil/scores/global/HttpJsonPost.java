package name.belvilia.andutil.scores.global;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts JSON to the score server and reads a JSON array back. Runs on the calling thread, so call
 * it off the main thread.
 */
public class HttpJsonPost {

	/**
	 * A null json posts an empty body. Returns null when the request fails, the server answers
	 * with an error status, or the answer is not a JSON array.
	 */
	public static JSONArray SendHttpPost(String url, JSONObject json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				try {
					if (json != null) {
						out.write(json.toString().getBytes("UTF-8"));
					}
				} finally {
					out.close();
				}
				// getInputStream throws for an error status.
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				return new JSONArray(body.toString("UTF-8"));
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e("AndUtil", "HttpJsonPost#SendHttpPost: error posting to " + url, e);
		} catch (JSONException e) {
			Log.e("AndUtil", "HttpJsonPost#SendHttpPost: error parsing answer from " + url, e);
		}
		return null;
	}

}
