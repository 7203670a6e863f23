/*
 * Shows the tips layout until a touch ends. When the finger lifts, it starts MainActivity and
 * finishes itself, so leaving the game does not return here.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Tips shown before each game. A touch starts the game and closes the tips.
 */
public class TipsActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		return true;
	}
}
