/*
 * Tests MotoActivity and its free variant. It covers the view stack of backdrop, touch pad and ad
 * banner, and the game engine driven by the touch pad and torn down with the activity. It also
 * covers how stored camera, colour and flash choices show on resume, and the options menus with
 * their item ids and targets. The free menu also offers a follow link and, until the paid package
 * is installed, a paid-version entry.
 */
package com.dorlavia.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.BackdropView;
import unnamed.GameEngine;
import unnamed.RateListener;

@RunWith(RobolectricTestRunner.class)
public class MotoActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

	private static ViewGroup root(MotoActivity activity) {
		// The touch pad's parent frame holds, in order, the backdrop, the touch pad and the ad
		// banner.
		return (FrameLayout) activity.touchPad.getParent();
	}

	private static String started(MotoActivity activity) {
		// Consumes the next started intent and returns only its target class name.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensStartsEngineAndTouchPadDrivesIt() throws Exception {
		ActivityController<MotoActivity> controller = Robolectric.buildActivity(MotoActivity.class).setup();
		MotoActivity activity = controller.get();
		ViewGroup root = root(activity);
		assertTrue(root.getChildAt(0) instanceof BackdropView);
		assertTrue(root.getChildAt(1) == activity.touchPad);
		assertTrue(root.getChildAt(2) instanceof AdBanner);
		ViewGroup top = (ViewGroup) activity.touchPad.getChildAt(0);
		assertTrue(top.getChildAt(0) instanceof MenuView);

		GameEngine engine = MotoApplication.getGameEngine(activity);
		// There is no stream until the main looper runs, and 100 ms of idling starts one.
		assertEquals(0, engine.soundId);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(engine.soundId != 0);

		// A one-element array lets the anonymous listener write the value. The listener replaces
		// whatever the engine had.
		final float[] rate = new float[1];
		engine.setListener(new RateListener() {
			@Override
			public void onRateChanged(float value) {
				rate[0] = value;
			}
		});
		float bottom = activity.touchPad.getHeight();
		// Holding the finger at the bottom edge must drive the rate above 0.9 within 1.5 s.
		activity.touchPad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bottom, 0));
		assertFalse(engine.touchReleased);
		MainActivityTest.runTimer(1500);
		assertTrue(rate[0] > 0.9f);
		// Lifting at the same spot releases touch control, and the rate then falls below 0.1
		// within 1.5 s.
		activity.touchPad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, bottom, 0));
		assertTrue(engine.touchReleased);
		MainActivityTest.runTimer(1500);
		assertTrue(rate[0] < 0.1f);

		// Pause stops the stream and destroy releases the engine, as MainActivity does with its
		// player.
		controller.pause();
		assertEquals(0, engine.soundId);
		controller.stop().destroy();
		assertTrue(engine.isReleased());
	}

	@Test
	public void resumeSetsTouchPadBackgroundAndBackdrop() {
		MotoActivity activity = Robolectric.setupActivity(MotoActivity.class);
		// With default preferences the pad is transparent and the backdrop visible.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.touchPad.getBackground()).getColor());
		assertEquals(View.VISIBLE, root(activity).getChildAt(0).getVisibility());

		// With the camera off, a stored colour and flash disabled, the colour fills the pad and
		// the backdrop is gone.
		preferences.edit().putBoolean("camera.background", false).putInt("background.color", Color.BLUE)
				.putString("flash.mode", "DISABLED").commit();
		activity = Robolectric.setupActivity(MotoActivity.class);
		assertEquals(Color.BLUE, ((ColorDrawable) activity.touchPad.getBackground()).getColor());
		assertEquals(View.GONE, root(activity).getChildAt(0).getVisibility());

		// Setting only the flash back to FLASH makes the backdrop visible again, even with the
		// camera off.
		preferences.edit().putString("flash.mode", "FLASH").commit();
		activity = Robolectric.setupActivity(MotoActivity.class);
		assertEquals(View.VISIBLE, root(activity).getChildAt(0).getVisibility());
	}

	@Test
	public void menuOpensPreferencesAndHelp() {
		MotoActivity activity = Robolectric.setupActivity(MotoActivity.class);
		// The pad's first child is the top bar. Its child 1 is the title bar, whose child 1 opens
		// the options menu.
		ViewGroup titleBar = (ViewGroup) ((ViewGroup) activity.touchPad.getChildAt(0)).getChildAt(1);
		titleBar.getChildAt(1).performClick();
		// Lets pending main-thread work, such as building the menu, finish before the menu is
		// read.
		ShadowLooper.idleMainLooper();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Ids 105 and 100 carry Help and Preferences, and the menu holds exactly these two.
		assertEquals("Help", menu.findItem(105).getTitle());
		assertEquals("Preferences", menu.findItem(100).getTitle());
		assertEquals(2, menu.size());

		shadowOf(activity).clickMenuItem(100);
		assertEquals(Preferences.class.getName(), started(activity));
		shadowOf(activity).clickMenuItem(105);
		assertEquals(HelpActivity.class.getName(), started(activity));
	}

	private static Menu freeMenu(com.dorlavia.moto.free.MotoActivity activity) {
		// Opens the menu and idles the looper so the built menu can be read from the shadow.
		activity.openOptionsMenu();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getOptionsMenu();
	}

	@Test
	public void freeMenuFollowsUsOffersPaidVersionAndOpensFreeScreens() {
		com.dorlavia.moto.free.MotoActivity activity = Robolectric.setupActivity(com.dorlavia.moto.free.MotoActivity.class);
		Menu menu = freeMenu(activity);
		assertEquals("Follow us", menu.findItem(106).getTitle());
		// At the default density the follow icon is a bitmap 48 pixels wide.
		assertEquals(48, ((BitmapDrawable) menu.findItem(106).getIcon()).getBitmap().getWidth());
		assertEquals("Paid version", menu.findItem(104).getTitle());

		shadowOf(activity).clickMenuItem(106);
		assertEquals("https://www.facebook.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(104);
		assertEquals("market://details?id=com.dorlavia.moto.paid",
				shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(100);
		assertEquals(com.dorlavia.moto.free.Preferences.class.getName(), started(activity));
		shadowOf(activity).clickMenuItem(105);
		assertEquals(com.dorlavia.moto.free.HelpActivity.class.getName(), started(activity));

		// Installing a package under the paid name makes a freshly started free screen drop item
		// 104.
		android.content.pm.PackageInfo paid = new android.content.pm.PackageInfo();
		paid.packageName = "com.dorlavia.moto.paid";
		shadowOf(context.getPackageManager()).installPackage(paid);
		activity = Robolectric.setupActivity(com.dorlavia.moto.free.MotoActivity.class);
		assertNull(freeMenu(activity).findItem(104));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void freeMenuUsesIconAsItIsAtDensityTwo() {
		com.dorlavia.moto.free.MotoActivity activity = Robolectric.setupActivity(com.dorlavia.moto.free.MotoActivity.class);
		assertNotNull(shadowOf(freeMenu(activity).findItem(106).getIcon()));
		assertEquals(com.dorlavia.android.util.R.drawable.facebook,
				shadowOf(freeMenu(activity).findItem(106).getIcon()).getCreatedFromResId());
	}
}
