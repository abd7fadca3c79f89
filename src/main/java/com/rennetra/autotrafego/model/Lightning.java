/*
 * Produces a random thunder flash. A countdown of 2 to 30 seconds plays the thunder sound, then
 * the next two updates draw a full-screen white quad, first with a 50 percent colour byte and then
 * with 80 percent, before the countdown runs again.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.Textures;
import com.rennetra.autotrafego.media.Sounds;

import name.belvilia.andutil.graphics.ColorBytes;
import name.belvilia.andutil.graphics.Range;

public class Lightning {
	
	private static final Range THUNDER_DELAY_MS = 
			new Range(2000, 30000);
	private static final int WIDTH_FP = (Constants.OPENGL_X.max << 16);
	private static final int HEIGHT_FP = (Constants.OPENGL_Y.length << 16);
	private static final int BOTTOM_FP = (Constants.OPENGL_Y.min << 16);
	
	/**
	 * Each instance draws its own starting delay, so the first thunder also waits a random time.
	 */
	private int remainingDelayTimeMS = THUNDER_DELAY_MS.random();
	
	private boolean thunderStarted;
	
	private boolean thunderEnding;
	
	public void update(int updateMS, Sounds sounds) {
		remainingDelayTimeMS -= updateMS;
		if (remainingDelayTimeMS < 0) {
			remainingDelayTimeMS = THUNDER_DELAY_MS.random();
			sounds.soundThunder();
			thunderStarted = true;
		} else if (thunderStarted) {
			thunderStarted = false;
			thunderEnding = true;
		} else {
			thunderEnding = false;
		}
	}
	
	public void draw(ATUpdate u) {
		if (thunderStarted) {
			u.mHUDSprites.quad(0, BOTTOM_FP, WIDTH_FP, HEIGHT_FP, 
					AtlasCommon.I, Textures.WHITE,
					ColorBytes.percentToPseudoUnsignedByte(50));
		} else if (thunderEnding) {
			u.mHUDSprites.quad(0, BOTTOM_FP, WIDTH_FP, HEIGHT_FP, 
					AtlasCommon.I, Textures.WHITE,
					ColorBytes.percentToPseudoUnsignedByte(80));
		}
	}
}
