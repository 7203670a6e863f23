/*
 * Stand-in for the online leaderboard (sign-in) service, which cannot be had here. It keeps the
 * submitted scores of each mode in memory for this process and answers each submission on the
 * main thread. It refuses submissions until its session is started.
 */
package com.scoreloop.android.coreui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class k {

	/** The answer to one submission. */
	public interface SubmitListener {
		void onScoreSubmitted(boolean accepted);
	}

	private static final Map<Integer, List<Integer>> scores = new TreeMap<Integer, List<Integer>>();
	private static boolean sessionStarted;

	private k() {
	}

	/** Sets the client up for a game; its session is not started yet. */
	public static void a(Context context, String gameId, String gameSecret) {
		sessionStarted = false;
	}

	/** Starts the session. */
	public static void a() {
		sessionStarted = true;
	}

	/** Submits a score for a mode; the listener hears on the main thread whether it was kept. */
	public static void a(final int score, final int mode, final SubmitListener listener) {
		final boolean accepted = sessionStarted;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (accepted) {
					synchronized (scores) {
						if (!scores.containsKey(mode)) {
							scores.put(mode, new ArrayList<Integer>());
						}
						scores.get(mode).add(score);
					}
				}
				listener.onScoreSubmitted(accepted);
			}
		});
	}

	/** The kept scores of each mode, in the order they came. */
	static Map<Integer, List<Integer>> scores() {
		synchronized (scores) {
			return new TreeMap<Integer, List<Integer>>(scores);
		}
	}
}
