/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: a plain view that a layout
 * can hold and the game can show or hide. It shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
