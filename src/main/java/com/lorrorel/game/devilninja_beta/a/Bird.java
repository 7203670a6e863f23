/*
 * Runs a bird that idles, then at a random spot steps through states 1, 0 and 2, three ticks each,
 * and goes back to idle; update is called once per tick, and getState reports the current state.
 */
package com.lorrorel.game.devilninja_beta.a;

import java.util.Random;

public final class Bird extends Sprite {

	private int state, spawnThreshold = 100, idleTicks = 0, stateTicks = 0;
	private boolean diving = false;
	private Random random = new Random();

	public Bird() {
		x = 0;
		y = 0;
		width = 55;
		height = 55;
	}

	public void update() {
		if (!diving) {
			idleTicks++;
			// Once more than 100 idle ticks have passed, each tick has a one-in-two chance to
			// start a dive, placed at x 100 to 399 and y 10 to 24.
			if (idleTicks > spawnThreshold && random.nextInt(2) == 0) {
				stateTicks = 0;
				diving = true;
				state = 1;
				x = random.nextInt(300) + 100;
				y = random.nextInt(15) + 10;
			}
		} else {
			stateTicks++;
			if (stateTicks >= 3) {
				stateTicks = 0;
				if (state == 1) {
					state = 0;
				} else if (state == 0) {
					state = 2;
				} else {
					diving = false;
					state = 0;
					idleTicks = 0;
				}
			}
		}
	}

	public int getState() {
		return state;
	}
}
