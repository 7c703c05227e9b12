/*
 * Covers the start-up path and the help screens. The launcher sends users to help while
 * help.startup is on, naming MainActivity as the screen to continue to, and otherwise straight to
 * the main screen, finishing itself either way. The help text depends on the screen extra. Its
 * checkbox mirrors the help.startup flag and writes it as soon as it is clicked, and its button
 * moves on to the main screen. The free variant's help behaves alike but continues to the free
 * MotoActivity.
 */
package com.dorlavia.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * The default shared preferences of the test application, the same store the activities read
	 * and write.
	 */
	private final SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Pops the next intent the activity started. Each call consumes one, so it must follow the
	 * start being checked.
	 */
	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensHelpWhileShownAtStartupElseMainScreen() {
		// No flag is stored yet, so help.startup counts as on.
		Activity launcher = Robolectric.setupActivity(Launcher.class);
		Intent help = started(launcher);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("MainActivity", help.getStringExtra(Application.SCREEN));
		assertTrue(launcher.isFinishing());

		preferences.edit().putBoolean("help.startup", false).commit();
		launcher = Robolectric.setupActivity(Launcher.class);
		assertEquals(MainActivity.class.getName(), started(launcher).getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void helpShowsTextStoresFlagAndStarts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
				.putExtra(Application.SCREEN, "Preferences");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		// The activity's own layout is the first child of the content frame. In it, the text,
		// checkbox and button are children 0, 1 and 2.
		ViewGroup layout = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		// The "Preferences" screen extra selects the text for that screen.
		assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("Choose the background"));
		CheckBox box = (CheckBox) layout.getChildAt(1);
		assertTrue(box.isChecked());
		// Unchecking writes false at once, with no button press.
		box.performClick();
		assertFalse(preferences.getBoolean("help.startup", true));

		// Although the extra named Preferences, the continue button opens MainActivity.
		layout.getChildAt(2).performClick();
		assertEquals(MainActivity.class.getName(), started(help).getComponent().getClassName());
		assertTrue(help.isFinishing());

		// Off, the box opens unchecked; checking it turns the flag back on.
		help = Robolectric.setupActivity(HelpActivity.class);
		// There is no screen extra this time, so the other text shows, and the box reflects the
		// flag turned off above.
		layout = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("Touch the screen"));
		box = (CheckBox) layout.getChildAt(1);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(preferences.getBoolean("help.startup", false));
	}

	@Test
	public void freeHelpStoresFlagAndOpensFreeScreen() {
		// The free variant's help is a separate class with the same layout order, so the same
		// child indexes apply.
		Activity help = Robolectric.setupActivity(com.dorlavia.moto.free.HelpActivity.class);
		ViewGroup layout = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		((CheckBox) layout.getChildAt(1)).performClick();
		assertFalse(preferences.getBoolean("help.startup", true));
		((Button) layout.getChildAt(2)).performClick();
		assertEquals(com.dorlavia.moto.free.MotoActivity.class.getName(),
				started(help).getComponent().getClassName());
	}
}
