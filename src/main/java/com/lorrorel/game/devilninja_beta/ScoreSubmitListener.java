/*
 * Counts the answers to a round of score submissions in GameoverActivity.submitState, which both
 * answers share, and builds the single result dialog.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.AlertDialog;

import com.scoreloop.android.coreui.k;

/**
 * The answer to one of the two submissions of GameoverActivity.submitScore(). Once both have
 * answered, or at the first refusal, the progress dialog closes and the result shows once: a
 * dialog to close, or one that offers to submit again.
 */
final class ScoreSubmitListener implements k.SubmitListener {
	GameoverActivity activity;

	ScoreSubmitListener(GameoverActivity owner) {
		activity = owner;
	}

	@Override
	public final void onScoreSubmitted(boolean accepted) {
		// A refusal already showed this round's result when the progress dialog is gone.
		boolean shown = activity.progressDialog == null;
		// Trace: if both are accepted, the first answer returns here and the second shows success.
		// If the first is refused, failure shows at once, and the later answer finds the progress
		// dialog gone and only resets the count. If the first is accepted and the second refused,
		// failure shows.
		if (++activity.submitState == 2) {
			activity.submitState = 0;
		} else if (accepted) {
			return;
		}
		if (shown) {
			return;
		}
		GameoverActivity.dismissProgressDialog(activity);
		AlertDialog.Builder result = new AlertDialog.Builder(activity).setTitle("Submit Score");
		if (accepted) {
			result.setMessage("Your scores are on the leaderboard.").setPositiveButton("OK", new DismissListener(this));
		} else {
			result.setMessage("The scores could not be submitted.")
					.setPositiveButton("Retry", new DialogDismissListener(this))
					.setNegativeButton("Close", new DismissListener(this));
		}
		result.show();
	}
}
