/*
 * Keeps one static SoundPool with every effect loaded at init, plus the sound and vibrate switches
 * that play and playEffect check. Both switches start on, and until init there is no pool or
 * vibrator, so calls do nothing.
 */
package com.lorrorel.game.devilninja_beta.a;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.lorrorel.game.devilninja_beta.R;

/**
 * The game's sound effects, ids 1 to 17, played through a SoundPool while sound is on. Button
 * clicks (playEffect) also vibrate while vibrate is on. Nothing plays before init.
 */
public final class SoundManager {

	private static final int[] EFFECTS = { R.raw.effect1, R.raw.effect2, R.raw.effect3, R.raw.effect4,
			R.raw.effect5, R.raw.effect6, R.raw.effect7, R.raw.effect8, R.raw.effect9, R.raw.effect10,
			R.raw.effect11, R.raw.effect12, R.raw.effect13, R.raw.effect14, R.raw.effect15, R.raw.effect16,
			R.raw.effect17 };

	private static SoundPool soundPool;
	private static int[] soundIds;
	private static Vibrator vibrator;
	private static boolean soundOn = true, vibrate = true;

	private SoundManager() {
	}

	public static void init(Context context) {
		// Up to four effects play at once on the music stream; load is asynchronous, so an effect
		// played before it finishes loading may stay silent.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[EFFECTS.length];
		for (int i = 0; i < EFFECTS.length; i++) {
			soundIds[i] = soundPool.load(context, EFFECTS[i], 1);
		}
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void play(int id) {
		if (soundOn && soundPool != null) {
			// Ids are 1-based: id 1 plays effect1 from soundIds[0], and an id outside 1 to 17
			// throws ArrayIndexOutOfBoundsException.
			soundPool.play(soundIds[id - 1], 1f, 1f, 1, 0, 1f);
		}
	}

	/** A button's click: the sound, and a short vibration. */
	public static void playEffect(int id) {
		play(id);
		// Vibration does not depend on soundOn, so clicks still vibrate with sound off.
		if (vibrate && vibrator != null) {
			vibrator.vibrate(30);
		}
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundEnabled(boolean enabled) {
		soundOn = enabled;
	}

	public static void setVibrate(boolean enabled) {
		vibrate = enabled;
	}
}
