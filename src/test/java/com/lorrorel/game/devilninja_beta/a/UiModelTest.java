/*
 * Robolectric tests that drive UiModel directly on a 481x320 Screen, calling update in place of
 * the game loop and pressButton at fixed points in place of touches. The helpers quietTick and
 * land, and each test, read and replace the one model field, so a test that checks several runs
 * builds a fresh model before each. Most checks read the numbers UiModel exposes (state, player
 * type, lives, kills, swipe count, HUD locks) after a known sequence of presses and ticks.
 */
package com.lorrorel.game.devilninja_beta.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

/** The engine as GameView builds it: a 481x320 field, ticked as GameThread ticks it. */
@RunWith(RobolectricTestRunner.class)
public class UiModelTest {
	/**
	 * Each pair is the x, y passed to pressButton. The codes the tests expect back (3 for PAUSE, 5
	 * for SPEED, 1 for JUMP, 2 or 4 for FIRE) hold only while these points fall inside the model's
	 * button areas.
	 */
	private static final int[] PAUSE = { 20, 20 }, SPEED = { 100, 30 }, JUMP = { 70, 280 }, FIRE = { 420, 280 };

	private UiModel model = new UiModel(new Screen(481, 320), 0);

	private int press(int[] button) {
		return model.pressButton(button[0], button[1]);
	}

	/** A tick with no enemy, dragon or pickup about. */
	private void quietTick() {
		// Emptying these before every update means nothing spawned on the last tick can reach the
		// player, so only terrain and the player's own motion count.
		model.enemies.clear();
		model.getDragons().clear();
		model.getSpecial().reset();
		model.update();
	}

	private void land() {
		// The 30-tick cap makes a model that never reaches type 1 fail the assert below instead of
		// looping forever.
		for (int i = 0; i < 30 && model.player.getType() != 1; i++) {
			quietTick();
		}
		assertEquals(1, model.player.getType());
	}

	@Test
	public void runnerLandsOnTheFirstGround() {
		land();
		// A bottom of 195 matches the top edge of 195 given to the Obstacles this class builds
		// later.
		assertEquals(195, model.player.getBottom());
		assertEquals(1, model.state);
		assertTrue(model.getScore() > 0);
	}

	@Test
	public void jumpRisesAndLandsAgain() {
		land();
		int standingY = model.player.getY();
		assertEquals(1, press(JUMP));
		assertEquals(2, model.player.getType());
		for (int i = 0; i < 10; i++) {
			quietTick();
		}
		// Ten ticks after the jump the player must be more than 60 above the standing y; land then
		// brings it back to the same bottom.
		assertTrue(model.player.getY() < standingY - 60);
		land();
		assertEquals(195, model.player.getBottom());
	}

	@Test
	public void gapNotJumpedEndsTheRun() {
		land();
		// quietTick never touches platforms, so the run reaches a gap; the 1000-tick cap only
		// bounds a failing run.
		for (int i = 0; i < 1000 && model.state != 3; i++) {
			quietTick();
		}
		assertEquals(3, model.state);
		assertEquals(4, model.player.getType());
		// A y past 320 is below the bottom of the 320-high screen.
		assertTrue(model.player.getY() > 320);
	}

	@Test
	public void dragonEnemyAndRoadblockEachCostALifeAndTheLastEndsTheRun() {
		land();
		// Starting from 3 lives, lives after hit n are 3 - n, and state stays 1 until the third
		// hit sets 3.
		for (int hit = 1; hit <= 3; hit++) {
			for (int i = 0; i < 20; i++) {
				quietTick();
			}
			if (hit == 1) {
				model.enemies.add(new Enemy(45, 120, false, false));
			} else if (hit == 2) {
				model.getDragons().add(new Shot(40, 130, false, false));
			} else {
				// addFirst puts the roadblock at the head of platforms, ahead of the ground
				// already in the list.
				model.platforms.addFirst(new Obstacle(0, 195, 250, 185, 2, 40, 1, 8));
			}
			model.update();
			assertEquals(3 - hit, model.getLives());
			assertEquals(hit == 3 ? 3 : 1, model.state);
		}
	}

	@Test
	public void swipeDartsAndChargedShotKill() {
		land();
		Enemy enemy = new Enemy(50, 120, false, false);
		Shot dragon = new Shot(45, 120, false, false);
		model.enemies.add(enemy);
		model.getDragons().add(dragon);
		// With no swipes held, FIRE returns 2, and the next update kills both the enemy at x 50
		// and the dragon at x 45, counting two kills.
		assertEquals(2, press(FIRE));
		model.update();
		assertEquals(3, enemy.getState());
		assertEquals(2, dragon.state);
		assertEquals(2, model.getKills());

		model = new UiModel(new Screen(481, 320), 0);
		land();
		// Pickup kind 2 gives 30 swipes; each FIRE press then spends one and starts a dart.
		model.getSpecial().spawn(2, 60, 150);
		model.update();
		assertEquals(30, model.getSwipes().count);
		press(FIRE);
		assertEquals(29, model.getSwipes().count);
		Point dart = (Point) model.getSwipes().getShots().getFirst();
		int dartX = dart.x;
		model.getSwipes().advanceShots();
		// advanceShots moves each dart 7 along x, so a dart at x 60 ends at 67.
		assertEquals(dartX + 7, dart.x);
		model.enemies.add(new Enemy(100, 120, false, false));
		for (int i = 0; i < 10 && model.getKills() == 0; i++) {
			model.update();
		}
		assertEquals(1, model.getKills());
		// The dart that made the kill is gone from the shot list.
		assertTrue(model.getSwipes().getShots().isEmpty());

		model = new UiModel(new Screen(481, 320), 0);
		land();
		// While the long press is held the HUD is shielded; releasing turns it into one hit point.
		model.handleLongPress(FIRE[0], FIRE[1]);
		assertTrue(model.getHud().isShielded());
		model.releaseButtons();
		assertEquals(1, model.getSwipes().getHitPoints().size());
		model.getDragons().add(new Shot(110, 120, false, false));
		for (int i = 0; i < 10 && model.getKills() == 0; i++) {
			model.update();
		}
		assertEquals(1, model.getKills());
	}

	@Test
	public void eachPickupDoesItsJob() {
		for (int kind = 1; kind <= 5; kind++) {
			model = new UiModel(new Screen(481, 320), 0);
			land();
			model.getSpecial().spawn(kind, 60, 150);
			model.update();
			// A pickup spawned at 60,150 is collected on the first update, so its kind is back to
			// 0. Kind 1 gives a fourth life, 2 gives 30 swipes, 3 gives 60, 4 turns the boost on
			// and 5 sets player type 5; every other kind leaves 3 lives, 0 swipes and type 1.
			assertEquals(0, model.getSpecial().kind);
			assertEquals(kind == 1 ? 4 : 3, model.getLives());
			assertEquals(kind == 2 ? 30 : kind == 3 ? 60 : 0, model.getSwipes().count);
			assertEquals(kind == 4, model.getBoost().isActive());
			assertEquals(kind == 5 ? 5 : 1, model.player.getType());
		}
	}

	@Test
	public void pauseStopsUntilAnyPress() {
		assertEquals(3, press(PAUSE));
		assertEquals(2, model.state);
		// checkLock gives 2 while the pause button is held and 1 after release; the next press of
		// any button returns 4 and resumes without firing.
		assertEquals(2, model.getHud().checkLock(3));
		model.releaseButtons();
		assertEquals(1, model.getHud().checkLock(3));
		assertEquals(4, press(FIRE));
		assertEquals(1, model.state);
		assertEquals(0, model.getSwipes().isActive());
	}

	@Test
	public void speedButtonTogglesFastMode() {
		assertEquals(5, press(SPEED));
		assertEquals(1, model.getMode());
		assertEquals(2, model.getHud().checkLock(5));
		assertEquals(5, press(SPEED));
		assertEquals(0, model.getMode());
		assertEquals(1, model.getHud().checkLock(5));
	}

	@Test
	public void dragonsDropFromAboveOnlyPastTheFirstBand() {
		// One very wide ground, laid again each tick, keeps the run alive until the score passes
		// 2000.
		Obstacle ground = new Obstacle(-100, 195, 1000000, 185, 2, 0, 0, 0);
		LinkedList dragons = model.getDragons();
		boolean droppedEarly = false, droppedLater = false;
		while (model.getScore() <= 2000) {
			model.platforms.clear();
			model.platforms.add(ground);
			// The score is read before the tick, so each dragon with top -75 is counted against
			// the score at which it was dropped.
			int score = model.getScore();
			quietTick();
			for (Object dragon : dragons) {
				if (((Shot) dragon).getTop() == -75) {
					droppedEarly |= score <= 900;
					droppedLater |= score > 900;
				}
			}
		}
		assertFalse(droppedEarly);
		assertTrue(droppedLater);
	}
}
