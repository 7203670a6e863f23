/*
 * Hosts the GameView and an ad banner and routes input and lifecycle events to the game. onCreate
 * links the view back to this activity, hides the ad and starts looping music when the "isSound"
 * preference is on. started becomes true at the end of onCreate and false in finish;
 * GameView.surfaceDestroyed recycles its bitmaps only when it is false. onPause stops music,
 * pauses the engine and shows the ad, and onResume restarts music. Each touch first releases the
 * engine's buttons on ACTION_UP, then goes to a GestureDetector driven by TouchGestureListener.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorrorel.game.devilninja_beta.a.SoundManager;
import com.google.ads.AdView;

/**
 * Main game Activity.
 * Display the main game view SurfaceView and adView. 
 */
public class MainActivity extends Activity {
	GameView gameView;
	
	private GestureDetector gestureDetector = null;
    /**
     * Null while no music plays; stopMusic resets it so the next playMusic builds a new player.
     */
    private AsyncPlayer musicPlayer = null;
	private SharedPreferences prefs;
	private AdView adView;
	
	/**
	 * Read by GameView.surfaceDestroyed through isStarted to decide whether to free its bitmaps.
	 */
	private boolean started;

	/**
	 * GONE, unlike INVISIBLE, also gives up the banner's layout space.
	 */
	final void setAdVisible(boolean visible) {
		if (visible)
			adView.setVisibility(View.VISIBLE);
		else
			adView.setVisibility(View.GONE);
	}	
	
	/**
	 * Sets engine state through pauseEngine and shows the ad banner, which onCreate hides.
	 */
	private void pauseGame() {
		gameView.pauseEngine();
		setAdVisible(true);
	}
	
	final void stopMusic()
	{
		if (musicPlayer!=null)
		{
			musicPlayer.stop();
			musicPlayer=null;
		}
	}

	public final boolean isStarted() {
		return started;
	}
	
	public final void playMusic() {
		// This checks SoundManager.isSoundOn, not the "isSound" preference that onCreate checks,
		// so onResume follows SoundManager's setting.
		if(SoundManager.isSoundOn())
		{
			// An existing player is reused. play then loops R.raw.music on the music stream, using
			// an android.resource URI built from the package name and the resource id.
			if (musicPlayer==null)
			{
				musicPlayer=new AsyncPlayer("aPlayer"); //创建对象。
				if (musicPlayer==null)
					return; //如果创建失败，直接返回。
			}
			//播放声音文件：参数依次为app上下文对象、声音文件位置、是否循环播放和播放到类型。
			musicPlayer.play(this.getBaseContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.music),true, AudioManager.STREAM_MUSIC);
		}
	}

	 /**
     * Method to finish the current Activity and terminate 
     * the game.
     */
	public void finish() {
		// Cleared before super.finish, so a later surfaceDestroyed sees false and recycles the
		// bitmaps.
		started = false;
		/* 主動finish... 停止音乐*/
		stopMusic();
		Log.v("MainActivity", "finish()...now");

		super.finish();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
	
		setContentView(R.layout.main);
		
		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setActivity(this);
		
		//TouchGestureListener used to handle the gestures on screen 
		gestureDetector = new GestureDetector(this, new TouchGestureListener(this)); 
		
		adView = (AdView) findViewById(R.id.ads);
		setAdVisible(false);

		prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
		// Music is on by default when the preference was never saved.
		if(prefs.getBoolean("isSound", true))
		{
			playMusic();
		}
		started = true;
	}

	/**
	 * Display exit dialog
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the engine and shows the ad before the Yes/Cancel dialog; each of the three
		// dialog listeners gets this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pauseGame();
            
			AlertDialog ad = new AlertDialog.Builder(this).setMessage("Do you want to exit?").setTitle("Exit").setIcon(R.drawable.icon)
					.setPositiveButton("Yes", new ExitConfirmListener(this))
					.setNeutralButton("Cancel", new ExitCancelListener(this)).create();
			ad.setOnDismissListener(new ExitDismissListener(this));

			ad.show();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {

		super.onPause();

		stopMusic();
		
		// Music stops before the pause, and pauseGame also shows the ad banner.
		pauseGame();
	}

	protected void onResume() {

		super.onResume();

		playMusic();
	}

	public boolean onTouchEvent(MotionEvent event) {
		
		  // Buttons are released before the detector sees the event, so lifting a finger clears
		  // held buttons whatever gesture is detected; only the detector's result is returned.
		  if (event.getAction() == MotionEvent.ACTION_UP)
	        	gameView.releaseTouch();
		  super.onTouchEvent(event);  
		  return gestureDetector.onTouchEvent(event);
	}
}
