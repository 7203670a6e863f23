/*
 * Shows the options screen and loads each checkbox's state from the preferences file the menu and
 * game also read. Vibrate and sound use booleans that default to true; fast mode uses the int
 * "isFast", default 0. Each checkbox and the back button get a listener built with this activity.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

public class Prefs extends Activity {

	SharedPreferences prefs;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.options);

		// 读取用户设置
		prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);

		// Get references to the checkboxes
		// 振动
		CheckBox cbVibrate = (CheckBox) findViewById(R.id.options_vibrate_checkbox);
		// 预选
		boolean isVibrate = prefs.getBoolean("isVibrate", true);
		// Vibration counts as on when the key was never saved, matching MenuActivity's default.
		cbVibrate.setChecked(isVibrate);
		cbVibrate.setOnCheckedChangeListener(new VibrateToggleListener(this));
		
		// 音效
		CheckBox cbSound = (CheckBox) findViewById(R.id.options_sounds_checkbox);
		boolean isSoundEnabled = prefs.getBoolean("isSound", true);
		cbSound.setChecked(isSoundEnabled);
		cbSound.setOnCheckedChangeListener(new SoundToggleListener(this));

		// 快速模式
		CheckBox cbFastMode = (CheckBox) findViewById(R.id.options_fast_checkbox);
		int isFast = prefs.getInt("isFast", 0);
		// isFast is an int, so only 1 shows as checked; 0 or any other value shows unchecked.
		cbFastMode.setChecked(isFast == 1);
		cbFastMode.setOnCheckedChangeListener(new FastToggleListener(this));

		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new BackButtonListener(this));
		
		
	}

	 
}
