/*
 * Application object that sets up app-wide configuration and the shared Sounds and Music players,
 * which activities reach through its public fields. It also wraps the default uncaught-exception
 * handler so that audio is stopped before a crash is passed on.
 */
package com.rennetra.autotrafego.activity.support;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.rennetra.autotrafego.ATConfig;
import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.media.Music;
import com.rennetra.autotrafego.media.Sounds;

import name.belvilia.andutil.FacebookConfig;
import name.belvilia.andutil.activity.ExceptionReportingApp;
import name.belvilia.andutil.util.OpenGLUtil;

public class ATApp extends ExceptionReportingApp {

    private SharedPreferences mSettings;
    public Bundle quittedGame;
    public Sounds sounds;
    public Music music;
    public boolean raining;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        ATConfig.init(this);
        FacebookConfig.initFacebook(Constants.FACEBOOK_APP_ID, R.drawable.facebook_icon);
        
        mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        sounds = new Sounds(this, mSettings);
        music = new Music(this, mSettings);
        
        OpenGLUtil.getDensityFactor(this);
        
        // Whatever handler is installed at this point is captured, so crashes still reach it after
        // the audio cleanup.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Each cleanup step has its own try, so a failure in one neither skips the other
                // nor blocks delegation to the previous handler.
                try {
                    music.stop();
                } catch (Exception ignore) {}

                try {
                    sounds.endTimerWarning();
                } catch (Exception ignore) {}
                
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
    public void setRaining(boolean raining) {
    	this.raining = raining;
    }
    @Override
    public void onTerminate() {
        // Releases the same audio as the crash handler, here on normal termination.
        sounds.endTimerWarning();
        music.stop();
        super.onTerminate();
    }
    
}
