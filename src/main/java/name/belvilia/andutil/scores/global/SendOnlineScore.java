/*
 * Sends one high score to an online score server as a form-encoded HTTP POST and tells a listener
 * whether it was accepted. postHighScore checks connectivity, builds the request body from the
 * game, level and score fields, and posts it on a new background thread. The outcome goes through
 * a Handler, so the Result callback runs on the thread that created this object. When offline, the
 * listener is called at once on the caller's thread and no thread is started.
 */
package name.belvilia.andutil.scores.global;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import name.belvilia.andutil.scores.db.HighScore;
import name.belvilia.andutil.util.ConnectionUtil;
import name.belvilia.andutil.util.HttpUtil;

public class SendOnlineScore {
  /**
   * The base URL can be replaced through a system property; the script path is appended directly
   * to it.
   */
  private static final String SERVER_URL = 
      System.getProperty("scores.server.secure", "https://scores.example") + "/andutil_score_server/submit_score.php";
  /**
   * Each later prefix carries its own "&", so the body reads like game=a&level=b&player=c.
   */
  private static final String GAME_PARAM = "game=";
  private static final String LEVEL_PARAM = "&level=";
  private static final String PLAYER_PARAM = "&player=";
  private static final String EMAIL_PARAM = "&email=";
  private static final String VERSION_PARAM = "&version=";
  private static final String TIME_PARAM = "&time=";
  private static final String SCORE_PARAM = "&score=";
  
  private Result mListener;
  private String mGame;
  private String mLevel;
  
  public SendOnlineScore(Result listener, String game, String level) {
    mListener = listener;
    mGame = game;
    mLevel = level;
  }
  
  /**
   * Created when the object is built, so it binds to the Looper of the constructing thread; that
   * thread needs a Looper.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      notifyListener((Boolean)msg.obj);
    }
  };
  
  private void notifyListenerOnMainThread(boolean submitResult) {
    Message m = mHandler.obtainMessage(0, Boolean.valueOf(submitResult));
    mHandler.sendMessage(m);
  }

  private void notifyListener(boolean submitResult) {
    if (mListener != null) {
      mListener.onOnlineScoreSubmitResult(submitResult);
    }
  }

  public void postHighScore(Activity context, HighScore hs) {
    if (!ConnectionUtil.isOnline(context)) {
      notifyListener(false);
    } else {
      // Text fields are URL-encoded; time is sent as epoch milliseconds and score as its plain
      // number, so neither is encoded.
      final String data = 
          GAME_PARAM + HttpUtil.encode(mGame) + 
          LEVEL_PARAM + HttpUtil.encode(mLevel) + 
          PLAYER_PARAM + HttpUtil.encode(hs.getPlayer()) + 
          EMAIL_PARAM + HttpUtil.encode(hs.getEmail()) +
          VERSION_PARAM + HttpUtil.encode(hs.getVersion()) + 
          TIME_PARAM + hs.getTime().getTime() + 
          SCORE_PARAM + hs.getScore();
      Thread sendThread = new Thread(new Runnable() {
        public void run() {
          URL url;
          try {
            url = new URL(SERVER_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.connect();
            boolean updated;
            try {
              OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
              try {
                wr.write(data);
              } finally {
                wr.close();
              }
              // Reading the status makes the request happen. Only a 2xx status means the scores
              // were updated.
              int status = conn.getResponseCode();
              updated = status >= 200 && status < 300;
            } finally {
              // Runs even when writing or reading the status throws; that exception then reaches
              // the catches below, which report false.
              conn.disconnect();
            }
            notifyListenerOnMainThread(updated);
          } catch (UnsupportedEncodingException e) {
            Log.e("AndUtil", "SendOnlineScore#postHighScore: error updating online scores.", e);
            notifyListenerOnMainThread(false);
          } catch (MalformedURLException e) {
            Log.e("AndUtil", "SendOnlineScore#postHighScore: error updating online scores.", e);
            notifyListenerOnMainThread(false);
          } catch (IOException e) {
            Log.e("AndUtil", "SendOnlineScore#postHighScore: error updating online scores.", e);
            notifyListenerOnMainThread(false);
          }
        }
      });
      sendThread.start();
    }
  }

  /**
   * Receives true only after a 2xx reply; being offline, a bad URL or any I/O failure gives false.
   */
  public static interface Result {
    public void onOnlineScoreSubmitResult(boolean onlineScoresUpdated);
  }
}
