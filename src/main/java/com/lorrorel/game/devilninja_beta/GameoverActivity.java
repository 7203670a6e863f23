/*
 * Shows the game over screen and offers to submit, retry or quit. onCreate reads curScore,
 * highScore and killEnemys from the launching intent and shows them in the bundled font. The
 * submit button shows a progress dialog and passes highScore and killCount to k.a, each with a
 * fresh ScoreSubmitListener. The dialog lives in progressDialog, which submitScore replaces and
 * the static dismissProgressDialog closes and clears. Try again opens TipsActivity and finishes;
 * quit only finishes.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrorel.game.devilninja_beta.a.SoundManager;
import com.scoreloop.android.coreui.k;

/**
 * 遊戲結束畫面
 */
public class GameoverActivity extends Activity implements View.OnClickListener {
	/**
	 * The submit button resets this to 0 just before each submission.
	 */
	int submitState;
	// 玩家当前关卡得分
	private int score;
	// 歷史最高得分
	private int highScore;
	// 消灭的敌人数目
	private int killCount;

	// 提交得分时的进度条
	ProgressDialog progressDialog = null;

	/**
	 * Acts only on a dialog that exists and is showing, then nulls the field, so a second call
	 * does nothing.
	 */
	static void dismissProgressDialog(GameoverActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 1.提交得分
			submitState = 0;
			submitScore();
			break;
		case R.id.btn_tryagain:
			startActivity(new Intent(this, TipsActivity.class));
			finish();
			break;
		case R.id.btn_quit:
			finish();
			break;
		// Returning here skips the click sound below, so it plays only for the three known
		// buttons.
		default:
			return;
		}
		SoundManager.playEffect(1);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gameover);

		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);

		Button tryAgainBtn = (Button) findViewById(R.id.btn_tryagain);
		tryAgainBtn.setOnClickListener(this);

		Button quitBtn = (Button) findViewById(R.id.btn_quit);
		quitBtn.setOnClickListener(this);

		// With no extras all three counts keep their default 0, and each getInt also falls back to
		// 0 for a missing key.
		Bundle b = this.getIntent().getExtras();

		if (b != null) {
			score = b.getInt("curScore",0);
			highScore = b.getInt("highScore",0);
			killCount = b.getInt("killEnemys",0);

		}

		Typeface font = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/b.ttf");

		TextView tvCurScore = (TextView) findViewById(R.id.tv_cur_score);
		tvCurScore.setTypeface(font);

		// Both scores get an "m" suffix, so 120 shows as "120m".
		tvCurScore.setText(Integer.toString(score) + "m");

		TextView tvHighScore = (TextView) findViewById(R.id.tv_high_score);
		tvHighScore.setTypeface(font);

		tvHighScore.setText(Integer.toString(highScore) + "m");

		TextView tvKillEnemys = (TextView) findViewById(R.id.tv_kill_enemys);
		tvKillEnemys.setTypeface(font);
		// TextView 直接赋值int 使用 setText(int resId)的時候 明显 找不到的资源
		tvKillEnemys.setText(Integer.toString(killCount));

	}

	/**
	 * 提交游戏得分 to Scoreloop
	 * 
	 */
	public final void submitScore() {
		// 先销毁旧的Dialog
		if (progressDialog != null && progressDialog.isShowing()) {
			// Closing the old dialog first keeps a repeated submit from leaving it on screen under
			// the new one.
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(this, "", "Submit Score to Server...", true);

		// The user can cancel the dialog with the back key.
		progressDialog.setCancelable(true);

		// The first call passes highScore, not the current score, with 0; the second passes
		// killCount with 1.
		k.a(highScore, 0, new ScoreSubmitListener(this));

		k.a(killCount, 1, new ScoreSubmitListener(this));
	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();

	}
}
