/*
 * Pause menu shown over the Play activity as a full-screen transparent dialog with resume, sound
 * and music toggles, and exit. The toggles write straight to the default shared preferences and
 * then tell the app-wide Sounds or Music object to reread them, so a change takes effect while the
 * game is still paused. The resume button, the menu key or a touch on empty space dismisses it;
 * exit also finishes the Play activity.
 */
package com.rennetra.autotrafego.activity.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.Play;
import com.rennetra.autotrafego.activity.support.ATApp;

public class PausePopup extends Dialog {
    
    private Play mPlay;
    private SharedPreferences mSettings;
    private ATApp mApp;
    
    public PausePopup(Play play) {
        super(play);
        mPlay = play;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Settings and the app object are fetched here rather than in the constructor, and the
        // listeners below rely on both being set.
        mSettings = PreferenceManager.getDefaultSharedPreferences(mPlay.getBaseContext());
        mApp = (ATApp) mPlay.getApplication();
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.pause_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the window fills the screen, touches anywhere outside the buttons reach
        // onTouchEvent and dismiss the pause.
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        Button play = findViewById(R.id.pause_popup_play_button);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        
        CheckBox sound = findViewById(R.id.pause_popup_sound_button);
        // Sound shows as on when the preference has never been saved.
        sound.setChecked(mSettings.getBoolean(Constants.SOUND_PREF, true));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean(Constants.SOUND_PREF, isChecked);
                // commit writes synchronously, so the new value is stored before Sounds rereads
                // the settings on the next line.
                editor.commit();
                mApp.sounds.onActivityUpdated(mApp, mSettings);
            }
        });
        
        CheckBox music = findViewById(R.id.pause_popup_music_button);
        music.setChecked(mSettings.getBoolean(Constants.MUSIC_PREF, true));
        music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean(Constants.MUSIC_PREF, isChecked);
                editor.commit();
                mApp.music.onActivityUpdated(mApp, mSettings);
                
                // After the settings are reread, musicRandom is called whichever way the box was
                // toggled.
                mApp.music.musicRandom();
            }
        });
        
        Button exit = findViewById(R.id.pause_popup_exit_button);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before its owning activity finishes, so its window is
                // not left attached to a finishing activity.
                dismiss();
                mPlay.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The menu key closes the pause menu; every other key gets the Dialog default handling,
        // such as back cancelling it.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this only for touches that no view inside consumed, so taps on the buttons
        // or checkboxes do not dismiss it here.
        dismiss();
        return true;
    }

}
