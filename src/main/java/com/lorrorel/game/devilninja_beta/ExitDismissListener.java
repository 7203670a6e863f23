/*
 * Runs whenever the exit dialog is dismissed, whichever button or cancel closed it, and asks
 * MainActivity to hide its ad view again.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.DialogInterface;

/**
 * Hides the ad that pausing showed, however the exit dialog closes.
 */
final class ExitDismissListener implements DialogInterface.OnDismissListener {
	private MainActivity owner;

	ExitDismissListener(MainActivity theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.setAdVisible(false);
	}
}
