/*
 * OpenGL surface for gameplay that builds its own renderer from the game thread and city, so
 * callers must use init instead of setRenderer.
 */
package com.rennetra.autotrafego.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.rennetra.autotrafego.graphics.ATRenderer;
import com.rennetra.autotrafego.model.City;

/** The view used during active gameplay. */
public class GameView extends GLSurfaceView {

	private ATRenderer mRenderer;

	public GameView(Context context) {
		super(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(GameThread gameThread, City city) {
		// Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and no stencil.
		setEGLConfigChooser(5, 6, 5, 0, 16, 0);
		mRenderer = new ATRenderer(gameThread, getResources(), city);
		super.setRenderer(mRenderer);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		// Outside renderers are refused; init reaches the base method through super.
		throw new UnsupportedOperationException();
	}

}
