/*
 * Runs the main menu: it starts background music and sound effects and opens the other screens.
 * onCreate calls k.a twice, wires five buttons and loads the shared preferences file. It then
 * starts a MenuBackground with music set from "isSound" and initialises SoundManager and
 * MoreGames. Each click plays effect 1, then opens tips, high scores, a more-games URL in a
 * viewer, or options; exit opens AdSplash and finishes. onResume rereads sound and vibrate, which
 * the options screen may have changed, passes them to SoundManager, and resumes or stops the menu
 * music. The back key is consumed here.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorrorel.game.devilninja_beta.a.SoundManager;
import com.promo.links.MoreGames;
import com.scoreloop.android.coreui.HighscoresActivity;
import com.scoreloop.android.coreui.k;

public class MenuActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	private MenuBackground menuBackground;
	private ImageView logoView=null;

	/**
	 * Sound counts as on when the key was never saved.
	 */
	private boolean isSoundEnabled() {
		return prefs.getBoolean("isSound", true);
	}

	public void finish() {
		Log.v("MenuActivity", "finish()...now");
		super.finish();
	}

	public void onClick(View v) {
		// The effect plays before the switch, so exit and unmatched ids play it as well.
		SoundManager.playEffect(1);

		Intent i = null;
		switch (v.getId()) {
		case R.id.btn_play:
			i = new Intent(this, TipsActivity.class);
			break;
		case R.id.btn_highsocre:
			i = new Intent(this, HighscoresActivity.class);// 排行榜
			break;
		case R.id.btn_more:
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(MoreGames.getMoreUrl()));
			break;
		case R.id.btn_options:
			i = new Intent(this, Prefs.class);
			break;
		// Exit returns early to skip the shared startActivity below; AdSplash is started before
		// this activity finishes.
		case R.id.btn_exit:
			// 先显示 启动画面 看广告
			this.startActivity(new Intent(this, AdSplash.class));
			finish();
			return;
		}

		// i stays null for an id no case matches, so nothing starts.
		if (i != null)
			startActivity(i);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		
		setContentView(R.layout.menu_activity);
		
		k.a(this, "YOUR_SCORELOOP_GAME_ID", "YOUR_SCORELOOP_GAME_SECRET");
		k.a();
		
		Button btnPlay = (Button) findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(this);
		Button btnHighscore = (Button) findViewById(R.id.btn_highsocre);
		btnHighscore.setOnClickListener(this);
		Button btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		Button btnOptions = (Button) findViewById(R.id.btn_options);
		btnOptions.setOnClickListener(this);
		// 退出按钮
		Button btnExit = (Button) findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(this);

		// 存入 prefs
		// 保存用户设置 载入设置文件
		/*
		 * The getSharedPreferences method will load up a preference storage
		 * related to the context given by this parameter. The best part is if
		 * you use the same context throughout your application the preferences
		 * are the same.
		 */
		prefs = getBaseContext().getSharedPreferences(
				// 实际存放user info 的文件
				"com.ningo.game.action.stick"
				,Context.MODE_PRIVATE);
		
		// prefs must be assigned first, because isSoundEnabled reads it.
		boolean isSound = isSoundEnabled();
		menuBackground = new MenuBackground(this);
		menuBackground.setMusicEnabled(isSound);
		menuBackground.start();
		
		SoundManager.init(getBaseContext());	
		MoreGames.init();

	}

	/**
	 * Display exit dialog
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks back as handled, so it never reaches Activity's default back
		// handling; the exit button is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// The static helper pauses the menu's background so music does not play behind other
		// screens.
		MenuBackground.pause(menuBackground);
	}

	protected void onResume() {
		super.onResume();
		// Reread on every resume so changes made on the options screen apply as soon as the user
		// returns.
		boolean isSoundEnabled = isSoundEnabled();		
		SoundManager.setSoundEnabled(isSoundEnabled);

		// 振动
		boolean vibrate = prefs.getBoolean("isVibrate", true);
		SoundManager.setVibrate(vibrate);

		if (vibrate) {
			Log.v("MenuActivity", "SoundManager.vibrate=true");
		} else
			Log.v("MenuActivity", "SoundManager.vibrate=flase");

		// When sound is off the background is stopped, not paused, and setMusicEnabled is updated
		// first either way.
		if (menuBackground != null) {
			menuBackground.setMusicEnabled(isSoundEnabled);
			
			if (isSoundEnabled) {
				MenuBackground.resume(menuBackground);
			} else {
				menuBackground.stop();
			}
		}

	}

}
