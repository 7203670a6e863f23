/*
 * Gives every engine object a rectangle in screen pixels and a collision rectangle shrunk by
 * per-side insets; the fields are package-private, so subclasses in this package set them
 * directly.
 */
package com.lorrorel.game.devilninja_beta.a;

import android.graphics.Rect;

/**
 * Base of the engine's moving things: a box at x, y that subclasses size, and a hit box inset from
 * it. Collisions use the hit box; drawing uses the whole box.
 */
public abstract class Sprite {

	int x, y, width, height;
	private int insetLeft, insetTop, insetRight, insetBottom;

	/**
	 * Each argument is a distance inward from that side; until this is called, all insets are 0
	 * and the hit box equals the box.
	 */
	void setHitBox(int left, int top, int right, int bottom) {
		insetLeft = left;
		insetTop = top;
		insetRight = right;
		insetBottom = bottom;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLeft() {
		return x;
	}

	public int getTop() {
		return y;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getWidth() {
		return width;
	}

	public void moveX(int dx) {
		x += dx;
	}

	/**
	 * Moves the sprite down by speed px (up when negative) at once.
	 */
	public void setVerticalSpeed(int speed) {
		y += speed;
	}

	public boolean overlaps(int left, int top, int right, int bottom) {
		Rect hit = getHitBounds();
		// Comparisons are strict, so boxes that only touch do not overlap: hit boxes spanning 0 to
		// 10 and 10 to 20 across give false.
		return hit.left < right && left < hit.right && hit.top < bottom && top < hit.bottom;
	}

	public boolean collidesWith(Sprite other) {
		// Both sides use hit boxes: the other sprite's here, and this one's inside overlaps.
		Rect hit = other.getHitBounds();
		return overlaps(hit.left, hit.top, hit.right, hit.bottom);
	}

	public Rect getBounds() {
		return new Rect(x, y, getRight(), getBottom());
	}

	public Rect getHitBounds() {
		return new Rect(x + insetLeft, y + insetTop, getRight() - insetRight, getBottom() - insetBottom);
	}
}
