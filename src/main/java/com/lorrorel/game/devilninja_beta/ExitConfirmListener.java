/*
 * Handles the exit dialog's confirm button by finishing the MainActivity it was built with, which
 * ends the running game screen.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.DialogInterface;

/**
 * Yes in the exit dialog: leaves the game for the menu.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity owner;

	ExitConfirmListener(MainActivity theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
