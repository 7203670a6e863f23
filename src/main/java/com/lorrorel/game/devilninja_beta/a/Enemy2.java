/*
 * Drives an enemy whose type chooses its animation: type 1 loops eight frames, type 2 plays three
 * frames and then turns into type 3, type 3 stops at frame 6, and types 4 and 5 loop short cycles.
 * setType and startAttack set up state that update advances once per tick. The size and y change
 * as the type changes. An attack runs as a separate action sequence beside the frame animation.
 */
package com.lorrorel.game.devilninja_beta.a;

import java.util.ArrayList;

public final class Enemy2 extends Sprite {

	private int type, frame, action, frameDelay, tick, ticksPerFrame, hitCount,
			delayCounter = 0,
	cooldown = 0, shieldTime, recoveryTime;

	private ArrayList pieces = new ArrayList();

	/**
	 * The center is taken as 20 pixels below y.
	 */
	public int getCenterY() {
		return y + 20;
	}

	/**
	 * Zeroes delayCounter so that the new type's first frame gets its full delay. Going from type
	 * 2 or 3 to type 1 moves y down 20 and shrinks the box to 60, and going from 1 to 2 moves y up
	 * 20. Each switch to type 2 adds one to hitCount, and a switch to type 1 clears it. Types
	 * outside 1 to 5 change only the type.
	 */
	public void setType(int newType) {
		action = 0;
		int oldType = this.type;

		if (newType == 1) {
			frameDelay = 2;
			frame = 1;
			hitCount = 0;
			if (oldType == 2 || oldType == 3) {
				y += 20;
				width = 60;
				height = 60;
			}
		} else if (newType == 2) {
			hitCount++;
			frameDelay = 7;
			frame = 1;
			if (oldType == 1) {
				y -= 20;
			}
			width = 80;
			height = 80;
		} else if (newType == 3) {
			frameDelay = 5;
			frame = 4;
			width = 80;
			height = 80;
		} else if (newType == 5) {
			frameDelay = 4;
			frame = 1;
		} else if (newType == 4) {
			frameDelay = 4;
			frame = 1;
			width = 70;
			height = 70;
		}

		this.type = newType;
		delayCounter = 0;
	}

	public int getType() {
		return type;
	}

	/**
	 * Starts action 9, which update steps to 10, then 11, then back to 0, once every two ticks.
	 * Types other than 1 shrink to 60 for the length of the attack.
	 */
	public void startAttack() {
		action = 9;
		tick = 0;
		ticksPerFrame = 2;
		if (type != 1) {
			width = 60;
			height = 60;
		}
	}

	public int getFrame() {
		return frame;
	}

	/** A y above -10 is clamped at -10. */
	public void setY(int newY) {
		y = newY >= -10 ? newY : -10;
	}

	public int getAction() {
		return action;
	}

	public void update() {
		if (action != 0) {
			tick++;
			if (tick >= ticksPerFrame) {
				tick = 0;

				if (action == 9) {
					action = 10;
				} else if (action == 10) {
					action = 11;
				} else if (action == 11) {
					// When the attack ends, types 1 to 4 get their normal size back.
					action = 0;

					if (type == 2 || type == 3) {
						width = 80;
						height = 80;
					} else if (type == 1) {
						width = 60;
						height = 60;
					} else if (type == 4) {
						width = 70;
						height = 70;
					}
				}
			}
		}

		delayCounter++;
		// frameDelay is checked before the type branches set a new one, so a changed delay applies
		// from the next frame.
		if (delayCounter >= frameDelay) {
			delayCounter = 0;

			if (type == 1) {
				frameDelay = 2;

				if (frame == 1) {
					frame = 2;
				} else if (frame == 2) {
					frame = 3;
				} else if (frame == 3) {
					frame = 4;
				} else if (frame == 4) {
					frame = 5;
				} else if (frame == 5) {
					frame = 6;
				} else if (frame == 6) {
					frame = 7;
				} else if (frame == 7) {
					frame = 8;
				} else if (frame == 8) {
					frame = 1;
				}
			} else if (type == 2) {
				if (frame == 1) {
					frame = 2;
					frameDelay = 5;
				} else if (frame == 2) {
					frame = 3;
					frameDelay = 4;
				} else if (frame == 3) {
					// Frame 3 of type 2 hands over to type 3, which starts at frame 4 and does not
					// move y, because the old type was 2.
					setType(3);
				}
			} else if (type == 3) {
				// Type 3 stops at frame 6 and keeps that frame until the type changes.
				if (frame == 4) {
					frame = 5;
					frameDelay = 5;
				} else if (frame == 5) {
					frame = 6;
					frameDelay = 6;
				}
			} else if (type == 5) {
				if (frame == 1) {
					frame = 2;
				} else if (frame == 2) {
					frame = 3;
				} else if (frame == 3) {
					frame = 4;
				} else if (frame == 4) {
					frame = 5;
				} else if (frame == 5) {
					frame = 1;
				} else {
					frame = 1;
				}
			} else if (type == 4) {
				if (frame == 1) {
					frame = 2;
				} else if (frame == 2) {
					frame = 3;
				} else {
					frame = 1;
				}
			}
		}
	}

	/**
	 * Sets the enemy to type 3 at frame 4, at (45, 75), with an 80-pixel box, without going
	 * through setType, so action and delayCounter keep their current values.
	 */
	public void reset() {
		x = 45;
		y = 75;
		width = 80;
		height = 80;
		setHitBox(30, 6, 2, 10);
		frameDelay = 5;
		type = 3;
		frame = 4;
		hitCount = 0;
	}

	public void setShieldTime(int ticks) {
		shieldTime = ticks;
	}

	public void setRecoveryTime(int ticks) {
		recoveryTime = ticks;
	}

	public int getHitCount() {
		return hitCount;
	}
}
