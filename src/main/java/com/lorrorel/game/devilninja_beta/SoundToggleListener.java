/*
 * Writes the sounds checkbox to the Prefs screen's shared preferences as a boolean, committed at
 * once; AppTest shows the menu picking it up when it resumes.
 */
package com.lorrorel.game.devilninja_beta;

import android.widget.CompoundButton;

/**
 * Sounds checkbox: stores "isSound", which the menu and the game read.
 */
final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	private Prefs owner;

	SoundToggleListener(Prefs theOwner) {
		owner = theOwner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.prefs.edit().putBoolean("isSound", isChecked).commit();
	}
}
