/*
 * Plays the game's sound effects through one SoundPool holding ten preloaded clips. Each public
 * method plays its clip once, except the time warning, which loops until ended. The sound
 * preference, read on construction and on each onActivityUpdated, loads the pool only when it is
 * absent and releases it when sound is off. Each play and stop checks the pool first, so calls
 * made while sound is off do nothing.
 */
package com.rennetra.autotrafego.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;

/**
 * Classe que implementa os efeitos sonoros do jogo.
 */
public class Sounds {
	protected SoundPool soundPool;

	protected int soundHornAngryID;
	protected int soundHornWarningID;
	protected int soundButtonPressID;
	protected int soundButtonBeepID;
	protected int soundButtonSwitchID;
	protected int soundLevelStartID;
	protected int soundStampID;
	protected int soundThunderID;
	protected int sountTimeWarningID;
	protected int soundVortexID;

	protected int timeWarningStreamID;
	protected boolean timeWarningOn;

	public Sounds(Context context, SharedPreferences settings) {
		onActivityUpdated(context, settings);
	}

	public void onActivityUpdated(Context context, SharedPreferences settings) {
		boolean sound = settings.getBoolean(Constants.SOUND_PREF, true);

		if (sound) {
			if (null == soundPool) {
				// Allows at most two streams at once; when both are busy, SoundPool drops the
				// lowest-priority stream, so the looping warning at priority 3 outranks one-shot
				// effects at priority 0.
				soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
				soundHornAngryID = soundPool.load(context, R.raw.sound_horn_angry, 1);
				soundHornWarningID = soundPool.load(context, R.raw.sound_horn_warning, 1);
				soundButtonBeepID = soundPool.load(context, R.raw.sound_button_beep, 1);
				soundButtonPressID = soundPool.load(context, R.raw.sound_button_press, 1);
				soundButtonSwitchID = soundPool.load(context, R.raw.sound_button_switch, 1);
				soundLevelStartID = soundPool.load(context, R.raw.sound_level_start, 1);
				soundStampID = soundPool.load(context, R.raw.sound_stamp, 1);
				soundThunderID = soundPool.load(context, R.raw.sound_thunder, 1);
				sountTimeWarningID = soundPool.load(context, R.raw.sound_time_warning, 1);
				soundVortexID = soundPool.load(context, R.raw.sound_vortex, 1);
			}
		} else {
			release();
		}
	}

	protected void release() {
		if (null != soundPool) {
			soundPool.release();
			// Setting the pool to null lets a later call with sound enabled rebuild it and reload
			// every clip.
			soundPool = null;
		}
	}

	protected void stopHighPriorityLooped(int streamID) {
		// -1 is the value playHighPriorityLooped returns when nothing was played, so it means
		// there is no stream to stop.
		if (null != soundPool && -1 != streamID) {
			soundPool.stop(streamID);
		}
	}

	protected int playHighPriorityLooped(Integer soundID) {
		int streamID = -1;
		if (null != soundPool && null != soundID) {
			// A loop count of -1 repeats until stopped, and the returned stream ID is what a later
			// stop call needs.
			streamID = soundPool.play(soundID, 1, 1, 3, -1, 1);
		}
		return streamID;
	}

	protected void play(Integer soundID) {
		if (null != soundPool && null != soundID) {
			soundPool.play(soundID, 1, 1, 0, 0, 1);
		}
	}

	public void soundHornAngry() {
		play(soundHornAngryID);
	}

	public void soundHornWarning() {
		play(soundHornWarningID);
	}

	public void soundButtonBeep() {
		play(soundButtonBeepID);
	}

	public void soundButtonPress() {
		play(soundButtonPressID);
	};

	public void soundButtonSwitch() {
		play(soundButtonSwitchID);
	};

	public void soundLevelStart() {
		play(soundLevelStartID);
	};

	public void soundStamp() {
		play(soundStampID);
	};

	public void soundThunder() {
		play(soundThunderID);
	};

	public void startTimerWarning() {
		// The flag stops repeated calls from starting a second overlapping loop that could never
		// be stopped.
		if (!timeWarningOn) {
			timeWarningOn = true;
			timeWarningStreamID = playHighPriorityLooped(sountTimeWarningID);
		}
	};

	public void endTimerWarning() {
		if (timeWarningOn) {
			timeWarningOn = false;
			stopHighPriorityLooped(timeWarningStreamID);
			// Set back to -1 so the ID of a stream that has already been stopped is not kept.
			timeWarningStreamID = -1;
		}
	};

	public void soundVortex() {
		play(soundVortexID);
	};
}
