/*
 * Stand-in for the gesture image view widget com.polites.android.GestureImageView (an outside
 * library that no registry serves). The app only uses it as an ImageView declared in a layout,
 * so this is a plain ImageView.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library widget, this gives no pinch zoom or panning.
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
