/*
 * Counts the blast's animation: activate restarts it at frame 1, and each update call advances the
 * tick.
 */
package com.lorrorel.game.devilninja_beta.a;

/**
 * The boost pickup's blast: a 180 px band across the screen that shows frames 1 to 4 of its sheet,
 * TICKS_PER_FRAME ticks each, and then ends.
 */
public final class Boost extends Sprite {

	private static final int TICKS_PER_FRAME = 3;

	private int frame, tick;

	public Boost(Screen screen) {
		width = screen.width;
		height = 180;
		// Centres the band vertically; on a 320 px high screen, y is 70.
		y = (screen.height - height) / 2;
	}

	public void activate() {
		frame = 1;
		tick = 0;
	}

	public boolean isActive() {
		return frame != 0;
	}

	public void update() {
		if (frame != 0 && ++tick >= TICKS_PER_FRAME) {
			tick = 0;
			// Frame 4 wraps to 0, so the blast lasts 12 update calls after activate, and isActive
			// then turns false.
			frame = frame < 4 ? frame + 1 : 0;
		}
	}

	public int getFrame() {
		return frame;
	}
}
