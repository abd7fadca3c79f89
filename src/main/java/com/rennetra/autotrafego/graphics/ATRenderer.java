package com.rennetra.autotrafego.graphics;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.rennetra.autotrafego.ATConfig;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.view.GameThread;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the game on the GL thread with two ATUpdates: each frame it draws the newest one the game
 * has filled while the game fills the other. Every call here runs on the GL thread.
 */
public class ATRenderer implements GLSurfaceView.Renderer {

    private final GameThread mGameThread;
    private final Resources mResources;
    private final City mCity;

    private final ATUpdate[] mUpdates = { new ATUpdate(), new ATUpdate() };
    /** The frame drawn last, null until the game has filled one. */
    private ATUpdate mDrawn;
    /** The frame handed to the game and not yet taken back, null when none is. */
    private ATUpdate mWithGame;
    /** When the game was last asked for a frame, -1 for not yet on this surface. */
    private long mLastUpdateMS = -1;

    public ATRenderer(GameThread gameThread, Resources resources, City city) {
        mGameThread = gameThread;
        mResources = resources;
        mCity = city;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glClearColorx(0, 0, 0, 65536);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glPointSizex(2 << 16);

        AtlasCommon.I.load(gl, mResources);
        mCity.getAtlasTexture().load(gl, mResources);
        // Time spent without a surface is not game time.
        mLastUpdateMS = -1;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        ATConfig.BLACK_BARS.glOrthox(gl);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        mGameThread.size(width, height);
    }

    /**
     * Takes the frame back from the game once it is filled, then, unless the game still has one,
     * hands it the other with the ms since it was last asked (0 the first time), and draws the
     * newest filled frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (mWithGame != null && mWithGame.isReady()) {
            mDrawn = mWithGame;
            mWithGame = null;
        }
        if (mWithGame == null) {
            long now = SystemClock.uptimeMillis();
            int timeDeltaMS = mLastUpdateMS < 0 ? 0 : (int) (now - mLastUpdateMS);
            mLastUpdateMS = now;
            mWithGame = mDrawn == mUpdates[0] ? mUpdates[1] : mUpdates[0];
            mWithGame.clear();
            mGameThread.update(timeDeltaMS, mWithGame);
        }

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        if (mDrawn != null) {
            // Textures come premultiplied by alpha, so blending adds the source whole.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            mDrawn.mBackground.draw(gl);
            mDrawn.mSprites.draw(gl);
            mDrawn.mForegroundSprites.draw(gl);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
            mDrawn.mGlows.draw(gl);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            mDrawn.mHUDSprites.draw(gl);
        }
    }
}
