/*
 * Keeps a limited supply of shots and a list of hit points, which move 7 pixels to the right per
 * call, together with a short strike area that widens. start sets up the strike, and advanceStage
 * widens its box on each call until the strike ends. setDartMode sets or clears the shot supply.
 */
package com.lorrorel.game.devilninja_beta.a;

import android.graphics.Point;

import java.util.Iterator;
import java.util.LinkedList;

public final class ProjectileManager {

	public int count;
	private int originX, originY, dartMode = 0, active = 0, stage = 0, hitWidth,
			hitHeight;
	private int frameCounter;
	private LinkedList shots = new LinkedList(), hitPoints = new LinkedList();

	public void moveHitPoints() {
		Iterator hitpointIt = hitPoints.iterator();
		while (hitpointIt.hasNext()) {
			((Point) hitpointIt.next()).x += 7;
		}
	}

	/** 剩余数量不足时返回false */
	public boolean addShot(int x, int y) {
		// The count is decremented first, so with a count of 0 the call clamps back to 0 and
		// refuses, while with a count of 1 it adds the shot and leaves 0.
		if (--count < 0) {
			count = 0;
			return false;
		}
		shots.add(new Point(x, y));
		return true;
	}

	public LinkedList getHitPoints() {
		return hitPoints;
	}

	/**
	 * This is refused while dartMode is nonzero and leaves the state untouched.
	 */
	public boolean start(int originX, int originY) {
		if (dartMode != 0) {
			return false;
		}

		this.active = 1;
		this.stage = 1;
		this.frameCounter = 0;
		this.originX = originX;
		this.originY = originY;
		this.hitWidth = 20;
		this.hitHeight = 80;

		return true;
	}

	public void advanceShots() {
		Iterator it = shots.iterator();
		while (it.hasNext()) {
			((Point) it.next()).x += 7;
		}
	}

	public boolean addHitPoint(int x, int y) {
		hitPoints.add(new Point(x, y));
		return true;
	}

	public LinkedList getShots() {
		return shots;
	}

	/**
	 * Mode 0 clears count and stage. Any other mode adds darts to count.
	 */
	public void setDartMode(int mode, int darts) {
		dartMode = mode;
		if (dartMode == 0) {
			stage = 0;
			count = 0;
			return;
		}
		count += darts;
	}

	public int isActive() {
		return active;
	}

	/**
	 * After the increment, frameCounter is always above 0, so every call takes a step: the width
	 * goes 20, 60, 80, 100, and the fourth call ends the strike with stage 0.
	 */
	public int advanceStage() {
		if (active == 0) {
			return stage;
		}

		frameCounter++;
		if (frameCounter > 0) {
			frameCounter = 0;

			if (stage == 1) {
				stage = 2;
				hitWidth = 60;
			} else if (stage == 2) {
				stage = 3;
				hitWidth = 80;
			} else if (stage == 3) {
				stage = 4;
				hitWidth = 100;
			} else {
				stage = 0;
				active = 0;
			}
		}
		return stage;
	}

	public int getDartMode() {
		return dartMode;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	/**
	 * The strike box reaches hitWidth across and 80 down from the origin.
	 */
	public int getRight() {
		return originX + hitWidth;
	}

	public int getBottom() {
		return originY + hitHeight;
	}
}
