/*
 * Tests the Preferences screen. It covers which entries appear depending on the camera and flash
 * features, the link, help and about entries, and the camera-background and flash checkboxes with
 * their permission round trip. It also covers the colour picker, the volume slider, reset, and
 * back handling, including the free variant's ad. Helpers flatten the preference tree into screen
 * order and find entries by title. Permission answers go through Activity's own result dispatch,
 * so the screen's normal path handles them.
 */
package com.dorlavia.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorlavia.android.util.gps.AdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private Preferences activity;

	private SharedPreferences preferences;

	@Before
	public void openWithCameraAndFlash() {
		// The features are set before the screen is built, because the screen decides from them
		// which entries to include.
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		activity = Robolectric.setupActivity(Preferences.class);
		// The store the screen writes, read back by the tests.
		preferences = activity.preferences;
	}

	/** Every entry's title, with a star where it has an icon, in screen order. */
	private String screen() {
		List<Preference> all = new ArrayList<Preference>();
		collect(activity.getPreferenceScreen(), all);
		List<String> result = new ArrayList<String>();
		for (Preference preference : all) {
			// A star marks entries with an icon, so one string checks both order and icons.
			result.add(preference.getTitle() + (preference.getIcon() == null ? "" : "*"));
		}
		return result.toString();
	}

	private Preference find(String title) {
		List<Preference> all = new ArrayList<Preference>();
		collect(activity.getPreferenceScreen(), all);
		for (Preference candidate : all) {
			// contentEquals compares against the CharSequence title. The first match in screen
			// order wins, and null comes back when nothing matches.
			if (title.contentEquals(candidate.getTitle())) {
				return candidate;
			}
		}
		return null;
	}

	private static void collect(PreferenceGroup group, List<Preference> into) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			into.add(group.getPreference(i));
			// A group is listed before its children, which are then walked recursively.
			if (group.getPreference(i) instanceof PreferenceGroup) {
				collect((PreferenceGroup) group.getPreference(i), into);
			}
		}
	}

	private void click(String title) {
		// Clicking through the screen runs click listeners and checkbox toggling as a user's tap
		// would.
		find(title).performClick(activity.getPreferenceScreen());
	}

	/** Answers the last permission request the way the system does. */
	private void answer(boolean granted) {
		// The shadow grants the permission too, so later checks by the screen agree with the
		// reported result.
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		}
		Intent result = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
						new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		// Calls Activity.dispatchRequestPermissionsResult with the request code the screen last
		// used. The screen's onRequestPermissionsResult then receives the names and results packed
		// in the intent.
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
				ReflectionHelpers.ClassParameter.from(int.class, shadowOf(activity).getLastRequestedPermission().requestCode),
				ReflectionHelpers.ClassParameter.from(Intent.class, result));
	}

	@Test
	public void entriesInOrder() {
		// With both features on, Camera background and Flash appear. Without them both entries are
		// absent.
		assertEquals("[Follow us*, Help*, Colors, Camera background, Background color, Miscellaneous, Vibrator, "
				+ "Flash, Volume, Reset, About*]", screen());
		// A new screen is built after changing the features, since the old one keeps its entries.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		activity = Robolectric.setupActivity(Preferences.class);
		assertEquals("[Follow us*, Help*, Colors, Background color, Miscellaneous, Vibrator, Volume, Reset, About*]",
				screen());
	}

	@Test
	public void followUsHelpAndAbout() {
		click("Follow us");
		assertEquals("https://www.facebook.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		click("Help");
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("Preferences", help.getStringExtra(Application.SCREEN));
		click("About");
		// About shows the app name as its title and the version as its message.
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Moto", shadowOf(about).getTitle());
		assertEquals("1.0", shadowOf(about).getMessage());
	}

	@Test
	public void cameraBackgroundAsksPermissionThenTurnsFlashOn() {
		CheckBoxPreference camera = (CheckBoxPreference) find("Camera background");
		CheckBoxPreference flash = (CheckBoxPreference) find("Flash");
		Preference picker = find("Background color");
		assertTrue(picker.isEnabled());
		// The first click leaves the box unchecked until the permission answer arrives.
		click("Camera background");
		assertFalse(camera.isChecked());
		// Granting checks the box, disables the colour picker, and turns Flash on with stored mode
		// FLASH.
		answer(true);
		assertTrue(camera.isChecked());
		assertFalse(picker.isEnabled());
		assertTrue(flash.isChecked());
		assertEquals("FLASH", preferences.getString("flash.mode", null));
		// Turning the camera off enables the picker again.
		click("Camera background");
		assertFalse(camera.isChecked());
		assertTrue(picker.isEnabled());
	}

	@Test
	public void flashAsksPermissionAndStoresMode() {
		CheckBoxPreference flash = (CheckBoxPreference) find("Flash");
		click("Flash");
		// When denied, the mode is stored as NOT_AUTHORIZED and the box stays unchecked.
		answer(false);
		assertEquals("NOT_AUTHORIZED", preferences.getString("flash.mode", null));
		assertFalse(flash.isChecked());

		click("Flash");
		answer(true);
		assertTrue(flash.isChecked());
		assertEquals("FLASH", preferences.getString("flash.mode", null));
		// With the permission now granted, a third click unchecks Flash and stores DISABLED.
		click("Flash");
		assertEquals("DISABLED", preferences.getString("flash.mode", null));
	}

	@Test
	public void colourSwatchStoresBackgroundColour() {
		click("Background color");
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
		// The dialog's custom frame holds a container whose first child is the swatch row. Swatch
		// 2 is red.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0))).getChildAt(0);
		swatches.getChildAt(2).performClick();
		assertEquals(Color.RED, Preferences.getBackgroundColor(preferences));
	}

	/**
	 * Depth-first search for the first SeekBar in a view tree, returning null if there is none.
	 */
	private static SeekBar seekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void volumeStoresValueAsItMoves() {
		Preference volume = find("Volume");
		// The summary starts at 5. The slider runs 0 to 10, and each move is stored and shown at
		// once.
		assertEquals("5", volume.getSummary());
		click("Volume");
		SeekBar bar = seekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(10, bar.getMax());
		bar.setProgress(8);
		assertEquals(8, preferences.getInt("volume", 0));
		assertEquals("8", volume.getSummary());
	}

	private void reset(int button) {
		click("Reset");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idles the looper so the dialog's click is fully handled before the checks.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void resetClearsOnYesOnly() {
		preferences.edit().putBoolean("vibrator", false).commit();
		// No keeps the stored false.
		reset(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(preferences.getBoolean("vibrator", true));

		// Yes clears to defaults, so vibrator reads true. The rebuilt screen shows it checked and
		// its list still ends with Reset and About.
		reset(AlertDialog.BUTTON_POSITIVE);
		assertTrue(preferences.getBoolean("vibrator", false));
		assertTrue(((CheckBoxPreference) find("Vibrator")).isChecked());
		assertTrue(screen().endsWith("Reset, About*]"));
	}

	@Test
	public void backClosesAfterFreeVariantShowsAd() {
		// The full version closes straight away.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		Preferences free = Robolectric.setupActivity(com.dorlavia.moto.free.Preferences.class);
		assertNotNull(free.ads);
		final List<AdPlacement> shown = new ArrayList<AdPlacement>();
		// The replacement records the placement and never runs the callback. The screen still
		// finishes, so finishing does not wait for the ad.
		free.ads = new AdManager(free) {
			@Override
			public void show(Activity activity, AdPlacement placement, Runnable then) {
				shown.add(placement);
			}
		};
		free.onBackPressed();
		assertEquals(AdPlacement.PREFERENCE_BACK, shown.get(0));
		assertTrue(free.isFinishing());
	}
}
