/*
 * Main screen, where the height of a touch drives the engine sound rate. Its FrameLayout stacks an
 * optional camera preview at the bottom, then the touch layer, which carries the animation and
 * button panel in its top slot, then the overlay on top. resume registers the accelerometer
 * listener, applies the background and schedules playback 100 ms later. pause unregisters that
 * listener, stops the sound and cancels any pending start. The sound player is fetched from
 * Application at each use rather than kept in a field.
 */
package com.dorlavia.moto;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.ActivityUtil;
import com.dorlavia.android.util.app.AppsClickListener;
import com.dorlavia.android.util.app.PActivity;
import com.dorlavia.android.util.app.PreferencesClickListener;
import com.dorlavia.android.util.app.PreferencesTouchListener;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.graphics.GraphicsUtil;
import com.dorlavia.android.util.sound.rate.AbstractRateSoundPlayer;

import unnamed.AnimationView;
import unnamed.BorderLayout;
import unnamed.CameraSupport;
import unnamed.CameraView;
import unnamed.EmptyCameraView;
import unnamed.EngineSoundPlayer;
import unnamed.OverlayView;
import unnamed.SensorController;

public class MainActivity extends PActivity {

	public BorderLayout touchLayer;

	/**
	 * The no-argument Handler uses the looper of the thread that creates the activity, so playTask
	 * runs on the main thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * Posted in resume and removed in pause, so pausing within the 100 ms delay cancels the start.
	 */
	private final Runnable playTask = new Runnable() {

		@Override
		public void run() {
			Application.getSoundPlayer(MainActivity.this).play();
		}
	};

	private AnimationView animationView;

	private OverlayView overlay;

	private SensorController sensorController;

	@Override
	public void initContent() {

		super.initContent();

		{
			sensorController = new SensorController(this);
		}

		{
			overlay = new OverlayView(this);
		}

		{
			// A placeholder; it is replaced below when camera support is enabled, and the empty
			// view itself is never added to the layout.
			cameraView = new EmptyCameraView(this);
		}

		{
			animationView = new AnimationView(this);
		}

		{
			touchLayer = new BorderLayout(this) {

				@Override
				public boolean onTouchEvent(android.view.MotionEvent event) {

					EngineSoundPlayer controller = Application
							.getSoundPlayer(getContext());

					// DOWN and MOVE mark the touch as held and update the rate. Any other action,
					// such as UP or CANCEL, marks it as released.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						controller.touchReleased = false;
						// The touch height is scaled against 85% of the view height
						float yNorm = event.getY()
								/ (getHeight() - (float) (0.15 * getHeight()));
						// For example, at a height of 1000 the divisor is 850, so y=425 gives 0.5.
						// Touches in the bottom 15% give values above 1, up to about 1.18 at
						// y=1000.
						controller.updateRate(yNorm);
					} else {
						controller.touchReleased = true;
					}

					// Every event is consumed, so MOVE and UP keep arriving after the DOWN.
					return true;
				}
			};
		}

		{
			rootLayout = new FrameLayout(this);

			{
				FrameLayout panelLayout = new FrameLayout(this);

				{
					panelLayout.addView(animationView);
				}

				{
					int topMargin = GraphicsUtil.dipToPixels(this, 5);
					int bottomMargin = GraphicsUtil.dipToPixels(this, 5);
					int leftMargin = GraphicsUtil.dipToPixels(this, 5);
					// The right margin is wider than the others. The apps button below swaps left
					// and right so that the two buttons mirror each other.
					int rightMargin = GraphicsUtil.dipToPixels(this, 10);

					LinearLayout buttonLayout = Style.createLinearLayout(this);
					buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
					{
						{
							ImageView button = super.createButton(R.drawable.ic_action_pref);

							button.setOnClickListener(new PreferencesClickListener(this));

							button.setOnTouchListener(new PreferencesTouchListener(this));

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							params.setMargins(leftMargin, topMargin,
									rightMargin, bottomMargin);
							button.setLayoutParams(params);
							buttonLayout.addView(button);
						}

						{
							// The weight of 1 makes this spacer take the free width, which pushes
							// the apps button to the right edge.
							View space = Style.createLinearLayout(this);
							space.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
							buttonLayout.addView(space);
						}

						{
							ImageView button = null;
							if (hasAppsButton()) {
								button = super.createButton(R.drawable.ic_action_apps);

								button.setOnClickListener(new AppsClickListener(this));
							}
							// appsButton is set to null when there is no apps button, so the field
							// reflects what is shown.
							appsButton = button;
							if (appsButton != null) {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								params.setMargins(rightMargin, topMargin,
										leftMargin, bottomMargin);
								appsButton.setLayoutParams(params);

								buttonLayout.addView(appsButton);
							}
						}
					}
					buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					panelLayout.addView(buttonLayout);
				}

				touchLayer.setTop(panelLayout);
			}

			if (CameraSupport.isEnabled(this)) {
				cameraView = new CameraView(this, preferences);
				// Index 0 puts the preview beneath the touch layer and the overlay. It shows
				// through only when resume makes the touch layer transparent.
				rootLayout.addView(cameraView, 0);
			}

			contentCreated = true;

			rootLayout.addView(touchLayer);
			rootLayout.addView(overlay);

			setContentView(rootLayout);
		}
	}

	private FrameLayout rootLayout;

	@Override
	public final void release() {
		super.release();
		AbstractRateSoundPlayer controller = Application
				.getSoundPlayer(this);
		// The player is stopped before it is released.
		controller.stop();
		controller.release();
	}

	@Override
	public final void pause() {
		super.pause();
		// The listener is unregistered for the same accelerometer sensor that resume registered it
		// for.
		sensorController.sensorManager.unregisterListener(sensorController.listener,
				sensorController.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		Application.getSoundPlayer(this).stop();
		handler.removeCallbacks(playTask);
	}

	@Override
	public final void resume() {
		super.resume();
		sensorController.sensorManager.registerListener(sensorController.listener,
				sensorController.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		// When the camera background preference is on, the layer is transparent; otherwise it gets
		// the stored colour, which is black by default.
		if (Preferences.isBackgroundTransparent(preferences)) {
			touchLayer.setBackgroundColor(Color.TRANSPARENT);
		} else {
			touchLayer.setBackgroundColor(Preferences.getBackgroundColor(preferences));
		}
		handler.postDelayed(playTask, 100);
	}

	@Override
	public void openPreferences() {
		startActivity(new Intent(this, Preferences.class));
	}

	@Override
	protected final boolean usesFlash() {
		return true;
	}

	@Override
	protected final FlashMode getFlashMode() {
		// Returns the class-wide default rather than a flash mode read from the stored
		// preferences.
		return Preferences.defaultFlashMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The returned player is not kept; the call runs before ActivityUtil and super.onCreate.
		Application.getSoundPlayer(this);
		ActivityUtil.prepareWindow(this);
		ActivityUtil.prepareScreen(this);
		super.onCreate(savedInstanceState);
	}
}
