/*
 * Holds the item's kind, position and roll countdown; kind and countdown are public, so code
 * outside the class can change them directly.
 */
package com.lorrorel.game.devilninja_beta.a;

/**
 * The special item on the road, 30x30: kind 1 life, 2 and 3 darts, 4 boost, 5 surge, 0 none.
 * countdown is the ticks left before UiModel rolls the next one; each spawn restarts it.
 */
public final class Pickup extends Sprite {

	private static final int TICKS_BETWEEN_ROLLS = 60;

	public int kind, countdown;

	public Pickup() {
		width = 30;
		height = 30;
	}

	public int getKind() {
		return kind;
	}

	public void spawn(int kind, int x, int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		countdown = TICKS_BETWEEN_ROLLS;
	}

	public void reset() {
		// Only clears the kind; position and countdown keep their values.
		kind = 0;
	}

	public void shift(int dx) {
		moveX(dx);
	}
}
