/*
 * Walks the app the way a user would: it resolves the launcher activity, opens the tips, taps into
 * a game, lets the loop run and saves each screen as a PNG. The menu and tips are captured by
 * drawing their decor views; the game frame is the Host bitmap after the surface is destroyed.
 */
package com.lorrorel.game.devilninja_beta;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android's launcher does and plays into a running game. Robolectric is the
 * host, so the screens are saved as pictures under target/screens. Run it with
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Start {

	@Test
	public void launch() throws Exception {
		Host.prepareMedia();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity in the app's package that answers MAIN with the LAUNCHER
		// category; the test fails if there is none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity menu = Robolectric.buildActivity(Host.classOf(launcher), launcher).setup().get();
		show(menu, "menu.png");

		menu.findViewById(R.id.btn_play).performClick();
		Activity tips = Host.next(menu);
		show(tips, "tips.png");

		Host.touch(tips, 240, 160);
		MainActivity game = (MainActivity) Host.next(tips);
		Host surface = new Host();
		surface.show(game.gameView);
		// Real-time waits let the loop thread run and draw before and after the tap at 70, 280.
		Thread.sleep(1500);
		Host.touch(game, 70, 280);
		Thread.sleep(1500);
		game.gameView.surfaceDestroyed(surface);
		Host.save(surface.bitmap, "game.png");
		System.out.println("Screen: " + game.getClass().getSimpleName() + ", score " + game.gameView.engine.getScore()
				+ "m -> target/screens/game.png");
	}

	private static void show(Activity activity, String name) throws Exception {
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		// Draws the view tree once into a bitmap the size of the configured 480x320 screen.
		window.draw(new Canvas(picture));
		Host.save(picture, name);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> target/screens/" + name);
	}
}
