/*
 * Shows a web feed prompt for posting a message, loaded in a WebView that fills the activity. The
 * message comes from the MESSAGE_EXTRA intent extra, and the prompt's callback, cancel and next
 * targets all point at the close URL, so the activity finishes once the view navigates to, loads
 * or finishes that URL or any resource under the done prefix. Load errors show a toast and finish.
 * A progress dialog with id 0 is shown while a page loads, but only while the activity is resumed;
 * onResume reshows it if a load is still running and onPause dismisses it.
 */
package name.belvilia.andutil.scores.global;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import name.belvilia.andutil.util.DialogUtil;

public class FacebookPost extends Activity {
	
	private static final String CLOSE_URL = "http://scores.example/andutil_score_server/close.php";
	private static final String FACEBOOK_DONE_RESOURCE_PREFIX = "http://www.facebook.com/ajax/ct.php";
	
	public static final String MESSAGE_EXTRA = FacebookPost.class.getName() + ".message";

	private WebView mWebView;
	
	/**
	 * True between onResume and onPause; the loading dialog is shown only then.
	 */
	private boolean mResumed;
	
	/**
	 * True from onPageStarted until onPageFinished, so onResume can restore the dialog for a load
	 * begun while paused.
	 */
	private boolean mLoadingPage;
	
	@Override
	public void finish() {
		if (mWebView != null) {
			// Stops any page load still in progress when the activity finishes.
			mWebView.stopLoading();
		}
		super.finish();
	}

	private void showErrorMessageAndFinish() {
		Toast toast = Toast.makeText(this, "Facebook is not currently available.", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, toast.getXOffset(), toast.getYOffset());
		toast.show();
		finish();
	}

	/**
	 * Matches the close URL exactly, or any URL beginning with the done prefix; null never
	 * matches.
	 */
	private static boolean isCloseRequest(String url) {
		if (url == null) {
			return false;
		}
		return CLOSE_URL.equals(url) ||
				url.startsWith(FACEBOOK_DONE_RESOURCE_PREFIX);
	}
	
	/**
	 * return true if the request was a close request
	 */
	private boolean closeIfCloseRequest(String url) {
		if (isCloseRequest(url)) {
			finish();
			return true;
		} else {
			return false;
		}
	}
	
	private static String getFacebookURL(String message) throws UnsupportedEncodingException {
		String closeString = URLEncoder.encode(CLOSE_URL, "UTF-8");
		String callbackParam = 
			"&callback=" + closeString +
			"&cancel=" + closeString +
			"&next=" + closeString;
		// The message parameter comes first with '?', so the callback parameters can follow it
		// with '&'.
		String messageParam = "?message=" + URLEncoder.encode(message, "UTF-8");
		
		Uri uri = Uri.parse("http://www.facebook.com/connect/prompt_feed.php" + messageParam + callbackParam);
		return uri.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Fallback text used when no extra is supplied; the uptime suffix differs from call to
		// call.
		String message = "test message " + SystemClock.uptimeMillis();
		if (extras != null) {
			String messageFromIntent = extras.getString(MESSAGE_EXTRA);
			if (null != messageFromIntent) {
				message = messageFromIntent;
			}
		}
		
		mWebView = new WebView(this);
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(mWebView, layout);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				finish();
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(! closeIfCloseRequest(url)) {
					view.loadUrl(url);
				}
				// Returning true keeps every navigation inside this WebView, loading it here
				// unless it is a close request.
				return true;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				// Sub-resource loads are checked as well, because the done prefix is matched
				// against resources the page fetches, not only pages.
				closeIfCloseRequest(url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showErrorMessageAndFinish();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				onLoadingPage();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				onLoadingPageComplete();
				closeIfCloseRequest(url);
			}
		});
		try {
			mWebView.loadUrl(getFacebookURL(message));
		} catch (UnsupportedEncodingException e) {
			Log.e("AndUtil", "FacebookPost#onCreate, error creating URL",
					e);
			showErrorMessageAndFinish();
		}
	}
	
	private void dismissLoadingDialog() {
		DialogUtil.safeDismiss(this, 0);
	}
	
	@Override
	protected void onPause() {
		mResumed = false;
		dismissLoadingDialog();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mLoadingPage) {
			DialogUtil.safeShow(this, 0);
		}
	}
	
	private void onLoadingPage() {
		mLoadingPage = true;
		if (mResumed) {
			DialogUtil.safeShow(this, 0);
		}
	}
	
	private void onLoadingPageComplete() {
		mLoadingPage = false;
		dismissLoadingDialog();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading Facebook page...");
		// Cancelling the loading dialog, for example with the back key, ends the activity.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface cancelledDialog) {
				finish();
			}
		});
		return dialog;
	}
}
