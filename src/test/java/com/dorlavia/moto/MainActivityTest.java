/*
 * Exercises the main screen end to end. It covers the touch layer and its button panel, driving
 * the engine sound by touch and by tilt, the teardown that stops and releases the player, the
 * stored colour or camera preview behind the layer, the torch following the flash mode, and
 * vibration and volume scaling. The engine's updates arrive on a Timer thread. The tests therefore
 * let real time pass while moving the main looper's clock in step, and observe rates by wrapping
 * the player's listener.
 */
package com.dorlavia.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlavia.android.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import unnamed.CameraView;
import unnamed.EngineSoundPlayer;
import unnamed.RateListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Filled from the engine's timer thread and read on the test thread, hence the synchronised
	 * list.
	 */
	private final List<Float> rates = Collections.synchronizedList(new ArrayList<Float>());

	/** Starts the screen and its engine sound, recording every rate the engine applies. */
	private ActivityController<MainActivity> startEngine() {
		// setup runs create, start and resume, so the engine player exists by now.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The same player the activity uses, since both ask the application for it.
		final EngineSoundPlayer player = Application.getSoundPlayer(context);
		// The existing listener is kept and called from the wrapper, so the screen still receives
		// every rate.
		final RateListener gauge = player.listener;
		player.setListener(new RateListener() {
			@Override
			public void onRateChanged(float rate) {
				rates.add(rate);
				gauge.onRateChanged(rate);
			}
		});
		// Lets posted main-thread work run for 100 ms, after which the engine sound has been
		// played, as touchRevsAndLevelPhoneIdles checks.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return controller;
	}

	private void touch(MainActivity activity, int action, float y) {
		// Down time, event time and meta state are 0 and x is fixed at 10. Only y varies: 0 at the
		// top for idle, the full height for the top rate.
		activity.touchLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** Lets the engine's timer run, moving Robolectric's clock along with real time. */
	static void runTimer(long millis) throws InterruptedException {
		// Advances in 40 ms rounds, moving the looper's clock and sleeping the same span, so both
		// the timer thread and code reading the Robolectric clock see matching elapsed time. A
		// 1200 ms run takes 30 rounds.
		for (long time = 0; time < millis; time += 40) {
			ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
			Thread.sleep(40);
		}
	}

	private float lastRateAfter(long millis) throws InterruptedException {
		rates.clear();
		runTimer(millis);
		// If no rate arrived in the window, get(-1) throws and the test fails.
		return rates.get(rates.size() - 1);
	}

	private static SoundPool pool(EngineSoundPlayer player) {
		// Reads the private SoundPool inside SoundPoolHelper so its shadow can report what was
		// played.
		return ReflectionHelpers.getField(player.soundPool, "soundPool");
	}

	private ViewGroup buttons(MainActivity activity) {
		// The touch layer's first child holds the button panel at index 1. The panel's children 0
		// and 2 are the settings and apps buttons.
		ViewGroup panel = (ViewGroup) activity.touchLayer.getChildAt(0);
		return (ViewGroup) panel.getChildAt(1);
	}

	@Test
	public void opensWithTouchLayerAndButtons() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ImageView preferencesButton = (ImageView) buttons(activity).getChildAt(0);
		ImageView appsButton = (ImageView) buttons(activity).getChildAt(2);
		assertEquals("Settings", preferencesButton.getContentDescription());
		assertEquals(R.drawable.ic_action_pref, shadowOf(preferencesButton.getDrawable()).getCreatedFromResId());
		assertEquals("Apps", appsButton.getContentDescription());
		assertEquals(R.drawable.ic_action_apps, shadowOf(appsButton.getDrawable()).getCreatedFromResId());
		// A positive height shows that layout ran, which the touch tests need to place y at the
		// bottom edge.
		assertTrue(activity.touchLayer.getHeight() > 0);
	}

	@Test
	public void touchRevsAndLevelPhoneIdles() throws Exception {
		ActivityController<MainActivity> controller = startEngine();
		MainActivity activity = controller.get();
		EngineSoundPlayer player = Application.getSoundPlayer(activity);
		assertTrue(shadowOf(pool(player)).wasResourcePlayed(R.raw.engine));

		// With the finger at the top, the rate stays near idle after 400 ms.
		touch(activity, MotionEvent.ACTION_DOWN, 0);
		assertTrue(lastRateAfter(400) < 0.05f);
		// Dragging to the bottom edge sets the top target, and 1200 ms is long enough to pass
		// 0.95.
		touch(activity, MotionEvent.ACTION_MOVE, activity.touchLayer.getHeight());
		assertTrue(lastRateAfter(1200) > 0.95f);

		// Lifting the finger hands control back to tilt.
		touch(activity, MotionEvent.ACTION_UP, activity.touchLayer.getHeight());
		assertTrue(player.touchReleased);
		SensorManager sensors = context.getSystemService(SensorManager.class);
		// All gravity on z and 0 on x is a phone lying flat, so the sensor target is 0/9.81 = 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {0f, 0f, SensorManager.GRAVITY_EARTH}).build());
		assertTrue(lastRateAfter(1500) < 0.05f);

		// Pause stops the stream, as soundId 0 shows.
		controller.pause();
		assertEquals(0, player.soundId);
		// Destroy releases the player, and the application then hands out a new one.
		controller.stop().destroy();
		assertTrue(player.released);
		assertNotSame(player, Application.getSoundPlayer(context));
		try {
			// Timer.schedule throws IllegalStateException once a timer is cancelled. A schedule
			// that succeeds therefore means release left the timer running.
			ReflectionHelpers.<Timer>getField(player, "timer").schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the released player's timer thread still runs");
		} catch (IllegalStateException cancelled) {
			// A cancelled timer's thread has ended.
		}
	}

	@Test
	public void buttonsOpenPreferencesAndApps() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		buttons(activity).getChildAt(0).performClick();
		assertEquals(Preferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		buttons(activity).getChildAt(2).performClick();
		Intent apps = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apps.getAction());
		assertEquals("market://search?q=engine%20sound", apps.getDataString());
	}

	@Test
	public void backgroundIsStoredColourOrTransparentOverCamera() {
		// With the camera background off, the stored colour is painted directly on the touch
		// layer.
		preferences.edit().putBoolean("camera.background", false).putInt("background.color", Color.RED).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(Color.RED, ((ColorDrawable) activity.touchLayer.getBackground()).getColor());

		preferences.edit().putBoolean("camera.background", true).commit();
		// With the camera permission granted, the layer turns transparent and a CameraView sits
		// beneath it as the frame's first child.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.touchLayer.getBackground()).getColor());
		View below = ((FrameLayout) activity.touchLayer.getParent()).getChildAt(0);
		assertTrue(below instanceof CameraView);
	}

	@Test
	public void torchFollowsFlashModeWhileResumed() throws Exception {
		CameraManager cameras = context.getSystemService(CameraManager.class);
		// Registers a single camera "0" so the torch has a device to switch.
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// With no stored flash mode the torch is on after resume, and it goes off on pause.
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		controller.pause();
		assertFalse(shadowOf(cameras).getTorchMode("0"));

		// The stored "DISABLED" is read again on resume, so the torch stays off.
		preferences.edit().putString("flash.mode", "DISABLED").commit();
		controller.resume();
		assertFalse(shadowOf(cameras).getTorchMode("0"));
	}

	@Test
	public void vibratesWhileRevvingOnlyWhenOnAndVolumeScales() throws Exception {
		// For stored volume 2, the first engine playback must have a left volume of 0.7 × 0.2 =
		// 0.14.
		preferences.edit().putInt("volume", 2).commit();
		MainActivity activity = startEngine().get();
		EngineSoundPlayer player = Application.getSoundPlayer(activity);
		assertEquals(0.7f * 0.2f, shadowOf(pool(player)).getResourcePlaybacks(R.raw.engine).get(0).leftVolume,
				0.001f);
		Vibrator vibrator = context.getSystemService(Vibrator.class);
		// A touch at the bottom revs the engine, after which the shadow reports a 20 ms vibration.
		touch(activity, MotionEvent.ACTION_DOWN, activity.touchLayer.getHeight());
		lastRateAfter(300);
		assertEquals(20, shadowOf(vibrator).getMilliseconds());

		// With vibration off, a 5 ms vibration is made by hand. Had revving vibrated again, the
		// last duration would read 20, so 5 shows it stayed quiet.
		preferences.edit().putBoolean("vibrator", false).commit();
		vibrator.vibrate(VibrationEffect.createOneShot(5, 1));
		lastRateAfter(300);
		assertEquals(5, shadowOf(vibrator).getMilliseconds());
	}
}
