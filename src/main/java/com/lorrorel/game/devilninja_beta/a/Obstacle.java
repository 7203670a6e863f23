/*
 * Turns one road piece's position and parameters into the boxes the game tests against: the
 * landing band from the Sprite box, plus fixed-size roadblock and decor boxes measured up from the
 * surface.
 */
package com.lorrorel.game.devilninja_beta.a;

/**
 * A piece of road (type 1 start, 2 block, 3 end) whose surface is at y. Its box is the band just
 * under the surface that a runner or an enemy stands in. A block may carry a roadblock (hazard 1
 * to 3, 0 none), a 50x60 box standing on the surface hazardOffset px from its left, and a decor
 * behind it (frame hazardSize / 4, 1 to 6, 0 none), 57x140 standing on the surface there too.
 */
public final class Obstacle extends Sprite {

	/** Depth of the band under the surface that holds what lands on it. */
	private static final int SURFACE_DEPTH = 10;

	private int type, hazardOffset, hazard, decor;

	/**
	 * height is the depth of the road as drawn (185, or -1 for the first ground); the landing band
	 * does not depend on it.
	 */
	public Obstacle(int x, int y, int width, int height, int type, int hazardOffset, int hazard, int hazardSize) {
		this.x = x;
		this.y = y;
		this.width = width;
		// Replaces the drawn depth, so the Sprite box runs from x to x + width across and from y
		// to y + 10 down.
		this.height = SURFACE_DEPTH;
		this.type = type;
		this.hazardOffset = hazardOffset;
		this.hazard = hazard;
		// Integer division: a hazardSize of 12 gives decor frame 3, and anything below 4 gives 0.
		this.decor = hazardSize / 4;
	}

	public void shift(int dx) {
		moveX(dx);
	}

	public int getSurfaceY() {
		return y;
	}

	/** The surface level, 180, 195 or 210. */
	public int getHeight() {
		return y;
	}

	public int getType() {
		return type;
	}

	public int getHazard() {
		return hazard;
	}

	public int getHazardLeft() {
		// For x 400, hazardOffset 100 and surface 195, the roadblock spans 500 to 550 across and
		// 135 to 195 down, and the decor spans 500 to 557 across and 55 to 195 down.
		return x + hazardOffset;
	}

	public int getHazardTop() {
		return y - 60;
	}

	public int getHazardRight() {
		return getHazardLeft() + 50;
	}

	public int getHazardBottom() {
		return y;
	}

	public int getDecorIndex() {
		return decor;
	}

	public int getDecorLeft() {
		return getHazardLeft();
	}

	public int getDecorTop() {
		return y - 140;
	}

	public int getDecorRight() {
		return getDecorLeft() + 57;
	}

	public int getDecorBottom() {
		return y;
	}
}
