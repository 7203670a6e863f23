/*
 * Forwards GestureDetector callbacks to the GameView. Every down goes to pressButton, and a press
 * held past the detector's long-press timeout also goes to longPress, with the float coordinates
 * truncated to whole pixels.
 */
package com.lorrorel.game.devilninja_beta;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The game's touches: a press goes to the engine's buttons, a long press charges the fire button.
 */
final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	private MainActivity owner;

	TouchGestureListener(MainActivity theOwner) {
		owner = theOwner;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		owner.gameView.pressButton((int) event.getX(), (int) event.getY());
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		owner.gameView.longPress((int) event.getX(), (int) event.getY());
	}
}
