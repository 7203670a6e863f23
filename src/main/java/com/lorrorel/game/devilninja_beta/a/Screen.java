/*
 * Holds the screen width and height, with the top-left corner set to 0,0.
 */
package com.lorrorel.game.devilninja_beta.a;

public final class Screen {

	public int width, height, left, top;

	public Screen(int width, int height) {
		this.width = width;
		this.height = height;
		this.left = 0;
		this.top = 0;
	}
}
