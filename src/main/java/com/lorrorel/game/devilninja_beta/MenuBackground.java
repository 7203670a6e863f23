/*
 * Wraps one looping MediaPlayer for the menu music. setMusicEnabled only gates later start calls,
 * so turning it off does not silence a track that is already playing; the caller must pause or
 * stop it. resume simply calls start, so it also honors the flag.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The menu's background music: the game track, looping, played only while enabled.
 */
final class MenuBackground {

	private MediaPlayer player;
	private boolean musicEnabled;

	MenuBackground(Context context) {
		player = MediaPlayer.create(context, R.raw.music);
		player.setLooping(true);
	}

	final void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	final void start() {
		if (musicEnabled) {
			player.start();
		}
	}

	/** Stops the track; a later resume starts it again from the beginning. */
	final void stop() {
		pause(this);
		player.seekTo(0);
	}

	static void pause(MenuBackground music) {
		if (music.player.isPlaying()) {
			music.player.pause();
		}
	}

	static void resume(MenuBackground music) {
		music.start();
	}
}
