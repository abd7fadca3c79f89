/*
 * Plays a single looping background track through a MediaPlayer that is created on each start and
 * released on each stop. The playback position is saved between a stop and the next start, so
 * playback resumes where it left off. The music preference, read in onActivityUpdated, decides
 * whether starting is allowed and stops playback when it is off.
 */
package com.rennetra.autotrafego.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;

/**
 * Classe que implementa a música de fundo do jogo.
 */
public class Music {
	private Context mContext;
	private static final int MUSIC = R.raw.music_uart;
	
	private MediaPlayer mMediaPlayer;
	private boolean mIsPlaying;
	private boolean mEnabled;
	/**
	 * Offset in milliseconds passed to seekTo on the next start; reset() sets it to 0 so the next
	 * start plays from the beginning.
	 */
	private int mCurrentPosition;
	
	public Music(Context context, SharedPreferences settings) {
		onActivityUpdated(context, settings);
	}
	
	public void reset(){
		mCurrentPosition = 0;
	}
	
	public void onActivityUpdated(Context context, SharedPreferences settings) {
		mContext = context;
		mEnabled = settings.getBoolean(Constants.MUSIC_PREF, true);
		if (!mEnabled) {
			stop();
		}
	}
	
	public void stop() {
		if (mIsPlaying && null != mMediaPlayer) {
			mIsPlaying = false;
			if(mMediaPlayer.isPlaying()){
				mCurrentPosition = mMediaPlayer.getCurrentPosition();
			}else{
				// A player that was not actually playing saves no offset, so the next start plays
				// from the beginning.
				mCurrentPosition = 0;
			}

			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Cleared after release so the next musicRandom builds a fresh player instead of
			// reusing a released one.
			mMediaPlayer = null;
		}
	}
	
	public void musicRandom() {
		if (!mIsPlaying && mEnabled) {
			mIsPlaying = true;
			mMediaPlayer = MediaPlayer.create(mContext, MUSIC);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.seekTo(mCurrentPosition);
			mMediaPlayer.start();
		}
	}
}
