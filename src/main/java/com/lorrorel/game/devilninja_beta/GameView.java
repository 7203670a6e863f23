package com.lorrorel.game.devilninja_beta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorrorel.game.devilninja_beta.a.Hero;
import com.lorrorel.game.devilninja_beta.a.Screen;
import com.lorrorel.game.devilninja_beta.a.UiModel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Surface-backed game view. All sprite bitmaps are decoded and scaled once in the constructor. The
 * engine and the loop thread are created only after the surface has a size.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	// game loop thread
	private GameThread thread;

	MainActivity activity;

	private boolean running = false;
	Context context;

	// UI handler
	private Handler uiHandler;

	Screen gameField;
	UiModel engine;

	Bitmap backgroundFar; // 背景图片
	Bitmap backgroundNear; // 背景图片
	Bitmap roadLeft;
	Bitmap roadMid;
	Bitmap roadRight;
	Bitmap roadElement;

	Bitmap roleRun;
	Bitmap enemyRun;
	Bitmap enemyDrop;
	Bitmap enemyDead;
	Bitmap dragonFly;
	Bitmap enemyDeadSmall;
	Bitmap roleJump;
	Bitmap roleRotate;
	Bitmap roleFalldown;

	Bitmap scoreFrame;
	Bitmap numbersSmall;
	Bitmap pauseTips;

	Bitmap blood;

	Bitmap btnJump;
	Bitmap btnFire;

	Bitmap btnPause;

	Bitmap btnSpeed;
	Bitmap btnImgPower;
	Bitmap roadblock;
	Bitmap roleHurt;

	Bitmap pauseInfo;
	Bitmap food;

	Bitmap broadsword;
	Bitmap dart;
	Bitmap weaponCounter;

	Bitmap dartPower;
	Bitmap powerLine;
	Bitmap powerFire;
	Bitmap light;

	Typeface font;
	Paint scorePaint;
	Paint labelPaint;

	SharedPreferences prefs;

	/**
	 * Stored best score, or 0 when nothing has been saved yet.
	 */
	final int getHighScore() {
		return prefs.getInt("highScore", 0);
	}

	final public int pressButton(int x, int y) {
		return engine.pressButton(x, y);
	}

	/**
	 * Sets engine state to 2, paused. MainActivity calls this from pauseGame on the back key and in
	 * onPause.
	 */
	final public void pauseEngine() {
		engine.state = 2;
	}

	/**
	 * Method to get an instance of our activity
	 * 
	 * @param activity
	 */
	public final void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * commit() writes synchronously, so the stored flag is in place before this method returns.
	 */
	private void saveFastMode(int flag) {
		prefs.edit().putInt("isFast", flag).commit();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// This registration drives engine and thread creation in surfaceChanged and the teardown
		// in surfaceDestroyed.
		getHolder().addCallback(this);
		uiHandler = new GameHandler(this); // UI handler

		System.gc();

		// 加载背景精灵图
		backgroundFar = loadBitmap(R.drawable.bg1, 1138, 320);

		// 加载背景精灵图
		backgroundNear = loadBitmap(R.drawable.bg2, 1200, 320);

		// 加载地面图片
		roadLeft = loadBitmap(R.drawable.road_left, 90, 185);
		roadMid = loadBitmap(R.drawable.road_mid, 250, 185);
		roadRight = loadBitmap(R.drawable.road_right, 90, 185);
		roadElement = loadBitmap(R.drawable.road_element, 342, 140);

		// 加载主角图片
		roleRun = loadBitmap(R.drawable.role_run, 660, 60);

		// 加载 飞行敌人图片
		enemyRun = loadBitmap(R.drawable.enemy_run, 675, 75);
		enemyDrop = loadBitmap(R.drawable.enemy_drop, 225, 75);
		enemyDead = loadBitmap(R.drawable.enemy_dead, 325, 75);

		// 加载 喷火龙图片
		dragonFly = loadBitmap(R.drawable.dragon_fly, 680, 70);

		// Same image and size as enemyDead, but a separate bitmap, so each one is recycled on its
		// own.
		enemyDeadSmall = loadBitmap(R.drawable.enemy_dead, 325, 75);

		// 加载 英雄状态图片
		roleJump = loadBitmap(R.drawable.role_jump, 480, 80);
		roleRotate = loadBitmap(R.drawable.role_rotate, 500, 100);
		roleFalldown = loadBitmap(R.drawable.role_falldown, 210, 70);

		// These sizes come from Hero constants rather than literals, so change them there.
		scoreFrame = loadBitmap(R.drawable.score_frame, Hero.scoreFrWidth, Hero.scoreFrHeight);
		numbersSmall = loadBitmap(R.drawable.numbers_small, Hero.numSmallWidth, Hero.numSmallHeight);
		pauseTips = loadBitmap(R.drawable.pause_tips, 400, 200);

		blood = loadBitmap(R.drawable.blood, Hero.bloodWidth, Hero.bloodHeight);

		btnJump = loadBitmap(R.drawable.btn_jump, 120, 60);
		btnFire = loadBitmap(R.drawable.btn_fire, 120, 60);

		btnPause = loadBitmap(R.drawable.btn_pause, 30, 30);

		btnSpeed = loadBitmap(R.drawable.btn_speed, 60, 30);

		btnImgPower = loadBitmap(R.drawable.btn_img_power, 390, 130);
		roadblock = loadBitmap(R.drawable.roadblock, 150, 60);
		roleHurt = loadBitmap(R.drawable.role_hurt, 360, 120);
		pauseInfo = loadBitmap(R.drawable.pause_info, 168, 63);

		food = loadBitmap(R.drawable.food, 150, 30);

		broadsword = loadBitmap(R.drawable.broadsword, 400, 80);

		dart = loadBitmap(R.drawable.dart, 19, 25);

		weaponCounter = loadBitmap(R.drawable.weapon_counter, Hero.tileWidth, Hero.tileHeight);

		dartPower = loadBitmap(R.drawable.dart_power, 40, 40);

		powerLine = loadBitmap(R.drawable.power_line2, 1920, 180);

		powerFire = loadBitmap(R.drawable.power_fire, 320, 80);

		light = loadBitmap(R.drawable.light, 110, 55);

		font = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/b.ttf");
		scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scorePaint.setColor(Color.YELLOW);
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setTextSize(16);
		scorePaint.setTextAlign(Paint.Align.RIGHT);
		scorePaint.setTypeface(font);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.YELLOW);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTextSize(18);
		labelPaint.setTextAlign(Paint.Align.LEFT);

		// 保存用户设置 载入设置文件
		/*
		 * The getSharedPreferences method will load up a preference storage
		 * related to the context given by this parameter. The best part is if
		 * you use the same context throughout your application the preferences
		 * are the same.
		 */
		prefs = context.getSharedPreferences(
				// 实际存放user info 的文件
				"com.ningo.game.action.stick", Context.MODE_PRIVATE);

		setFocusable(true);
	}

	/**
	 * Decodes the resource at full size and scales it to exactly newSizeX by newSizeY, with
	 * filtering and without keeping aspect ratio. Then it recycles the full-size copy, unless the
	 * source already had that size and scaling returned it as is. For example, bg1 always ends up
	 * 1138x320 whatever its source size.
	 */
	final private Bitmap loadBitmap(int resId, int newSizeX, int newSizeY) {
		InputStream in = context.getResources().openRawResource(resId);
		Bitmap b = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			// The bitmap is already decoded, so a failed close loses nothing.
		}
		Bitmap scaled = Bitmap.createScaledBitmap(b, newSizeX, newSizeY, true);
		if (scaled != b) {
			recycleBitmap(b);
		}
		return scaled;
	}

	/**
	 * Ignores null and already-recycled bitmaps, so calling it twice on the same bitmap does
	 * nothing the second time.
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
	}

	/**
	 * Assumes the view's context is a MainActivity; the cast throws otherwise.
	 */
	static void finishActivity(GameView view) {
		((MainActivity) view.context).finish();
	}

	/**
	 * Stores the mode and a new high score, then opens the game over screen
	 */
	static void doGameOver(GameView view, int score, int speed) {
		// The mode is saved on every game over, whether or not the score is a record.
		view.saveFastMode(speed);
		Log.v("GameView", "doGameOver(), score=" + score + ", speed=" + speed);
		// Only a strictly higher score replaces the stored best. An equal score leaves it
		// unchanged.
		if (score > view.getHighScore()) {
			view.prefs.edit().putInt("highScore", score).commit();
		}
		Intent intent = new Intent();
		intent.setClass(view.activity, GameoverActivity.class);
		intent.putExtra("curScore", score);
		// Read back after the possible write, so a record just set is what the extra carries.
		intent.putExtra("highScore", view.getHighScore());
		intent.putExtra("killEnemys", view.engine.getKills());
		view.activity.startActivity(intent);
	}

	final public void releaseTouch() {
		engine.releaseButtons();
	}

	final public void longPress(int x, int y) {
		engine.handleLongPress(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The engine is built only the first time, with the saved mode (0 when unset). A later
		// surface reuses it and keeps the game state.
		if (engine == null) {
			gameField = new Screen(width + 1, height);
			int modeFlag = prefs.getInt("isFast", 0);
			engine = new UiModel(gameField, modeFlag);
		}
		// A finished Thread cannot be started again, so every surfaceChanged builds a new one,
		// after the loop of a previous change has stopped.
		if (thread != null) {
			thread.setRunning(false);
			try {
				thread.join();
			} catch (InterruptedException e) {
				Log.d("", "Surface change failure:", e);
			}
		}
		thread = new GameThread(this, holder, uiHandler);
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null && engine != null) {
			// Stores the current mode under "isFast", the key the next engine is built from.
			saveFastMode(engine.getMode());
		}
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		thread.setRunning(false);
		// join is retried until it returns. An interrupt is logged and the wait resumes, so this
		// method does not return while the loop thread is still alive.
		while (retry) {
			try {

				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				Log.d("", "Surface destroy failure:", e);
			}
		}

		// 主動Activity finish...
		if (!activity.isStarted()) {
			Log.v("GameView", "freeImageRes()...ok");
			recycleBitmap(backgroundFar);
			recycleBitmap(backgroundNear);
			recycleBitmap(roadLeft);
			recycleBitmap(roadMid);
			recycleBitmap(roadRight);
			recycleBitmap(roadblock);
			recycleBitmap(roleRun);
			recycleBitmap(roleJump);
			recycleBitmap(roleRotate);
			recycleBitmap(roleFalldown);
			recycleBitmap(enemyRun);
			recycleBitmap(enemyDrop);
			recycleBitmap(enemyDead);
			recycleBitmap(enemyDeadSmall);
			recycleBitmap(dragonFly);
			recycleBitmap(btnPause);
			recycleBitmap(btnSpeed);
			recycleBitmap(btnJump);
			recycleBitmap(btnFire);
			recycleBitmap(btnImgPower);
			recycleBitmap(roadElement);
			recycleBitmap(scoreFrame);
			recycleBitmap(pauseInfo);
			recycleBitmap(numbersSmall);
			recycleBitmap(blood);
			recycleBitmap(pauseTips);
			recycleBitmap(roleHurt);
			recycleBitmap(food);
			recycleBitmap(broadsword);
			recycleBitmap(dart);
			recycleBitmap(weaponCounter);
			recycleBitmap(dartPower);
			recycleBitmap(powerLine);
			recycleBitmap(powerFire);
			recycleBitmap(light);

		}
	}

}
