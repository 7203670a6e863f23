/*
 * Keeps an enemy's state and animation frame; the caller changes the state through setState and
 * calls animate once per tick.
 */
package com.lorrorel.game.devilninja_beta.a;

/**
 * A ground enemy, 75x75, standing on the surface where it spawns. States: 0 gone, 1 walking, 2
 * dropping off an edge, 3 dead, 4 just appeared on screen (turns to walking after one run cycle).
 */
public final class Enemy extends Sprite {

	private static final int TICKS_PER_FRAME = 2;

	private int state, frame = 1, tick;
	private boolean facingLeft;

	public Enemy(int x, int y, boolean facingLeft, boolean onScreen) {
		this.x = x;
		this.y = y;
		width = 75;
		height = 75;
		this.facingLeft = facingLeft;
		state = onScreen ? 4 : 1;
	}

	public int getState() {
		return state;
	}

	/**
	 * Restarts the animation at frame 1 even when the state is unchanged.
	 */
	public void setState(int newState) {
		state = newState;
		frame = 1;
		tick = 0;
	}

	/** 1-based frame within the state's sheet: run 9 frames, drop 3, dead 5. */
	public int getFrame() {
		return frame;
	}

	public boolean isFacingLeft() {
		return facingLeft;
	}

	public void animate() {
		// With two ticks per frame, an on-screen arrival takes 18 animate calls to reach walking,
		// and death takes 10 calls to reach state 0.
		if (state == 0 || ++tick < TICKS_PER_FRAME) {
			return;
		}
		tick = 0;
		if (state == 1 || state == 4) {
			if (frame < 9) {
				frame++;
			} else if (state == 4) {
				setState(1);
			} else {
				frame = 1;
			}
		} else if (state == 2) {
			// Loops 1, 2, 3, 1 for as long as the drop lasts.
			frame = frame % 3 + 1;
		} else if (frame < 5) {
			frame++;
		} else {
			state = 0;
		}
	}
}
