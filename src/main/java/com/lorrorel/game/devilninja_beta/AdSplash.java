/*
 * Shows the ad layout and closes itself after SHOW_MILLIS or at once on a touch. The activity is
 * its own delayed task, so run() is what the timer calls.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * The ad screen shown on the way out of the app. It closes itself after a short wait or a touch.
 */
public class AdSplash extends Activity implements Runnable {

	private static final long SHOW_MILLIS = 3000;

	private Handler handler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_splash);
		handler.postDelayed(this, SHOW_MILLIS);
	}

	public void run() {
		finish();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Cancels the pending timer so that run() does not finish the activity a second time
		// later.
		handler.removeCallbacks(this);
		finish();
		return true;
	}
}
