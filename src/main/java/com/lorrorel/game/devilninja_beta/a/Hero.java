/*
 * Holds the player's per-frame visual and input state: anchor positions taken from the Screen, the
 * score frame position, hit and flash counters, screen shake offsets, the path of a thrown item,
 * spin frames and four button locks. Each effect is a small state machine that a start method sets
 * up and a matching advance or tick method steps once per frame, returning the value to draw.
 * Positions are picked by an id of 1, 2, 3 or 5, and any other id falls back to the id-1 values.
 * The Points returned by the getters are the same objects that the methods move.
 */
package com.lorrorel.game.devilninja_beta.a;

import android.graphics.Point;

public final class Hero {

	/**
	 * These pixel sizes for the score frame, counter icons, digits and blood marks are public
	 * statics, so changing one affects every Hero and every reader of the field.
	 */
	public static int tileWidth = 50, tileHeight = 25, counterIconWidth = 25, counterIconHeight = 25,
	scoreFrHeight = 32,
	scoreFrWidth = 127;
	private static int scoreFrMargin = 5;
	public static int rightMargin = 10,
	numSmallHeight = 22,
	numSmallWidth = 220, digitWidth = 22, digitHeight = 22, bloodWidth = 20, bloodHeight = 23, bloodTop = 40;
	/**
	 * hit becomes true in markHit, and nothing in this class sets it back to false.
	 */
	private boolean hit = false;
	private int hitCount = 0;
	private int maxCombo = 4,
	blinkInterval = 3;
	private boolean flashing = false, spinning = false;
	private int flashTimer = 0,
	lastMilestone,
	/** 临时帧计数 */
	phaseTicks;
	private final int frameCount = 8, frameLimit = 3;
	private int flashPhase, flashStep, flashBlink;
	private int stepX, stepY, stepCount, throwStep, spinState, spinTick;
	/** 是否正在震动 */
	private boolean shaking;
	private float shakeOffset;
	/** 主角震动状态 */
	private int shakeMode, shakeCount, shakeLimit, shakeDuration;
	/**
	 * The anchors for ids 1, 2, 3 and 5 are fixed once in the constructor. Each lock field holds 1
	 * when free and 2 when held.
	 */
	private int originX, originY, rightX, rightY, leftX, leftY, farX, farY, hitFrame, hitTick, waitTicks,
			waitState, scoreFrLeft, scoreFrTop, activeSide, frameIndex, frameSpeed, frameTick, jumpLock,
			fireLock, pauseLock, speedLock;
	private Point throwPoint, leftPoint, rightPoint;
	private int blinkCount, blinkTicks;
	private boolean visible;

	private Screen owner;
	private long tickCount;

	/**
	 * The Screen must already have its final size, because every anchor and the score frame are
	 * computed only here. For a 480 by 320 screen, id 1 sits at (40, 250) and id 2 at (380, 250).
	 */
	public Hero(Screen screen) {
		this.owner = screen;
		this.tickCount = 0;
		this.originX = this.owner.left + 40;
		this.originY = this.owner.height - 70;
		this.rightX = this.owner.width - 100;
		this.rightY = this.owner.height - 70;
		this.leftX = this.owner.left + 10;
		this.leftY = this.owner.top + 5;
		this.farX = this.owner.left + 80;
		this.farY = this.owner.top + 5;
		this.jumpLock = 1;
		this.fireLock = 1;
		this.pauseLock = 1;
		this.speedLock = 1;
		this.waitTicks = 0;
		this.waitState = 0;
		// For a 480-wide screen, scoreFrLeft is 480 - 127 - 10 = 343.
		this.scoreFrLeft = this.owner.width - scoreFrWidth - rightMargin;
		this.scoreFrTop = scoreFrMargin;
		this.activeSide = 0;
		this.throwPoint = new Point();
		this.leftPoint = new Point(160, 8);
		// For a 480-wide screen, x is 480 - 10 - 23 = 447, and y is bloodTop (40).
		this.rightPoint = new Point(this.owner.width - rightMargin - bloodHeight, bloodTop);
		this.frameIndex = 0;
		this.frameSpeed = 3;
		this.frameTick = 0;
		this.blinkCount = 0;
		this.blinkTicks = 0;
		this.visible = true;
	}

	/**
	 * Ids 1 and 2 add 60 to the anchor, and ids 3 and 5 add 30. Any other id uses the id-1 anchor,
	 * because default shares that case.
	 */
	public int getCenterXFor(int i) {
		switch (i) {
		default:
		case 1:
			return originX + 60;
		case 2:
			return rightX + 60;
		case 3:
			return leftX + 30;
		case 5:
			return farX + 30;
		}
	}

	public int getYFor(int i) {
		switch (i) {
		default:
		case 1:
			return originY;
		case 2:
			return rightY;
		case 3:
			return leftY;
		case 5:
			return farY;
		}
	}

	public int getCenterYFor(int i) {
		switch (i) {
		default:
		case 1:
			return originY + 60;
		case 2:
			return rightY + 60;
		case 3:
			return leftY + 30;
		case 5:
			return farY + 30;
		}
	}

	public boolean isFlashing() {
		return flashing;
	}

	public int getFlashTimer() {
		return flashTimer;
	}

	/**
	 * Shielding is the spin flag, so it lasts from startSpin until stopSpin.
	 */
	public boolean isShielded() {
		return spinning;
	}

	/**
	 * The four bounds form a 130-pixel square that starts 35 pixels up and to the left of the id-2
	 * anchor. On a 480 by 320 screen it spans x 345 to 475 and y 215 to 345.
	 */
	public int getLeftBound() {
		return rightX - 35;
	}

	public int getTopBound() {
		return rightY - 35;
	}

	public int getRightBound() {
		return getLeftBound() + 130;
	}

	public int getBottomBound() {
		return getTopBound() + 130;
	}

	/** 在第50到300帧之间切换显示状态，闪烁若干次后隐藏 */
	public void updateBlink() {
		if (this.tickCount >= 50 && this.tickCount <= 300) {
			// After four visible phases, blinkCount exceeds 3 and the hero stays hidden for the
			// rest of the window.
			if (this.blinkCount > 3) {
				this.visible = false;
			} else if (this.speedLock == 2) {
				this.blinkCount = 4;
				this.visible = false;
			} else {
				this.blinkTicks += 1;
				if (this.blinkTicks >= this.blinkInterval) {
					this.blinkTicks = 0;
					this.visible = !this.visible;
					// Visible phases last 25 calls and hidden phases last 5, after a first toggle
					// at 3 calls.
					if (this.visible) {
						this.blinkInterval = 25;
						this.blinkCount += 1;
					} else {
						this.blinkInterval = 5;
					}
				}
			}
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	public Point getOrigin() {
		return this.leftPoint;
	}

	/**
	 * Sets up mode 2, which from the third updateShake call onward flips the offset between 0.8
	 * and -0.8 on every call. The 90th such call zeroes the offset and stops the shake.
	 */
	public void startShake() {
		this.shaking = true;
		this.shakeCount = 0;
		this.shakeMode = 2;
		this.shakeOffset = 0.8f;
		this.shakeLimit = 3;
		this.shakeDuration = 90;
	}

	/** 更新抖动偏移 */
	public float updateShake() {
		if (!this.shaking) {
			this.shakeOffset = 0.0f;
			return this.shakeOffset;
		}
		// Only startShake resets shakeCount, so once shakeLimit calls have passed, every later
		// call takes a step.
		this.shakeCount += 1;
		if (this.shakeCount >= this.shakeLimit) {
			if (this.shakeMode != 1) {
				this.shakeDuration -= 1;
				if (this.shakeDuration > 0) {
					// Exact float comparison works here because the offset only ever holds the
					// literals assigned in this method.
					if (this.shakeOffset == 0.8f) {
						this.shakeOffset = -0.8f;
					} else if (this.shakeOffset == -0.8f) {
						this.shakeOffset = 0.8f;
					}
				} else {
					this.shakeOffset = 0.0f;
					this.shaking = false;
				}
			} else if (this.shakeOffset == 2.5f) {
				this.shakeOffset = -2.4f;
			} else if (this.shakeOffset == -2.4f) {
				this.shakeOffset = 2.3f;
			} else if (this.shakeOffset == 2.3f) {
				this.shakeOffset = -2.2f;
			} else if (this.shakeOffset == -2.2f) {
				this.shakeOffset = 2.0f;
			} else if (this.shakeOffset == 2.0f) {
				this.shakeOffset = -1.8f;
			} else if (this.shakeOffset == -1.8f) {
				this.shakeOffset = 1.5f;
			} else if (this.shakeOffset == 1.5f) {
				this.shakeOffset = -1.2f;
			} else if (this.shakeOffset == -1.2f) {
				this.shakeOffset = 1.0f;
			} else if (this.shakeOffset == 1.0f) {
				this.shakeOffset = -0.5f;
			} else if (this.shakeOffset == -0.5f) {
				this.shakeOffset = 0.0f;
				this.shaking = false;
			} else if (this.shakeOffset == 0.0f) {
				this.shaking = false;
			}
		}
		return this.shakeOffset;
	}

	public boolean isShaking() {
		return this.shaking;
	}

	/** 得到人物位置 */
	public int getPositionFor(int i) {
		switch (i) {
		case 1:
		default:
			return this.originX;
		case 2:
			return this.rightX;
		case 3:
			return this.leftX;
		case 5:
			return this.farX;
		}
	}

	public void advanceTimer() {
		this.tickCount += 1;
	}

	/**
	 * Each step is one eighth of the distance from the origin point to the target, truncated
	 * toward zero. Type 1 measures from rightPoint, and any other type from leftPoint. With
	 * rightPoint at (447, 40) and a target of (367, 120), stepX is -10 and stepY is 10. A type of
	 * 0 stores the path but leaves isAttacking false.
	 */
	public void launch(int type, int targetX, int targetY) {
		this.activeSide = type;
		this.throwPoint.x = targetX;
		this.throwPoint.y = targetY;
		if (type == 1) {
			this.stepX = (targetX - this.rightPoint.x) / 8;
			this.stepY = (targetY - this.rightPoint.y) / 8;
		} else {
			this.stepX = (targetX - this.leftPoint.x) / 8;
			this.stepY = (targetY - this.leftPoint.y) / 8;
		}
		this.stepCount = 0;
		this.throwStep = 0;
	}

	/**
	 * Turning flashing on restarts flashTimer at the screen height, and tickFlash lowers it by 3
	 * per call, so on a 320-high screen the flash lasts 107 calls. Turning it off leaves the timer
	 * as it is.
	 */
	public void setFlashing(boolean flashing) {
		this.flashing = flashing;
		if (this.flashing) {
			this.flashTimer = this.owner.height;
			this.flashStep = 1;
		}
	}

	public int getSpeedLock() {
		return speedLock;
	}

	public void resetSequence() {
		this.waitTicks = 0;
		this.waitState = 1;
	}

	/**
	 * Locking jump or fire releases the other one, and locking pause or speed releases both. Ids
	 * other than 1, 2, 3 and 5 change nothing.
	 */
	public void setLocked(int side) {
		if (side == 1) {
			this.jumpLock = 2;
			this.fireLock = 1;
			return;
		} else if (side == 2) {
			this.fireLock = 2;
			this.jumpLock = 1;
			return;
		} else if (side == 3) {
			this.pauseLock = 2;
			this.fireLock = 1;
			this.jumpLock = 1;
			return;
		} else {
			if (side == 5) {
				this.speedLock = 2;
				this.fireLock = 1;
				this.jumpLock = 1;
			}
			return;
		}
	}

	/**
	 * After resetSequence, this returns 1 for three calls, then 2 for the next four, then 0 until
	 * the next reset, because the state moves on every fourth call.
	 */
	public int advanceSequence() {
		if (this.waitState == 0) {
			return 0;
		}
		this.waitTicks += 1;
		if (this.waitTicks == 4) {
			this.waitTicks = 0;
			switch (this.waitState) {
			case 0:
				this.waitState = 0;
				break;
			case 1:
				this.waitState = 2;
				break;
			case 2:
				this.waitState = 0;
				break;
			default:
				this.waitState = 0;
				break;
			}
		}
		return this.waitState;
	}

	/**
	 * Frees one lock only; unlike setLocked, it never touches the other locks.
	 */
	public void clearLock(int side) {
		if (side == 1) {
			this.jumpLock = 1;
		} else if (side == 2) {
			this.fireLock = 1;
		} else if (side == 3) {
			this.pauseLock = 1;
		} else if (side == 5) {
			this.speedLock = 1;
		}
	}

	/**
	 * Returns 2 when the lock for the id is held, 1 when it is free, and 0 for ids other than 1,
	 * 2, 3 and 5.
	 */
	public int checkLock(int side) {
		if (side == 1) {
			if (this.jumpLock != 1) {
				return 2;
			}
		} else if (side == 2) {
			if (this.fireLock != 1) {
				return 2;
			}
		} else if (side != 3) {
			if (side != 5) {
				return 0;
			}
			if (this.speedLock != 1) {
				return 2;
			}
		} else if (this.pauseLock != 1) {
			return 2;
		}
		return 1;
	}

	/**
	 * Each call restarts the hit frame counters and adds one to hitCount.
	 */
	public void markHit() {
		this.hit = true;
		this.hitFrame = 1;
		this.hitTick = 0;
		this.hitCount += 1;
	}

	public void startFlash(int milestone) {
		this.lastMilestone = milestone;
		this.flashPhase = 1;
	}

	public boolean isHit() {
		return this.hit;
	}

	public int getHitCount() {
		return this.hitCount;
	}

	public int getScoreFrLeft() {
		return this.scoreFrLeft;
	}

	public int getScoreFrTop() {
		return this.scoreFrTop;
	}

	/**
	 * The post-increment compare makes each phase last 6 calls. After phase 5 the value returns to
	 * 0. phaseTicks is not reset by startFlash.
	 */
	public int advanceFlash() {
		if (this.flashPhase == 0) {
			return 0;
		}
		if (this.phaseTicks++ == 5) {
			this.phaseTicks = 0;
			if (this.flashPhase == 1) {
				this.flashPhase = 2;
			} else if (this.flashPhase == 2) {
				this.flashPhase = 3;
			} else if (this.flashPhase == 3) {
				this.flashPhase = 4;
			} else if (this.flashPhase == 4) {
				this.flashPhase = 5;
			} else if (this.flashPhase == 5) {
				this.flashPhase = 0;
			} else {
				this.flashPhase = 0;
			}
		}
		return this.flashPhase;
	}

	public int getLastMilestone() {
		return this.lastMilestone;
	}

	/**
	 * Called once per frame; when the timer reaches zero or less, the flash and its step fields
	 * are cleared.
	 */
	public void tickFlash() {
		if (this.flashing) {
			this.flashTimer -= 3;
			if (this.flashTimer <= 0) {
				this.flashing = false;
				this.flashStep = 0;
				this.flashBlink = 0;
			}
		}
	}

	public boolean isAttacking() {
		return this.activeSide != 0;
	}

	/**
	 * Every third call moves the point one step back toward the origin it was aimed from. The
	 * ninth step ends the throw instead of moving, so a throw lasts 27 calls and makes eight
	 * moves.
	 */
	public void tickThrow() {
		if (isAttacking()) {
			this.stepCount += 1;
			if (this.stepCount >= 3) {
				this.stepCount = 0;
				if (this.throwStep++ == 8) {
					this.activeSide = 0;
				} else {
					this.throwPoint.y -= this.stepY;
					this.throwPoint.x -= this.stepX;
				}
			}
		}
	}

	public Point getThrowPoint() {
		return this.throwPoint;
	}

	/**
	 * Goes from 240 at the start of a throw down to 120 on its last step. After the throw ends,
	 * throwStep is 9, which gives 105.
	 */
	public int getThrowOffset() {
		return ((8 - this.throwStep) * 15) + 120;
	}

	public int getThrowDirection() {
		return this.activeSide;
	}

	/**
	 * While spinning, the first call jumps to frame 1, and after that frames 1 to 4 loop, each
	 * held for frameSpeed calls. When not spinning it returns 0, so the next spin starts again at
	 * frame 1.
	 */
	public int advanceFrame() {
		if (!this.spinning) {
			this.frameIndex = 0;
		} else {
			if (this.frameIndex == 0) {
				this.frameIndex = 1;
				this.frameTick = 0;
			} else {
				this.frameTick += 1;
				if (this.frameTick >= this.frameSpeed) {
					this.frameTick = 0;
					if (this.frameIndex == 1) {
						this.frameIndex = 2;
					} else if (this.frameIndex == 2) {
						this.frameIndex = 3;
					} else if (this.frameIndex == 3) {
						this.frameIndex = 4;
					} else if (this.frameIndex == 4) {
						this.frameIndex = 1;
					}
				}
			}
		}
		return this.frameIndex;
	}

	public void startSpin() {
		this.spinState = 1;
		this.spinTick = 0;
		this.spinning = true;
	}

	public void stopSpin() {
		this.spinState = 0;
		this.spinning = false;
	}

	/**
	 * While spinning, spinState cycles 1, 2, 3 on every third call. stopSpin sets it to 0, and
	 * only startSpin starts it again.
	 */
	public void advanceSpin() {
		if (this.spinning && this.spinState != 0) {
			this.spinTick += 1;
			if (this.spinTick >= 3) {
				this.spinTick = 0;
				if (this.spinState == 1) {
					this.spinState = 2;
				} else if (this.spinState == 2) {
					this.spinState = 3;
				} else if (this.spinState == 3) {
					this.spinState = 1;
				}
			}
		}
	}

	public int getSpinState() {
		return this.spinState;
	}
}
