/*
 * Plain view with a fixed half-transparent black background and no drawing of its own.
 */
package com.dorlavia.moto;

import android.content.Context;
import android.view.View;

/**
 * The translucent strip behind the title bar.
 */
public class MenuView extends View {

	public MenuView(Context context) {
		super(context);
		setBackgroundColor(0x80000000);
	}
}
