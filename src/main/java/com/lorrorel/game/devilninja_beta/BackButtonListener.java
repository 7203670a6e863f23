/*
 * Handles the options screen's back button by finishing the Prefs activity that created it.
 */
package com.lorrorel.game.devilninja_beta;

import android.view.View;

/**
 * Back on the options screen: closes it.
 */
final class BackButtonListener implements View.OnClickListener {
	private Prefs owner;

	BackButtonListener(Prefs theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
