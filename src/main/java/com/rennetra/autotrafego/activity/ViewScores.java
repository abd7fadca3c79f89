/*
 * Shows the high scores for the city chosen in the inherited city browser and can email them,
 * reading the list either from the local database or from a score server. Every request goes
 * through startScoresRequest, which loads local scores at once or fetches online ones on a
 * background thread; both paths post a Message to mHandler whose id says whether the HighScore
 * list is shown on screen or emailed. The handler holds a message that arrives while the activity
 * is paused and replays it in onResume, then formats the list with convertScoreListToString. The
 * last submitted score, read from preferences in onCreate, decides which row gets highlighted and
 * where the go-to-score button leads.
 */
package com.rennetra.autotrafego.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.BrowseCities;
import com.rennetra.autotrafego.db.DataHelper;
import com.rennetra.autotrafego.model.City;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import name.belvilia.andutil.scores.db.HighScore;
import name.belvilia.andutil.scores.global.HttpJsonPost;
import name.belvilia.andutil.util.ConnectionUtil;
import name.belvilia.andutil.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewScores extends BrowseCities {
    private static final int DIALOG_ID_PROGRESS = 0;
    
    /**
     * Preference key, built from the class name, that remembers whether the online checkbox was
     * ticked.
     */
    public static final String VIEW_ONLINE_SCORES_PREF = ViewScores.class.getName() + ".VIEW_ONLINE_SCORES_PREF";

    /**
     * Set before the progress dialog is shown so the handler knows to dismiss it.
     */
    private boolean mShownProgressDialog;

    /**
     * Message ids for mHandler; the first two carry a HighScore list and choose emailing or
     * displaying it.
     */
    private static final int MESSAGE_ID_GOT_EMAIL_SCORES = 0;
    private static final int MESSAGE_ID_GOT_DISPLAY_SCORES = 1;
    private static final int MESSAGE_ID_ONLINE_SCORES_UNAVAILABLE = 2;

    /**
     * Details of the last submitted score; the total stays null and the city index -1 when nothing
     * has been stored.
     */
    private String mLastScoreName;
    private Integer mLastScoreTotal;
    private int mLastScoreCityIndex;

    /**
     * Written by convertScoreListToString; -1 means no line is highlighted.
     */
    private int mTotalScoreLines;
    private int mLastScoreLine = -1;

    private Intent mSendIntent;
    private DataHelper mData;

    private boolean mCanEmail;

    private boolean mIsResumed;
    /**
     * Holds at most one message received while paused.
     */
    private Integer mMessageWhatBeforeResumed;
    private Object mMessageObjectBeforeResumed;

    private CheckBox online;
    private Button email;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the latest message is kept, so an earlier one arriving while paused is
            // overwritten.
            if (!mIsResumed) {
                // if the activity has been paused or "saved", just save the messages until we can display them.
                mMessageWhatBeforeResumed = msg.what;
                mMessageObjectBeforeResumed = msg.obj;
                return;
            }
            
            if (mShownProgressDialog) {
                DialogUtil.safeDismiss(ViewScores.this, DIALOG_ID_PROGRESS);
            }
            
            switch (msg.what) {
                case MESSAGE_ID_GOT_EMAIL_SCORES: {
                    @SuppressWarnings("unchecked")
                    List<HighScore> emailScores = (List<HighScore>) msg.obj;
                    // The email body is plain text with each line quoted by "> " and no
                    // highlighting.
                    String emailScoresString = convertScoreListToString(
                            emailScores, 
                            "> ", false);
                    mSendIntent.putExtra(Intent.EXTRA_TEXT, emailScoresString);
                    startActivity(Intent.createChooser(mSendIntent, "Email Scores Using:"));
                    break;
                }
                case MESSAGE_ID_GOT_DISPLAY_SCORES: {
                    @SuppressWarnings("unchecked")
                    List<HighScore> displayScores = (List<HighScore>) msg.obj;
                    String scoresString = convertScoreListToString(displayScores, null, true);
                    TextView scores = findViewById(R.id.scores_text);
                    scores.setText(Html.fromHtml(scoresString));
                    break;
                }
                case MESSAGE_ID_ONLINE_SCORES_UNAVAILABLE: {
                    // Unchecking fires the checked-change listener, which saves false and calls
                    // updateScores, so the list reloads from local scores.
                    online.setChecked(false);
                    Toast toast = Toast.makeText(ViewScores.this, "Global scores unavailable.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
            }
        }
    };
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.scores);
        
        super.onCreate(savedInstanceState);
        
        mData = new DataHelper(this);
        
        Button gotoScore = findViewById(R.id.scores_goto_score_button);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // -1 means no score has been submitted yet, so the go-to-score button stays disabled.
        mLastScoreCityIndex = settings.getInt(SubmitScore.LAST_SCORE_CITY_INDEX, -1); 
        if (-1 == mLastScoreCityIndex) {
            gotoScore.setEnabled(false);
        }
        else {
            gotoScore.setEnabled(true);
            gotoScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCity(mLastScoreCityIndex);
                }
            });
        }
        
        mLastScoreName = settings.getString(SubmitScore.LAST_NAME_USED_PREF, null);
        // The contains check leaves mLastScoreTotal null when no total was saved, which stops
        // matches() from highlighting any row.
        if (settings.contains(SubmitScore.LAST_SCORE_TOTAL)) {
            mLastScoreTotal = settings.getInt(SubmitScore.LAST_SCORE_TOTAL, -1);
        }
        
        mSendIntent = new Intent(Intent.ACTION_SEND);
        mSendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my latest scores in AutoTrafego");
        // The message/rfc822 type limits the chooser to apps that handle email content.
        mSendIntent.setType("message/rfc822");
        
        email = findViewById(R.id.scores_email_button);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScoresRequest(MESSAGE_ID_GOT_EMAIL_SCORES);
            }
        });

        // The button stays disabled when no activity can handle the send intent;
        // adjustForOnlineStatus also requires a connection.
        mCanEmail = isIntentAvailable(this, mSendIntent);
        email.setEnabled(mCanEmail);
        
        online = findViewById(R.id.scores_online_checkbox);
        
        // mSettings comes from BrowseCities.
        boolean lastViewOnlineScores = mSettings.getBoolean(VIEW_ONLINE_SCORES_PREF, false);
        online.setChecked(lastViewOnlineScores);
        
        final TextView onlineText = findViewById(R.id.scores_online_text);
        updateOnlineOfflineStatusText(onlineText, online, lastViewOnlineScores);
        
        online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Save this preference for next time
                SharedPreferences.Editor edit = mSettings.edit();
                edit.putBoolean(VIEW_ONLINE_SCORES_PREF, isChecked);
                edit.commit();
                // The status text follows the checkbox, then the scores are reloaded from the
                // newly chosen source.
                updateOnlineOfflineStatusText(onlineText, buttonView, isChecked);
                updateScores();
            }
        });
    }

    /**
     * Shows "Online" only when the checkbox is both enabled and checked.
     */
    private void updateOnlineOfflineStatusText(final TextView onlineText, CompoundButton buttonView, boolean isChecked) {
        onlineText.setText(buttonView.isEnabled() && isChecked ? 
                "Online" : 
                    "Local");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        
        if (mMessageWhatBeforeResumed != null) {
            // send the message now that we're back in the foreground.
            Message newMessage = mHandler.obtainMessage(mMessageWhatBeforeResumed, mMessageObjectBeforeResumed);
            mHandler.sendMessage(newMessage);
            
            mMessageWhatBeforeResumed = null;
            mMessageObjectBeforeResumed = null;
        }
    }
    
    private String convertScoreListToString(List<HighScore> list, String linePrefix, boolean html) {
        if (null == linePrefix) {
            linePrefix = "";
        }
        String text = "";
        if (list.isEmpty()) {
            text += linePrefix+"No high scores yet.";
            mLastScoreLine = -1;
            mTotalScoreLines = 1;
        }
        else {
            int scoreNumber = 1;
            int lineNumber = 0;
            
            for (HighScore high : list) {
                if (scoreNumber != 1) {
                    text += linePrefix+"\n";
                    lineNumber++;
                }

                // check to see if this score is the last high score achieved in this city 
                boolean isLastScore;
                // Highlighting applies only while viewing the city where the last score was
                // submitted.
                if (mCurrentCity != mLastScoreCityIndex) {
                    isLastScore = false;
                    mLastScoreLine = -1;
                }
                else {
                    // If several rows match the name and total, all are highlighted and
                    // mLastScoreLine ends on the last of them.
                    isLastScore = matches(high, mLastScoreName, mLastScoreTotal);
                    if (isLastScore) {
                        mLastScoreLine = lineNumber;
                    }
                }

                String highLightOn = html && isLastScore 
                                        ? "<b><font color =\"#ffff00\">"
                                        : "";
                // Html.fromHtml treats the "\n" as whitespace, so in HTML mode the <br><br>
                // supplies the spacing between rows.
                String highLightOff = html && isLastScore
                                        ? "</font></b><br><br>"
                                        : html
                                            ? "<br><br>"
                                            : "";

                String player = high.getPlayer();
                if (html && player != null) {
                    // Escapes player names so characters such as < or & show as text instead of
                    // markup.
                    player = TextUtils.htmlEncode(player);
                }

                text += linePrefix + highLightOn + scoreNumber++ + ".    " + player + "    " + high.getScore() + highLightOff +"\n";
                lineNumber++;
            }
            mTotalScoreLines = lineNumber;
        }

        return text;
    }

    private boolean matches(HighScore score, String player, Integer points) {
        boolean matched;

        if (player == null || points == null || score == null) {
            matched = false;
        }
        else {
            // The stored int total is compared as a long against getScore().
            matched = player.equals(score.getPlayer())
                        && points.longValue() == score.getScore();
        }

        return matched;
    }

    protected void startScoresRequest(int succeedMessageID) {
        // A disabled checkbox, meaning no connection, forces local scores even when it is ticked.
        if (online.isEnabled() && online.isChecked()) {
            getOnlineScores(succeedMessageID);
        }
        else {
            getLocalScores(succeedMessageID);
        }
    }

    protected void getLocalScores(int succeedMessageID) {
        City city = City.CITIES[mCurrentCity];
        // Local scores are looked up by the city's number and mode.
        List<HighScore> scores = mData.getScores(city.getNumber(), city.getMode());
        mHandler.sendMessage(mHandler.obtainMessage(succeedMessageID, scores));
    }

    protected void getOnlineScores(final int succeedMessageID) {
        mShownProgressDialog = true;
        DialogUtil.safeShow(this, DIALOG_ID_PROGRESS);
        final City city = City.CITIES[mCurrentCity];
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HighScore> results = new LinkedList<HighScore>();
                try {
                    // The host comes from the system property score.host, falling back to the
                    // default, and the city number and mode go in the query string.
                    URL url = new URL(System.getProperty("score.host", "http://score-host.example") + "/score_server/scores.php?city_number="+city.getNumber()+"&mode="+city.getMode());
                    JSONArray scores = HttpJsonPost.SendHttpPost(url.toString(), null);
                    // A null array is treated as the server being unreachable.
                    if (scores == null) {
                        mHandler.sendEmptyMessage(MESSAGE_ID_ONLINE_SCORES_UNAVAILABLE);
                        return;
                    }
                    else {
                        for (int i=0; i < scores.length(); ++i) {
                            JSONObject scoreObject = scores.getJSONObject(i);
                            String playerName = scoreObject.getString("name");
                            int score = scoreObject.getInt("score");
                            
                            // Online entries carry only a name and a score; the other fields are
                            // left as -1, null or false.
                            HighScore highScore = new HighScore(-1L, null, null, playerName, null, null, score, null, false);
                            results.add(highScore);
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e(Constants.TAG, "Scores#getOnlineScores: error retreiving global scores.", e);
                    mHandler.sendEmptyMessage(MESSAGE_ID_ONLINE_SCORES_UNAVAILABLE);
                    return;
                } catch (JSONException e) {
                    Log.e(Constants.TAG, "Scores#getOnlineScores: error retreiving global scores.", e);
                    mHandler.sendEmptyMessage(MESSAGE_ID_ONLINE_SCORES_UNAVAILABLE);
                    return;
                }
                
                // Posted from the worker thread; mHandler handles it on the thread it was created
                // on.
                mHandler.sendMessage(mHandler.obtainMessage(succeedMessageID, results));
            }
        }).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_ID_PROGRESS: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Retrieving global scores...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the spinner stays until the handler dismisses it.
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }
    
    /**
     * Connection state is rechecked before each request so the checkbox and email button match the
     * current network.
     */
    private void updateScores() {
        adjustForOnlineStatus();
        startScoresRequest(MESSAGE_ID_GOT_DISPLAY_SCORES);
    }
    
    private void adjustForOnlineStatus() {
        boolean isOnline = ConnectionUtil.isOnline(this);
        email.setEnabled(mCanEmail && isOnline);
        online.setEnabled(isOnline);
        
        TextView onlineText = findViewById(R.id.scores_online_text);
        onlineText.setText(online.isEnabled() && online.isChecked() ? 
                "Online" : 
                "Local");
    }

    @Override
    public void setCity(int city) {
        // Every city change, including the jump from the go-to-score button, reloads the list.
        super.setCity(city);
        
        updateScores();
    }
    
    @Override
    protected void onDestroy() {
        // The database helper is closed before the superclass teardown runs.
        mData.close();
        super.onDestroy();
    }
    
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that can take the intent as an implicit
        // default, which is how the chooser launches it.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
