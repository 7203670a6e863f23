/*
 * Stand-in for the online leaderboard's screen: lists the scores that the leaderboard stand-in
 * (k) keeps for each mode, or says that there are none.
 */
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class HighscoresActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Highscores\n");
		Map<Integer, List<Integer>> scores = k.scores();
		if (scores.isEmpty()) {
			text.append("No scores yet");
		}
		for (Map.Entry<Integer, List<Integer>> mode : scores.entrySet()) {
			text.append("Mode ").append(mode.getKey()).append(": ").append(mode.getValue()).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
