/*
 * Starts Launcher under Robolectric, takes the activity it starts next, builds that screen with
 * the same intent, and prints the text of every TextView in its view tree.
 */
package com.dorlavia.moto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Not a test: starts the program as the launcher would and prints the screen it opens. Run only
 * when named: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.setupActivity(Launcher.class);
		// This is null when Launcher started no activity, and then the next step throws.
		Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
		// asSubclass throws if the started class is not an Activity; setup drives the lifecycle
		// through resume, so the views exist.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Launcher opened " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth-first, each view before its children; every TextView, buttons included,
	 * prints at one fixed indent.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
