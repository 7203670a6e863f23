/*
 * Writes the vibrate checkbox to the Prefs screen's shared preferences as a boolean, committed at
 * once; the menu picks it up when it resumes.
 */
package com.lorrorel.game.devilninja_beta;

import android.widget.CompoundButton;

/**
 * Vibrate checkbox: stores "isVibrate", which the menu hands to SoundManager.
 */
final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs owner;

	VibrateToggleListener(Prefs theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.prefs.edit().putBoolean("isVibrate", isChecked).commit();
	}
}
