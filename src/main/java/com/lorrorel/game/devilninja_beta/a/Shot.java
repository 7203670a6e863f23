/*
 * Sets up a projectile sprite in moving state 1, or for an attack in state 3 at frame 5, with a
 * hit box inset 15 on two sides. enterHitState moves it 10 to the right and switches it to hit
 * state 2.
 */
package com.lorrorel.game.devilninja_beta.a;

public final class Shot extends Sprite {

	public int state, frame, tick, delay;
	private boolean facingLeft;

	public Shot(int x, int y, boolean facingLeft, boolean attack) {
		// A new object's int fields start at 0, so this block always runs in the constructor.
		if (state == 0) {
			this.x = x;
			this.y = y;
			width = 85;
			height = 70;
			if (!attack) {
				state = 1;
				frame = 1;
			} else {
				state = 3;
				frame = 5;
			}
			tick = 0;
			delay = 3;
			setHitBox(15, 0, 15, 5);
			this.facingLeft = facingLeft;
		}
	}

	public boolean isFacingLeft() {
		return facingLeft;
	}

	public void enterHitState() {
		state = 2;
		frame = 1;
		tick = 0;
		delay = 3;
		x = x + 10;
		width = 65;
		height = 75;
	}
}
