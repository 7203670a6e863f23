/*
 * Receives the game-over message, reads score and mode from its bundle, and passes them to the
 * view before finishing the activity; without an activity it only logs.
 */
package com.lorrorel.game.devilninja_beta;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class GameHandler extends Handler {
	private GameView view;

	GameHandler(GameView owner) {
		view = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		int score = message.getData().getInt("GAME_OVER");
		int mode = message.getData().getInt("GAME_PARAM_SPEED");
		if (view.activity != null) 
		{
			GameView.doGameOver(view, score, mode);
			GameView.finishActivity(view);
		} else {
			Log.v("View", "mParentActivity is null");
		}
	}
}
