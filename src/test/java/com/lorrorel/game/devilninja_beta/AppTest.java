/*
 * Runs the app's activities under Robolectric at a 480x320 landscape size and checks how they hand
 * over to each other, what they write to shared preferences and what the game engine does. Helpers
 * start activities through their full lifecycle, pop the next started intent, drain the main
 * looper and run a game loop briefly against a Host surface. The game loop runs on its own thread
 * in real time, so timing-based checks rest on Thread.sleep rather than the looper.
 */
package com.lorrorel.game.devilninja_beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrorel.game.devilninja_beta.a.SoundManager;
import com.promo.links.MoreGames;
import com.scoreloop.android.coreui.HighscoresActivity;
import com.scoreloop.android.coreui.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's screens as Android joins them, with Host playing Android's missing parts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The assertions read the options' keys from this file, so it must be the one the app's
	 * screens write.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
	private final Host surface = new Host();

	@Before
	public void setUp() {
		// Gives every media source a playable duration so that the menu's MediaPlayer can be
		// created and started.
		Host.prepareMedia();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume and makes the window visible, so the activity is
		// fully shown when returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String opened(Activity from) {
		// Each call consumes one started intent, so tests check intents in the order the clicks
		// made them.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as dialog callbacks posted by a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A game whose surface was shown and then taken away: the engine stays, its loop stopped. */
	private MainActivity game() throws InterruptedException {
		MainActivity game = start(MainActivity.class, null);
		surface.show(game.gameView);
		// The loop runs on its own thread in real time, so the test waits for it to draw and
		// score.
		Thread.sleep(300);
		game.gameView.surfaceDestroyed(surface);
		return game;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String board() {
		Activity board = start(HighscoresActivity.class, null);
		// The high score board is read as the text of the content view's first child.
		return ((TextView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void menuButtonsOpenTheirScreensAndExitShowsTheAd() {
		MenuActivity menu = start(MenuActivity.class, null);
		menu.findViewById(R.id.btn_play).performClick();
		assertEquals(TipsActivity.class.getName(), opened(menu));
		menu.findViewById(R.id.btn_highsocre).performClick();
		assertEquals(HighscoresActivity.class.getName(), opened(menu));
		menu.findViewById(R.id.btn_options).performClick();
		assertEquals(Prefs.class.getName(), opened(menu));
		menu.findViewById(R.id.btn_more).performClick();
		Intent more = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(MoreGames.getMoreUrl(), more.getDataString());
		// Back on the menu is consumed but does not close it; only the exit button does.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.btn_exit).performClick();
		assertTrue(menu.isFinishing());
		Activity ad = Host.next(menu);
		assertEquals(AdSplash.class, ad.getClass());
		// One second into the three-second SHOW_MILLIS wait, the ad is still up; after four
		// seconds in all, the timer has finished it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ad.isFinishing());
		ad = start(AdSplash.class, null);
		Host.touch(ad, 10, 10);
		assertTrue(ad.isFinishing());
	}

	@Test
	public void optionsWriteTheirKeysAndTheMenuAndGameFollow() throws Exception {
		// isSound is left unset, so its checkbox shows the default, checked.
		prefs.edit().putBoolean("isVibrate", false).putInt("isFast", 1).commit();
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer created, so the menu's music player is the first in the list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying());
		// SoundManager keeps its pool private; reflection lets the test ask the shadow pool which
		// effects played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(null);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		Prefs options = start(Prefs.class, null);
		CheckBox vibrate = options.findViewById(R.id.options_vibrate_checkbox);
		CheckBox sound = options.findViewById(R.id.options_sounds_checkbox);
		CheckBox fast = options.findViewById(R.id.options_fast_checkbox);
		assertFalse(vibrate.isChecked());
		assertTrue(sound.isChecked());
		assertTrue(fast.isChecked());
		// Each click flips one checkbox, and its listener commits the new value before the
		// assertions read it.
		vibrate.performClick();
		sound.performClick();
		fast.performClick();
		assertTrue(prefs.getBoolean("isVibrate", false));
		assertFalse(prefs.getBoolean("isSound", true));
		assertEquals(0, prefs.getInt("isFast", -1));
		fast.performClick();
		assertEquals(1, prefs.getInt("isFast", -1));
		options.findViewById(R.id.btn_back).performClick();
		assertTrue(options.isFinishing());

		// Until the menu is paused and resumed, it keeps the settings it read earlier: the click
		// still sounds and does not vibrate.
		menu.get().findViewById(R.id.btn_highsocre).performClick();
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.effect1));
		assertFalse(shadowOf(vibrator).isVibrating());
		// After resume the menu has picked up the new options: the music stops, and the next click
		// vibrates without sound.
		menu.pause().resume();
		assertFalse(music.isPlaying());
		shadowOf(sounds).clearPlayed();
		menu.get().findViewById(R.id.btn_highsocre).performClick();
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.effect1));
		assertTrue(shadowOf(vibrator).isVibrating());

		// A new game takes its mode from the isFast value of 1 left by the second click.
		assertEquals(1, game().gameView.engine.getMode());
	}

	@Test
	public void tipsLeadToTheGameAndTouchesReachTheEngine() throws Exception {
		TipsActivity tips = start(TipsActivity.class, null);
		Host.touch(tips, 240, 160);
		assertTrue(tips.isFinishing());
		assertEquals(MainActivity.class.getName(), opened(tips));

		MainActivity game = game();
		// Touches reach the engine through the activity's gesture handling: the first changes the
		// player type to 2, the next sets engine state 2, and the third sets it back to 1.
		Host.touch(game, 70, 280);
		assertEquals(2, game.gameView.engine.player.getType());
		Host.touch(game, 20, 20);
		assertEquals(2, game.gameView.engine.state);
		Host.touch(game, 300, 150);
		assertEquals(1, game.gameView.engine.state);
	}

	@Test
	public void gameLoopDrawsTheRunningGame() throws Exception {
		ShadowLog.clear();
		MainActivity game = start(MainActivity.class, null);
		surface.show(game.gameView);
		Field loop = GameView.class.getDeclaredField("thread");
		loop.setAccessible(true);
		Thread first = (Thread) loop.get(game.gameView);
		// Showing the surface again must end the previous loop thread within a second rather than
		// leave two running.
		surface.show(game.gameView);
		first.join(1000);
		assertFalse(first.isAlive());
		Thread.sleep(300);
		game.gameView.surfaceDestroyed(surface);
		assertTrue(game.gameView.engine.getScore() > 0);
		// These are pixels of the last frame drawn into the Host bitmap, which keeps its contents
		// because posting does nothing.
		assertEquals(0xFF8B5A2B, surface.bitmap.getPixel(240, 300));
		assertEquals(0xFFFF1744, surface.bitmap.getPixel(457, 51));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// No log entry written during the run may carry a throwable.
			assertNull(item.msg, item.throwable);
		}
	}

	@Test
	public void backPausesWithTheAdAndAsksBeforeLeaving() throws Exception {
		MainActivity game = game();
		View ad = game.findViewById(R.id.ads);
		assertEquals(View.GONE, ad.getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, game.gameView.engine.state);
		assertEquals(View.VISIBLE, ad.getVisibility());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(2, game.gameView.engine.state);
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void gameOverStoresTheBestScoreAndShowsTheResult() throws Exception {
		MainActivity game = start(MainActivity.class, null);
		surface.show(game.gameView);
		Thread.sleep(300);
		// Set from the test thread while the loop runs; the game then ends and starts the result
		// screen.
		game.gameView.engine.state = 3;
		Intent over = null;
		// Polls for up to five seconds, draining the looper each time, because the game over is
		// reached on the loop thread and the intent appears only some time later.
		for (int i = 0; i < 50 && over == null; i++) {
			Thread.sleep(100);
			idle();
			over = shadowOf(game).getNextStartedActivity();
		}
		int score = game.gameView.engine.getScore();
		assertTrue(score > 0);
		assertEquals(score, prefs.getInt("highScore", -1));
		// Game over stores the score as the best and resets isFast to 0.
		assertEquals(0, prefs.getInt("isFast", -1));
		assertTrue(game.isFinishing());

		GameoverActivity shown = start(GameoverActivity.class, over);
		assertEquals(score + "m", text(shown, R.id.tv_cur_score));
		assertEquals(score + "m", text(shown, R.id.tv_high_score));
		assertEquals(Integer.toString(game.gameView.engine.getKills()), text(shown, R.id.tv_kill_enemys));
		shown.findViewById(R.id.btn_tryagain).performClick();
		assertEquals(TipsActivity.class.getName(), opened(shown));
		assertTrue(shown.isFinishing());
		shown = start(GameoverActivity.class, over);
		shown.findViewById(R.id.btn_quit).performClick();
		assertTrue(shown.isFinishing());

		// Calling doGameOver directly: an equal score keeps highScore as it was, the third
		// argument is written as isFast, and a higher score replaces highScore.
		GameView.doGameOver(game.gameView, score, 1);
		assertEquals(score, prefs.getInt("highScore", -1));
		assertEquals(1, prefs.getInt("isFast", -1));
		GameView.doGameOver(game.gameView, score + 1, 0);
		assertEquals(score + 1, prefs.getInt("highScore", -1));
	}

	@Test
	public void submitShowsOneResultAndARefusalOffersARetry() {
		k.a(app, "game", "secret");
		k.a();
		// The result screen takes these two extras as the score and kill count it submits.
		Intent result = new Intent().putExtra("highScore", 120).putExtra("killEnemys", 7);
		GameoverActivity over = start(GameoverActivity.class, result);
		over.findViewById(R.id.btn_submit).performClick();
		// The progress dialog is up while the submissions are pending and is gone once the looper
		// has delivered both answers.
		assertTrue(over.progressDialog.isShowing());
		idle();
		assertNull(over.progressDialog);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Shown dialogs accumulate over the test: here the progress dialog and one result dialog,
		// never a second result.
		assertEquals(2, dialogs.size());
		assertEquals("Your scores are on the leaderboard.", shadowOf((AlertDialog) dialogs.get(1)).getMessage());
		String board = board();
		assertTrue(board, board.contains("120") && board.contains("7"));

		k.a(app, "game", "secret");
		over = start(GameoverActivity.class, result.putExtra("highScore", 95));
		over.findViewById(R.id.btn_submit).performClick();
		idle();
		// Two more dialogs: this round's progress dialog and the single failure dialog.
		assertEquals(4, ShadowDialog.getShownDialogs().size());
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The scores could not be submitted.", shadowOf(retry).getMessage());
		k.a();
		// Retry submits again, and this time the success dialog is the latest one shown.
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Your scores are on the leaderboard.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		board = board();
		assertTrue(board, board.contains("95"));
	}
}
