/*
 * Runs one app start under Robolectric for each subclass, which supplies only name() for the PNG
 * file name and the printed header. start() takes Home through its setup lifecycle, measures and
 * lays out its decor view at exactly 480 x 800, draws it into a bitmap of the same size, saves
 * that as PNG, then walks the view tree with printTexts.
 */
package com.rennetra.autotrafego;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.rennetra.autotrafego.activity.Home;

/**
 * The host's part of a start, under Robolectric: the app's Application comes from its manifest,
 * then its launcher activity is launched, its screen is written to target/NAME-home.png and the
 * texts on it are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartApp {

	protected abstract String name();

	@Test
	public void start() throws Exception {
		Activity home = Robolectric.buildActivity(Home.class).setup().get();
		View screen = home.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// Layout must follow measure before draw, or the views have no bounds to draw into.
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if target does not exist.
		File file = new File("target/" + name() + "-home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name() + " (" + home.getPackageName() + ") shows " + home.getLocalClassName()
				+ ", screenshot " + file + ":");
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// A hidden TextView prints nothing, since it is not a ViewGroup. isShown also checks
		// ancestors, so a hidden group is still walked but its texts are skipped.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
