/*
 * Stands in for the window and the launcher in the tests. GameView draws through its lockCanvas
 * into one 480x320 bitmap, which keeps the last frame because posting does nothing. The static
 * helpers prepare media, start the next requested activity and deliver taps.
 */
package com.lorrorel.game.devilninja_beta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Android's part that Robolectric leaves out: a playable music track, the next activity that an
 * intent starts, touches, and a window surface (a Bitmap) handed to the GameView.
 */
final class Host implements SurfaceHolder {
	final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	static void prepareMedia() {
		// Every source reports a 60000 ms duration and no preparation delay, so MediaPlayer.create
		// succeeds for the raw track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Starts the activity that from last asked for, as Android would. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Throws NullPointerException if from started nothing, since the intent is then null.
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The intent must name a component; the cast is unchecked, so a class that is not an
			// activity fails only when it is used.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void touch(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The lift comes 50 ms after the down at the same point, a tap short enough not to count
		// as a long press; the looper is then drained so that anything the touch posted runs.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the window to the game: the surface appears with a 480x320 size, and its loop runs. */
	void show(GameView view) {
		view.surfaceCreated(this);
		// Calls the view's callbacks directly, since addCallback here registers nothing.
		view.surfaceChanged(this, PixelFormat.RGBA_8888, 480, 320);
	}

	static void save(Bitmap picture, String name) throws IOException {
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public Canvas lockCanvas() {
		return new Canvas(bitmap);
	}

	public Canvas lockCanvas(Rect dirty) {
		// The dirty rectangle is ignored; every frame draws on the whole bitmap.
		return lockCanvas();
	}

	public void unlockCanvasAndPost(Canvas canvas) {
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, 480, 320);
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}

	public Surface getSurface() {
		return null;
	}
}
