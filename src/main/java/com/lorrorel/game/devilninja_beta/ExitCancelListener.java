/*
 * Handles the exit dialog's cancel button by dismissing the dialog. The dismissal, not this click,
 * is what hides the pause ad.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.DialogInterface;

/**
 * Cancel in the exit dialog: closes it; the game stays paused until touched.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	private MainActivity owner;

	ExitCancelListener(MainActivity theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
