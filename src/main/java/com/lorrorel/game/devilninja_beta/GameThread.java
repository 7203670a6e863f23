/*
 * Runs the game's render loop on its own thread: each pass advances the engine while it is in
 * play, locks the surface canvas, draws a full frame from the view's bitmaps and the engine's
 * objects, posts it, then sleeps so a pass lasts at least 35 ms. Draw order sets the layering: far
 * background, bird, near background, roads, player, enemies, shots, pickup, weapon, boost, HUD,
 * overlays, then the pause screen. Once the engine reaches state 3 the loop sends score and mode
 * to the handler, whose keys GameHandler reads, and stops. Another thread ends it early through
 * setRunning.
 */
package com.lorrorel.game.devilninja_beta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lorrorel.game.devilninja_beta.a.Bird;
import com.lorrorel.game.devilninja_beta.a.Boost;
import com.lorrorel.game.devilninja_beta.a.Enemy;
import com.lorrorel.game.devilninja_beta.a.Enemy2;
import com.lorrorel.game.devilninja_beta.a.Hero;
import com.lorrorel.game.devilninja_beta.a.Obstacle;
import com.lorrorel.game.devilninja_beta.a.Pickup;
import com.lorrorel.game.devilninja_beta.a.ProjectileManager;
import com.lorrorel.game.devilninja_beta.a.Shot;

import java.util.Iterator;
import java.util.LinkedList;

final class GameThread extends Thread
{
	/**
	 * Holds the pass's start time, then is overwritten with that pass's elapsed milliseconds for
	 * the frame-rate sleep.
	 */
	private long lastFrameTime;
	private GameView gameView;
	/**
	 * Volatile so a change from another thread is seen; it is read once per pass, so the current
	 * frame still finishes.
	 */
	private volatile boolean running = true;
	private SurfaceHolder surfaceHolder;
	/**
	 * Receives the game-over message once the engine reaches state 3.
	 */
	private Handler handler;
	
	public GameThread(GameView view, SurfaceHolder surfaceHolder, Handler handler) 
	{
		this.gameView = view;
		this.surfaceHolder = surfaceHolder;
		this.handler = handler;
	}

	// alpha of each of the five copies of a motion trail
	private static int alphaForStep(int step)
	{
		// Steps 0 to 3 rise from faint to partly visible; any other step, including the last step
		// 4, gets 225, so the copy drawn last, on top, is nearly opaque.
		switch (step)
		{
		case 0:
			return 10;
		case 1:
			return 20;
		case 2:
			return 40;
		case 3:
			return 70;

		default:
			return 225;
		}
	}

	/**
	 * Draws each visible platform in three layers: its decoration behind, the road piece, then its
	 * hazard on top.
	 */
	private void drawRoads(Canvas canvas)
	{
		Iterator<Obstacle> obstacles;
		
		for (obstacles = gameView.engine.platforms.iterator(); obstacles.hasNext();)
		{
			Obstacle obstacle = obstacles.next();
			// Culls platforms starting past the right edge or ending more than 20 px left of the
			// screen, so pieces sliding off the left still draw.
			if (obstacle.getLeft() > gameView.gameField.width || obstacle.getRight() < -20)
				continue;

			int decorIndex = obstacle.getDecorIndex();
			// Decor index 0 means none; otherwise it is a 1-based frame in a strip of 57x140
			// cells, e.g. index 3 takes x 114 to 171, scaled into the decor bounds.
			if (decorIndex != 0)
			{
				int marker_src_begin = (decorIndex - 1) * 57;
				Rect marker_src = new Rect(marker_src_begin, 0,
						marker_src_begin + 57, 140);
				Rect marker_dst = new Rect(obstacle.getDecorLeft(), obstacle.getDecorTop(), obstacle.getDecorRight(), obstacle.getDecorBottom());
				canvas.drawBitmap(gameView.roadElement, marker_src, marker_dst, null);
			}
			
			Bitmap picture;
			// Types 1, 2 and 3 pick the left end, middle and right end; an unknown type is drawn
			// as a middle piece and logged.
			switch (obstacle.getType())
			{
			case 1:
				picture = gameView.roadLeft;
				break;
			case 2:
				picture = gameView.roadMid;
				break;
			case 3:
				picture = gameView.roadRight;
				break;
			default:
				picture = gameView.roadMid;
				Log.v("GameView", "drawRoad()----default");
				break;
			}
			canvas.drawBitmap(picture, obstacle.getLeft(), obstacle.getTop(), null);

			int markerIndex = obstacle.getHazard();
			// Hazard 0 means none; otherwise a 1-based 50x60 frame scaled into the hazard bounds,
			// drawn after the road so it sits on top.
			if (markerIndex != 0)
			{
				int marker_src_offset = (markerIndex - 1) * 50;
				Rect marker_src = new Rect(marker_src_offset, 0,
						marker_src_offset + 50, 60);
				Rect marker_dst = new Rect(obstacle.getHazardLeft(), obstacle.getHazardTop(), 
						obstacle.getHazardRight(), obstacle.getHazardBottom());
				canvas.drawBitmap(gameView.roadblock, marker_src, marker_dst, null);
			}
		}
	}

	private void drawScore(Canvas canvas, int score) 
	{
		// Splits the score into six digits, least significant first, so only the lower six digits
		// ever show; 4070 gives 0,7,0,4,0,0.
		int[] digits = new int[] { score % 10, score / 10 % 10,
				score / 100 % 10, score / 1000 % 10, score / 10000 % 10,
				score / 100000 % 10 };
	
		int left = gameView.engine.getHud().getScoreFrLeft();
		int top = gameView.engine.getHud().getScoreFrTop();
		int width = Hero.digitWidth, height = Hero.digitHeight;
	
		// leading zeros are skipped
		boolean printable = false;
		Rect dst = new Rect();
		Rect src = new Rect();
		// Walks from the most significant digit; after the first nonzero one, later zeros are
		// drawn too. A score of 0 draws no digits at all.
		for (int i = digits.length - 1; i >= 0; i--) {
			int d = digits[i];
			if (d != 0 || printable) {
				printable = true;
				int offset = d * width;
				src.set(offset, 0, offset + width, height);
	
				// Each place has a fixed slot (index 5 at 5 px, index 0 at 80 px), so numbers sit
				// right-aligned: 4070 puts 4 at 35, 0 at 50, 7 at 65, 0 at 80, each scaled to
				// 15x19.
				offset = 5 + (5 - i) * 15;
				dst.set(left + offset, 5 + top, offset + 15 + left, top + 5
						+ 19);
				canvas.drawBitmap(gameView.numbersSmall, src, dst, null);
			}
		}
	}

	/**
	 * Draws five copies of the bitmap shifted 24, 16, 8, 0 and -8 px, so the most opaque copy
	 * lands 8 px right of the given left and fainter ones trail behind.
	 */
	private static void drawFadeTrail(Canvas canvas, Bitmap bitmap, int left,
			int top) {
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		for (int i = 0; i < 5; i++) {
			p.setAlpha(alphaForStep(i));
			int offset = 8 * (3 - i);
			canvas.drawBitmap(bitmap, left - offset, top, p);
		}
	}

	/**
	 * Same five-copy trail as drawFadeTrail, but scales a source region into the destination,
	 * shifting it horizontally while keeping its width and height.
	 */
	private static void drawFadeTrailRect(Canvas canvas, Bitmap bitmap,
			Rect src, Rect dst) {
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		Rect localDst = new Rect();
		for (int i = 0; i < 5; i++) {
			p.setAlpha(alphaForStep(i));
			int offset = 8 * (3 - i);
			localDst.set(dst.left - offset, dst.top, dst.left - offset
					+ dst.width(), dst.bottom);
			canvas.drawBitmap(bitmap, src, localDst, p);
		}
	}

	/**
	 * Skips state-0 enemies and those right of the screen; there is no left-edge cull here.
	 */
	private void drawEnemies(Canvas canvas) {
		Iterator<Enemy> enemies = gameView.engine.enemies.iterator();
		Bitmap picture;
		while (enemies.hasNext()) {
			Enemy enemy = enemies.next();
			int type = enemy.getState();
			if (type == 0 || enemy.getLeft() > gameView.gameField.width)
				continue;

			Rect crop = null;
			int frameo = (enemy.getFrame() - 1);
			// States 1 and 4 share the run strip, 2 uses the drop strip, and any other state the
			// death strip with 65-px cells; frames are 1-based, so frame 3 of the run strip is x
			// 150 to 225.
			if (type == 1 || type == 4) {
				picture = gameView.enemyRun;
				crop = new Rect(frameo * 75, 0, frameo * 75 + 75, 75);
			} else if (type == 2) {
				picture = gameView.enemyDrop;
				crop = new Rect(frameo * 75, 0, frameo * 75 + 75, 75);
			} else {
				picture = gameView.enemyDeadSmall;
				crop = new Rect(frameo * 65, 0, frameo * 65 + 65, 75);
			}

			Rect pos = new Rect(enemy.getLeft(), enemy.getTop(),
					enemy.getRight(), enemy.getBottom());
			canvas.drawBitmap(picture, crop, pos, null);
		}
	}

	private void drawShots(Canvas canvas) {
		// Shots come from the engine's dragon list; state 0 is hidden and a 30-px left margin lets
		// departing ones finish drawing.
		Iterator<Shot> shots = gameView.engine.getDragons().iterator();

		while (shots.hasNext()) {
			Shot shot = shots.next();
			int type = shot.state;
			if (type == 0 || shot.getLeft() > gameView.gameField.width
					|| shot.getRight() < -30)
				continue;

			Bitmap picture;
			int type_width, type_height;
			int frame = shot.frame - 1;
			// States 1 and 3 use 85x70 flying frames; any other nonzero state uses 65x75 death
			// frames.
			if (type == 1 || type == 3) {
				picture = gameView.dragonFly;
				type_width = 85;
				type_height = 70;
			} else {
				picture = gameView.enemyDead;
				type_width = 65;
				type_height = 75;
			}
			Rect crop = new Rect(frame * type_width, 0, frame * type_width
					+ type_width, type_height);
			Rect pos = new Rect(shot.getLeft(), shot.getTop(), shot.getRight(),
					shot.getBottom());
			canvas.drawBitmap(picture, crop, pos, null);
		}
	}

	private void drawLives(Canvas canvas) {
		// Zero lives draws nothing; the count is read again on every iteration.
		for (int i = 0; i < gameView.engine.getLives(); i++) {
			// Icons run right to left, each bloodHeight plus 6 px further left than the one before.
			int left = gameView.gameField.width
					- Hero.rightMargin
					- Hero.bloodHeight * (i + 1)
					- i * 6;
			int top = Hero.bloodTop;
			canvas.drawBitmap(gameView.blood, left, top, null);
		}
	}

	private void drawWeapon(Canvas canvas) 
	{
		int shape;
		ProjectileManager weapon = gameView.engine.getSwipes();
		// Only while the weapon is active is advanceStage called, once per drawn frame; a returned
		// 0 draws no swing, otherwise it is a 1-based 100x80 frame placed at the weapon origin.
		if (weapon.isActive() == 1)
		{
			shape = weapon.advanceStage ();
			Log.v("GameView", "drawWeapon(): shape=" + shape);
			if (shape != 0)
			{
				Log.v("GameView", "drawWeapon()....");
				int pic_begin = (shape - 1) * 100;
				Rect crop = new Rect(pic_begin, 0, pic_begin + 100, 80);
				int weaponX = weapon.getOriginX();
				int weaponY = weapon.getOriginY();
				Rect pos = new Rect(weaponX, weaponY, weaponX + 100, weaponY + 80);
				canvas.drawBitmap(gameView.broadsword, crop, pos, null);
			}
		}
		
		// Regular projectiles get the dart trail; the hit points below use the power-dart bitmap
		// and are drawn afterwards, so they appear over regular darts.
		LinkedList<Point> shots = weapon.getShots();
		if (!shots.isEmpty())
		{
			Iterator<Point> points = shots.iterator();
			Point missile_position;
			while (points.hasNext())
			{
				missile_position = points.next();
				drawFadeTrail(canvas, gameView.dart, missile_position.x, missile_position.y);
			}
		}
		
		Iterator<Point> missile_positions = (weapon.getHitPoints()).iterator();
		Point missile_position;
		while (missile_positions.hasNext()) 
		{
			missile_position = missile_positions.next();
			drawFadeTrail(canvas, gameView.dartPower, missile_position.x, missile_position.y);
		}
	}

	public final void setRunning(boolean value)
	{
		running = value;
	}

	@Override
	public final void run()
	{
		// Each pass is wrapped in an outer try, so an exception, including an interrupted sleep,
		// is logged and the loop keeps going while running is true.
		while (running)
		{
			try {
				lastFrameTime = System.currentTimeMillis();
				Canvas canvas = null;
				try {

					// state 1: the game is running
					if (gameView.engine.state == 1) {
						// Only state 1 advances the engine; in other states the same scene is
						// redrawn unchanged.
						gameView.engine.update();
					}
					canvas = surfaceHolder.lockCanvas(null);
					// Drawing holds the holder's lock, so any other code synchronizing on the same
					// holder waits until the frame is finished.
					synchronized (surfaceHolder) 
					{
						Hero hero = gameView.engine.getHud();
						// A shaking HUD rotates the whole frame by the returned lean around the
						// field centre; the clip comes before the rotation so rotated content
						// stays inside the field, and save must pair with the restore at the end.
						float lean = hero.updateShake();
						boolean rotated = hero.isShaking();
						if (rotated) 
						{
							canvas.save();
							canvas.clipRect(0, 0, gameView.gameField.width, gameView.gameField.height);
							canvas.rotate(lean, gameView.gameField.width / 2,
									gameView.gameField.height / 2);
						}

						float background_width;
						float backFarOffset = gameView.engine.farLayer.getOffsetX();
						float backFarLimit = gameView.engine.farLayer.getEndX();
					
						int backFarHeight = gameView.engine.farLayer.getTileHeight();
						Bitmap backFar = gameView.backgroundFar;			
						// When the end lies at or past the offset, one copy fills the visible
						// width. Otherwise the tail from the offset fills 0 to visibleWidth and
						// the head from 0 to visibleStart follows it; with visibleWidth 300 and
						// visibleStart 180 the head fills x 300 to 480.
						if (backFarLimit >= backFarOffset) {
							background_width = gameView.engine.farLayer.getVisibleWidth();
							canvas.drawBitmap(backFar, new Rect((int) backFarOffset, 0,
									(int) backFarOffset + (int) (background_width), backFarHeight), 
									new Rect(0, 0, (int) background_width, backFarHeight), null);
						} else {
							// the layer wraps around: draw its start after its end
							background_width = gameView.engine.farLayer.getVisibleWidth();
							canvas.drawBitmap(backFar, new Rect((int) backFarOffset, 0,
									(int) backFarOffset + (int) (background_width), backFarHeight), 
									new Rect(0, 0, (int) background_width, backFarHeight), null);
							float mapBackFarOffset = (int) gameView.engine.farLayer.getVisibleStart();
							canvas.drawBitmap(backFar, new Rect(0, 0, (int)  (mapBackFarOffset), backFarHeight),
									new Rect((int) background_width, 0, (int) mapBackFarOffset
											+ (int) (background_width), backFarHeight), null);
						}

						Bird bat = gameView.engine.getEffects();
						// The bird sits between the far and near layers, so the near layer can
						// cover it; state 0 hides it, otherwise a 1-based 55x55 frame goes into
						// its bounds.
						if (bat.getState() != 0) {
							int bat_src_begin = (bat.getState() - 1) * 55;
							Rect bat_src = new Rect(bat_src_begin, 0, bat_src_begin + 55, 55);
							Rect bat_dst = bat.getBounds();
							canvas.drawBitmap(gameView.light, bat_src, bat_dst, null);
						}
						// The near layer uses the same single-or-wrapped scheme as the far layer.
						float backNearOffset = gameView.engine.nearLayer.getOffsetX();
						float backNearLimit = gameView.engine.nearLayer.getEndX();
						int backNearHeight = gameView.engine.nearLayer.getTileHeight();
						Bitmap backNear = gameView.backgroundNear;
						if (backNearLimit >= backNearOffset) {
							background_width = gameView.engine.nearLayer.getVisibleWidth();
							canvas.drawBitmap(backNear, new Rect((int) backNearOffset, 0, (int) backNearOffset + (int) background_width, backNearHeight), new Rect(0, 0, (int) background_width, backNearHeight), null);
						} else {
							background_width = gameView.engine.nearLayer.getVisibleWidth();
							canvas.drawBitmap(backNear, new Rect((int) backNearOffset, 0, (int) backNearOffset + (int) background_width, backNearHeight), new Rect(0, 0, (int) background_width, backNearHeight), null);
							float mapBackNearLimit = (int) gameView.engine.nearLayer.getVisibleStart();
							canvas.drawBitmap(backNear, new Rect(0, 0, (int) mapBackNearLimit, backNearHeight), new Rect((int) background_width, 0,(int) mapBackNearLimit + (int) background_width, backNearHeight), null);
						}

						drawRoads(canvas);

						Enemy2 item = gameView.engine.player;
						int item_type = item.getType();

						// A nonzero action overrides the running frame; 0 falls back to the frame
						// counter.
						int action = item.getAction();
						if (action == 0)
							action = item.getFrame();
						Rect item_source;
						Bitmap item_picture;
						boolean transform = false;
						
						// Actions 9 to 11 are tested first, so they always use the run strip
						// whatever the type; action 9 takes x 480 to 540.
						if (action >= 9 && action <= 11) {
							item_picture = gameView.roleRun;
							int item_source_begin = (action - 1) * 60;
							item_source = new Rect(item_source_begin, 0,
									item_source_begin + 60, 60);
						} else if (item_type == 1) {
							item_picture = gameView.roleRun;
							int item_source_begin = (action - 1) * 60;
							item_source = new Rect(item_source_begin, 0,
									item_source_begin + 60, 60);
						} else if (item_type == 5) {
							item_picture = gameView.roleRotate;
							transform = true;
							int item_source_begin = (action - 1) * 100;
							item_source = new Rect(item_source_begin, 0,
									item_source_begin + 100, 100);
						} else if (item_type == 4) {
							item_picture = gameView.roleFalldown;
							int item_source_begin = (action - 1) * 70;
							item_source = new Rect(item_source_begin, 0,
									item_source_begin + 70, 70);
						} 
						else {
							item_picture = gameView.roleJump;
							int item_source_begin = (action - 1) * 80;
							item_source = new Rect(item_source_begin, 0,
									item_source_begin + 80, 80);
						}

						Rect item_target = item.getBounds();
						// Mode 1 forces the motion trail for every pose.
						if (gameView.engine.getMode() == 1)
							transform = true;

						if (transform)
							drawFadeTrailRect(canvas, item_picture, item_source, item_target);
						else 
							canvas.drawBitmap(item_picture, item_source, item_target, null);

						drawEnemies(canvas);

						drawShots(canvas);

						Pickup food = gameView.engine.getSpecial();
						// Pickup kind 0 means none; otherwise a 1-based 30x30 frame scaled into
						// the pickup bounds.
						if (food.kind != 0) {
							int s1 = (food.kind - 1) * 30;
							Rect food_src = new Rect(s1, 0, s1 + 30, 30);
							Rect food_position = new Rect(food.getLeft(),
									food.getTop(), food.getRight(), food.getBottom());
							canvas.drawBitmap(gameView.food, food_src,
									food_position, null);
						}

						drawWeapon(canvas);

						Boost boost = gameView.engine.getBoost();
						// The boost uses 480x180 frames and is drawn after the weapon, so it
						// covers it.
						if (boost.isActive()) {
							int s1 = (boost.getFrame() - 1) * 480;
							Rect boost_src = new Rect(s1, 0, s1 + 480, 180);
							Rect boost_position = boost.getBounds();
							canvas.drawBitmap(gameView.powerLine, boost_src,
									boost_position, null);
						}

						hero = gameView.engine.getHud();
						canvas.drawBitmap(gameView.btnPause,
								hero.getPositionFor(3),
								hero.getYFor(3), null);
						// Slots are 1 jump, 2 fire, 3 pause, 5 speed; checkLock gives a 1-based
						// frame, and the Position and Y getters are the left and top while the
						// Center getters serve as right and bottom.
						int speedState = hero.checkLock(5);
						int s1 = (speedState - 1) * 30;
						Rect speed_src = new Rect(s1, 0, s1 + 30, 30);
						Rect speed_position = new Rect(hero.getPositionFor(5),
								hero.getYFor(5), 
								hero.getCenterXFor(5), 
								hero.getCenterYFor(5));
						canvas.drawBitmap(gameView.btnSpeed, speed_src, speed_position, null);

						int jumpState = hero.checkLock(1);
						s1 = (jumpState - 1) * 60;
						Rect jump_src = new Rect(s1, 0, s1 + 60, 60);
						Rect jump_position = new Rect(hero.getPositionFor(1),
								hero.getYFor(1), 
								hero.getCenterXFor(1),
								hero.getCenterYFor(1));
						canvas.drawBitmap(gameView.btnJump, jump_src, jump_position, null);

						int fireState = hero.checkLock(2);
						s1 = (fireState - 1) * 60;
						// The jump rectangles are reset for the fire button after the jump button
						// has been drawn.
						jump_src.set(s1, 0, s1 + 60, 60);
						jump_position.set(hero.getPositionFor(2),
								hero.getYFor(2),
								hero.getCenterXFor(2), 
								hero.getCenterYFor(2));
						canvas.drawBitmap(gameView.btnFire, jump_src, jump_position, null);

						int scoreLeft = gameView.engine.getHud().getScoreFrLeft();
						int scoreTop = gameView.engine.getHud().getScoreFrTop();
						
						// The frame goes down before drawScore so digits sit on it.
						canvas.drawBitmap(gameView.scoreFrame, scoreLeft, scoreTop, null);                                                                                                 
						drawScore(canvas, gameView.engine.getScore());
						drawLives(canvas);

						if (hero != null && hero.isVisible())
						{
							// The pause hint is drawn 4 px up and left of the pause button.
							int x = hero.getPositionFor(3) - 4;
							int y = hero.getYFor(3) - 4;
							canvas.drawBitmap(gameView.pauseInfo, x, y, null);
						}

						// Zoom 0 resets the size to 16; 1 to 3 add to the current size every
						// frame, so it grows cumulatively (three frames at zoom 2 take 16 to 22)
						// until a 0 resets it. Other values draw at the size already set.
						int zoom = hero.advanceFlash();
						if (zoom == 0)
							gameView.scorePaint.setTextSize(16f);
						else 
						{
							float textSize = gameView.scorePaint.getTextSize();
							
							String currentStateStr = Integer.toString(gameView.engine.getScore());
							String totalStateStr = "m";
							String stateText = new StringBuilder(currentStateStr).append(totalStateStr).toString();
							switch (zoom)
							{
								case 1: textSize = textSize + 1f; break;
								case 2: textSize = textSize + 2f; break;
								case 3: textSize = textSize + 3f; break;
							}

							gameView.scorePaint.setTextSize(textSize);
							// The baseline comes from the rounded-up descent: descent 4.2 gives 5
							// * 3 + 2 + 30 = 47.
							int fontHeight = (int) (Math.ceil(gameView.scorePaint.getFontMetrics().descent) * 3 + 2) + 30;
							
							canvas.drawText(stateText, gameView.gameField.width - 5, fontHeight, gameView.scorePaint);
						}

						if (hero.isAttacking()) 
						{
							// The throw offset doubles as the paint alpha, and the throw direction
							// picks a 1-based 30x30 pickup frame drawn at the throw point.
							s1 = hero.getThrowOffset();
							Paint paint = new Paint();
							paint.setColor(Color.BLACK);

							paint.setAlpha(s1);
							int food_type = hero.getThrowDirection() - 1;

							s1 = food_type * 30;
							Rect foodSource = new Rect(s1, 0, s1 + 30, 30);
							
							int left = hero.getThrowPoint().x;
							int top = hero.getThrowPoint().y;
							
							Rect foodTarget = new Rect(left, top, left + 30, top + 30);
							canvas.drawBitmap (gameView.food, foodSource, foodTarget, paint);
						}
						
						ProjectileManager manager = gameView.engine.getSwipes();
						int dartIconWidth = Hero.counterIconWidth, dartIconHeight = Hero.counterIconHeight;

						// In dart mode 1 the second cell of the counter strip is drawn, an "x" 29
						// px right of it and the count 42 px right, both on a baseline 19 px
						// below; the typeface is restored afterwards, the text size is not.
						if (manager.getDartMode() == 1) 
						{
							Rect dartIconSource = new Rect(dartIconWidth, 0,
									dartIconWidth * 2, dartIconHeight);
							int indexX = hero.getOrigin().x;
							int indexY = hero.getOrigin().y;
							Rect dartIconTarget = new Rect(indexX, indexY, indexX
									+ dartIconWidth, indexY + dartIconHeight);
							canvas.drawBitmap(gameView.weaponCounter, dartIconSource, dartIconTarget, null);
							Typeface former = gameView.labelPaint.getTypeface();
							gameView.labelPaint.setTextSize(18f);

							int margin = 29;
							canvas.drawText("x", indexX + margin, indexY + 19,
									gameView.labelPaint);
							String countText = Integer.toString(manager.count);
							gameView.labelPaint.setTypeface(gameView.font);
							gameView.labelPaint.setTextSize(20f);
							canvas.drawText(countText, indexX + margin + 13,
									indexY + 19, gameView.labelPaint);
							gameView.labelPaint.setTypeface(former);
						}

						int guard = hero.getSpinState();
						// The shield shows only while shielded and the spin state is nonzero, as a
						// 130x130 frame stretched over the hero bounds.
						if (hero.isShielded() && guard != 0) {
							int s2 = (guard - 1) * 130;
							Rect guardSource = new Rect(s2, 0, s2 + 130, 130);
							Rect guardTarget = new Rect(hero.getLeftBound(), hero.getTopBound(), hero.getRightBound(), hero.getBottomBound());
							canvas.drawBitmap(gameView.btnImgPower, guardSource,
									guardTarget, null);
						}


						item = gameView.engine.player;
						int character_state = gameView.engine.getHud().advanceFrame();

						// The fire effect is skipped while the player is type 5 (rotating);
						// advanceFrame is called either way, and its 1-based 80x80 frame goes into
						// the player's hit bounds.
						if (character_state != 0 && item.getType() != 5) 
						{
							int s2 = (character_state - 1) * 80;
							Rect fireSource = new Rect(s2, 0, s2 + 80, 80);
							Rect firePosition = item.getHitBounds();
							canvas.drawBitmap(gameView.powerFire, fireSource, firePosition, null);
						}

						character_state = hero.advanceSequence();

						// A nonzero sequence state stretches a 180x120 hurt frame over the whole
						// field.
						if (character_state != 0) {
							int s2 = (character_state - 1) * 180;
							Rect hurtSource = new Rect(s2, 0, s2 + 180, 120);
							Rect hurtPosition = new Rect(0, 0, gameView.gameField.width,
									gameView.gameField.height);

							canvas.drawBitmap(gameView.roleHurt, hurtSource,
									hurtPosition, null);
						}
						
						// state 2: paused, dim the screen and show distance and coins
						if (gameView.engine.state == 2) 
						{
							Paint p = new Paint();
							p.setColor(Color.BLACK);
							// Alpha 170 dims the scene; the tips image is centred horizontally at
							// y 20, and distance and coins go 205 px into it at baselines 115 and
							// 150.
							p.setAlpha(170);
							canvas.drawRect(new Rect(0, 0, gameView.gameField.width,
									gameView.gameField.height), p);

							int width_start = (gameView.gameField.width - gameView.pauseTips.getWidth()) / 2;
							canvas.drawBitmap(gameView.pauseTips, width_start, 20f, null);
							
							Typeface former = gameView.labelPaint.getTypeface();
							String value = Integer.toString(gameView.engine.getScore());
							String unit = "M";
							String distanceStr = new StringBuilder(value).append(unit).toString();
							gameView.labelPaint.setTypeface(gameView.font);
							float r = 24.0f;
							gameView.labelPaint.setTextSize(r);
							
							float x = width_start + 205;
							float y1 = 110.0f + 5.0f;
							float y2 = 110.0f + 35.0f + 5.0f;
							canvas.drawText(distanceStr, x, y1, gameView.labelPaint);
							canvas.drawText(Integer.toString(gameView.engine.getCoins()), x, y2, gameView.labelPaint);
							gameView.labelPaint.setTypeface(former);
							
						}

						// Undoes the rotation only when it was applied, so the pause overlay is
						// rotated along with the scene.
						if (rotated) canvas.restore();
					}
				} catch (Exception exception) 
				{
					Log.d("", "Error at 'run' method", exception);
				} finally 
				{
					// Posting in finally unlocks the surface even when drawing threw.
					if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
				}
				
				lastFrameTime = System.currentTimeMillis() - lastFrameTime;
				// Caps the rate near 28 frames a second: a 20 ms pass sleeps 15 ms, while a pass
				// of 35 ms or more does not sleep.
				if (lastFrameTime < 35) Thread.sleep(35 - lastFrameTime);
				// state 3: game over, report distance and speed to the handler
				if (gameView.engine.state == 3) 
				{
					// The 300 ms pause keeps the final frame visible; the bundle keys match those
					// GameHandler reads, and clearing running ends the loop after this pass.
					Thread.sleep(300);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("GAME_OVER", gameView.engine.getScore());
					b.putInt("GAME_PARAM_SPEED", gameView.engine.getMode());
					msg.setData(b);
					handler.sendMessage(msg);
					running = false;
				}
			} catch (Exception exception) {
				Log.d("", "Error at 'run' method", exception);
			}
		}
	}
}
