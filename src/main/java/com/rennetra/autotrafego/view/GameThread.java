/*
 * Moves game input and updates onto one background looper thread. The public methods post messages
 * carrying coordinates, sizes or frame data, and handleMessage on that thread hands each one to
 * the Game in arrival order. The constructor starts the thread, and destroy queues a quit ahead of
 * pending work. handleMessage and saveState both lock this object, so a state snapshot never
 * overlaps a message being handled.
 */
package com.rennetra.autotrafego.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.model.Game;

import name.belvilia.andutil.util.ProcessUtil;

/** Routes events to the game thread and provides an update thread. */
public class GameThread implements Handler.Callback {

	private static final int END_TOUCH_ID = 3;
	private static final int PAUSE_ID = 4;
	private static final int QUIT_ID = 7;
	private static final int RESUME_ID = 5;
	private static final int SIZE_ID = 6;
	private static final int TOUCH_ID = 2;
	private static final int UPDATE_MESSAGE_ID = 1;

	private final Game game;
	private Handler mHandler;

	public GameThread(Game game) {
		this.game = game;
		HandlerThread thread = new HandlerThread("AutoTrafego game updates");
		thread.start();
		mHandler = new Handler(thread.getLooper(), this);
		// The first queued task raises the new thread's priority before any game message runs.
		mHandler.post(ProcessUtil.SET_URGENT_DISPLAY_PRIORITY);
	}

	@Override
	public boolean handleMessage(Message msg) {
		synchronized (this) {
			switch (msg.what) {
			case UPDATE_MESSAGE_ID:
				game.update(msg.arg1, (ATUpdate) msg.obj);
				return true;
			case TOUCH_ID:
				game.touch(true, msg.arg1, msg.arg2);
				return true;
			case END_TOUCH_ID:
				game.touch(false, msg.arg1, msg.arg2);
				return true;
			case PAUSE_ID:
				game.pause();
				return true;
			case RESUME_ID:
				game.resume();
				return true;
			case SIZE_ID:
				game.size(msg.arg1, msg.arg2);
				return true;
			case QUIT_ID:
				// This runs on the handler thread, so myLooper is that thread's looper; quitting
				// it ends the thread and discards later messages.
				Looper looper = Looper.myLooper();
				looper.quit();
				return true;
			}
			// Unknown codes return false so the Handler falls back to its own handling.
			return false;
		}
	}

	public void touch(int x, int y) {
		mHandler.sendMessage(
				mHandler.obtainMessage(TOUCH_ID, x, y)
		);
	}

	public void endTouch(int x, int y) {
		mHandler.sendMessage(
				mHandler.obtainMessage(END_TOUCH_ID, x, y)
		);
	}

	public void size(int w, int h) {
		Message msg = mHandler.obtainMessage(SIZE_ID, w, h);
		mHandler.sendMessage(msg);
	}

	public void pauseGame() {
		mHandler.sendEmptyMessage(PAUSE_ID);
	}

	public void resumeGame() {
		mHandler.sendEmptyMessage(RESUME_ID);
	}

	public void update(int timeDeltaMS, ATUpdate result) {
		mHandler.sendMessage(mHandler.obtainMessage(
				UPDATE_MESSAGE_ID, timeDeltaMS, 0, result));
	}

	public void destroy() {
		// The quit goes to the front of the queue so pending updates or touches do not delay it.
		mHandler.sendMessageAtFrontOfQueue(
				mHandler.obtainMessage(QUIT_ID)
		);
	}

	public synchronized Bundle saveState() {
		return game.saveState();
	}

}
