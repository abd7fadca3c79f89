package com.rennetra.autotrafego.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.rennetra.autotrafego.Constants;

import name.belvilia.andutil.graphics.Range;

/**
 * Simplified ParticleSystem for 2D Views. Does not use sprite sheets.
 * Particles are removed once they leave the live area.
 */
public class ViewParticleSystem {

	/** Used to draw with screen blending. */
	private static final Paint SCREEN_PAINT = new Paint();
	static {
		SCREEN_PAINT.setXfermode(
			new PorterDuffXfermode(PorterDuff.Mode.SCREEN)
		);
	}

	/**
	 * The minimum difference between particles at creation time. FP.16 pixels.
	 */
	private static final int BUNCHED_DIFFERENCE_FP = 0x190000;

	/** The live area of the particles, FP.16. Particles whose center leaves
	 * this area are removed.
	 */
	private Rect mLiveArea;

	/** The number of particles in this system that have been activated but have
	 * yet to be deactivated.
	 */
	private int mActive;

	/** The number of particles active at the start of a generation operation.
	 * Only particles generated in the same update are checked for bunching.
	 */
	private int mStartGenerationActive;

	/** The bitmap used for the particle. */
	private Bitmap mBitmap;

	/** The time until a new particle can be created, in ms. Set by the last
	 * creation.
	 */
	private int mNextParticleCreateMS;

	/** The maximum time after creating a particle before creating another, in
	 * ms.
	 */
	private Range mMaxGenerateDelay;

	/**
	 * Each particle needs displacement along each axis, so this value is
	 * multiplied by the particle count.
	 */
	private static final int POSITION_VALUES_PER_PARTICLE = 3;

	/**
	 * The position of the particles, FP.16. Each block of
	 * POSITION_VALUES_PER_PARTICLE values is used by one particle: displacement
	 * along each axis (x, y, and z), followed by the next particle, and so on.
	 */
	private int[] mPositions;

	/**
	 * The horizontal velocity of each particle. Stored by particle, not value.
	 * FP.16/ms.
	 */
	private int[] mXSpeeds;

	/**
	 * Bitmap size in FP.16. A 32-pixel-wide bitmap gives 0x200000.
	 */
	private int widthFP, heightFP;

	/**
	 * The vertical velocity of each particle. Stored by particle, not value.
	 * FP.16/ms.
	 */
	private int[] mYSpeeds;

	/**
	 * The maximum number of active particles for this system.
	 */
	private int mMax;

	/**
	 * The area within which created particles start, FP.16. Position z is
	 * always 0.
	 */
	private Rect mStartArea;

	/**
	 * The range of allowed initial x-velocities, FP.16/ms. Positive values
	 * displace the particle right.
	 */
	private Range mStartXSpeed;

	/**
	 * The range of allowed initial y-velocities, FP.16/ms.
	 */
	private Range mStartYSpeed;

    private int mVerticalOffset;

	public ViewParticleSystem(
		int max,
		Bitmap bitmap,
		Rect startArea,
		Rect liveArea,
		Range startXSpeed,
		Range startYSpeed,
		Range maxGenerateDelay,
		int verticalOffset
	) {
		mMax = max;
		// Each particle slot gets 3 position values and one speed per axis, all allocated once for
		// max.
		mPositions = new int[max * POSITION_VALUES_PER_PARTICLE];
		mXSpeeds = new int[max];
		mYSpeeds = new int[max];
		mBitmap = bitmap;
		widthFP = mBitmap.getWidth() << 16;
		heightFP = mBitmap.getHeight() << 16;
		mStartArea = startArea;
		mLiveArea = liveArea;
		mStartXSpeed = startXSpeed;
		mStartYSpeed = startYSpeed;
		mMaxGenerateDelay = maxGenerateDelay;
        mVerticalOffset = verticalOffset;
	}

	public void update(int timeDeltaMS, Canvas canvas) {
		// Particles created in this update occupy indices from here to mActive. Only they are
		// checked for bunching.
		mStartGenerationActive = mActive;
		mNextParticleCreateMS -= timeDeltaMS;
		// A large time delta can create several particles. The leftover time is carried forward:
		// -30 plus a delay of 50 leaves 20. At capacity the delay still advances.
		while (mNextParticleCreateMS <= 0) {
			generateParticle();
			mNextParticleCreateMS += mMaxGenerateDelay.random();
		}
		for (int i = 0; i < mActive; ) {
			int positionStart = i * POSITION_VALUES_PER_PARTICLE;
			// x and y are read before moving. This frame's live test and draw use the old
			// position, and the move shows next frame.
			int x = mPositions[positionStart];
			int y = mPositions[positionStart + 1];
			// Speed times ms. A speed of 0x8000, half a pixel per ms, over 16 ms moves 8 pixels.
			mPositions[positionStart] += (mXSpeeds[i] * timeDeltaMS);
			mPositions[positionStart + 1] += (mYSpeeds[i] * timeDeltaMS);
			// The live test uses the particle's center, which is the top-left plus half the bitmap
			// size.
			if (!mLiveArea.contains(x + widthFP / 2, y + heightFP / 2)) {
				// The last particle is swapped into this slot, so process index i again.
				removeParticle(i);
			} else {
				float xFloat = x / 65536.0f;
				float yFloat = y / 65536.0f;
				// The particle is drawn one bitmap height plus the offset below its y, and only
				// once that point is below the top edge.
				float scaledYFloat = yFloat + mBitmap.getHeight();
				scaledYFloat += mVerticalOffset;
				if (scaledYFloat > 0) {
					canvas.drawBitmap(mBitmap, xFloat, scaledYFloat, SCREEN_PAINT);
				}
				i++;
			}
		}
	}

	/**
	 * Removal swaps the last particle into this slot, so order is not kept. The caller must
	 * process the same index again.
	 */
	private void removeParticle(int index) {
		if (mActive > 0) {
			int lastIndex = mActive - 1;
			if (lastIndex == index) {
				// Last particle; deactivating is simple.
				mActive--;
			} else {
				// Swap the last particle into the removed particle to avoid a gap.
				int particleA = index * POSITION_VALUES_PER_PARTICLE;
				int particleB = lastIndex * POSITION_VALUES_PER_PARTICLE;
				mPositions[particleA++] = mPositions[particleB++];
				mPositions[particleA++] = mPositions[particleB++];
				mPositions[particleA] = mPositions[particleB];
				mXSpeeds[index] = mXSpeeds[lastIndex];
				mYSpeeds[index] = mYSpeeds[lastIndex];
				mActive--;
			}
		}
		// else do nothing. There were no particles.
	}

	private void generateParticle() {
		// At capacity the creation is silently skipped.
		if (mActive != mMax) {
			int particleIndex = mActive * POSITION_VALUES_PER_PARTICLE;
			// Create a new particle. Activate the next inactive particle.
			mPositions[particleIndex] = mStartArea.left + Constants.RANDOM.nextInt(mStartArea.width() + 1);
			// Each step shifts 25 pixels right until the particle is clear of all particles made
			// in this update. This can push it past the start area.
			while (bunched(particleIndex)) {
				// Shift right so the particle will not be within BUNCHED_DIFFERENCE_FP of earlier particles.
				mPositions[particleIndex] += BUNCHED_DIFFERENCE_FP;
			}
			particleIndex++;
			mPositions[particleIndex++] = mStartArea.top + Constants.RANDOM.nextInt(mStartArea.height() + 1);
			// Leave z start position at zero.
			mPositions[particleIndex]   = 0;
			mXSpeeds[mActive] = mStartXSpeed.random();
			mYSpeeds[mActive] = mStartYSpeed.random();
			mActive++;
		}
	}

	/**
	 * Only x is compared. Particles at any height within 25 pixels horizontally count as bunched.
	 */
	private boolean bunched(int newIndex) {
		int newX = mPositions[newIndex];
		for (
			int i = mStartGenerationActive;
			i < mActive;
			i++
		) {
			int which = i * POSITION_VALUES_PER_PARTICLE;
			int x     = mPositions[which];
			int xDiff = newX - x;
			if (Math.abs(xDiff) < BUNCHED_DIFFERENCE_FP) {
				return true;
			}
		}
		return false;
	}

}
