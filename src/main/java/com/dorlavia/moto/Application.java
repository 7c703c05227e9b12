/*
 * Static entry points for the screens: the engine sound player comes from MotoApplication, and
 * help opens with the screen named in an extra.
 */
package com.dorlavia.moto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import unnamed.EngineSoundPlayer;

/**
 * The program's shared parts: its engine sound and its help screen.
 */
public final class Application {

	public static final String SCREEN = "screen";

	public static EngineSoundPlayer getSoundPlayer(Context context) {
		return MotoApplication.getGameEngine(context);
	}

	/**
	 * Opens the help for the given screen.
	 */
	public static void startHelp(Activity activity, Class<?> screen) {
		// The simple class name goes in the extra; HelpActivity prefixes it with "help." to form
		// its message key.
		activity.startActivity(new Intent(activity, HelpActivity.class).putExtra(SCREEN, screen.getSimpleName()));
	}
}
