/*
 * Writes the fast checkbox to the Prefs screen's shared preferences as an int, 1 when checked and
 * 0 when not; commit() writes it before returning.
 */
package com.lorrorel.game.devilninja_beta;

import android.widget.CompoundButton;

/**
 * Fast mode checkbox: stores "isFast" as 1 or 0, the mode the next game starts in.
 */
final class FastToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs owner;

	FastToggleListener(Prefs theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.prefs.edit().putInt("isFast", isChecked ? 1 : 0).commit();
	}
}
