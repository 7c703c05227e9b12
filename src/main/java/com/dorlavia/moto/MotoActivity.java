/*
 * Hosts the game screen: initContent builds a layered view tree, the touch pad turns finger height
 * into engine throttle, and the pause/resume pair starts and stops the shared engine, ads and
 * state saver fetched from MotoApplication. The engine starts only after a 100 ms delayed post,
 * and pause cancels that post as well as stopping the engine. Preferences are re-read on every
 * resume, so color and backdrop changes take effect when the user comes back from the preferences
 * screen.
 */
package com.dorlavia.moto;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlavia.android.util.app.PActivity;

import unnamed.AdsManager;
import unnamed.BackdropView;
import unnamed.GameEngine;

public class MotoActivity extends PActivity
	{

	private StateSaver stateSaver;
	private AdBanner adBanner;
	private BackdropView backdrop;
	private MenuView menuView;
	private FrameLayout rootLayout;
	/**
	 * Covers the play area under the menu; the free subclass attaches its ads helper to it.
	 */
	protected unnamed.BorderLayout touchPad;

	private final Handler handler = new Handler();

	/**
	 * Starts the engine. resume posts this with a 100 ms delay and pause removes it, so
	 * pausing within that window leaves the engine stopped.
	 */
	private final Runnable startEngineTask = new Runnable()
		{
		public final void run()
			{
			GameEngine gameEngine = MotoApplication.getGameEngine(MotoActivity.this);
			gameEngine.start();
			}
		};

	public void initContent()
		{
		super.initContent();
		this.stateSaver = new StateSaver(this);
		this.adBanner = new AdBanner(this);
		this.backdrop = new BackdropView(this);
		this.menuView = new MenuView(this);
		this.touchPad = new unnamed.BorderLayout(this)
			{
			// A down or move touch sets a throttle and clears idle; every other action, such as up
			// or cancel, returns the engine to idle. Returning true keeps the pad receiving the
			// rest of the gesture.
			public final boolean onTouchEvent(MotionEvent motionEvent)
				{
				GameEngine gameEngine = MotoApplication.getGameEngine(getContext());
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE)
					{
					gameEngine.setIdle(false);
					// The bottom 15% of the height is set aside, so full throttle is reached above
					// the bottom edge: with height 1000, size is 150, a touch at y 425 gives
					// 425/850 = 0.5, y 850 gives 1.0, and lower touches give more than 1.
					float size = (float) (0.15 * getHeight());
					gameEngine.setThrottle(motionEvent.getY() / (getHeight() - size));
					}
				else
					{
					gameEngine.setIdle(true);
					}
				return true;
				}
			};
		this.rootLayout = new FrameLayout(this);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(this.menuView);
		frameLayout.addView(getTitleBar());
		this.touchPad.setTop(frameLayout);
		// FrameLayout draws later children on top, so the backdrop sits behind the touch pad and
		// the ad banner above both.
		this.rootLayout.addView(this.backdrop);
		this.rootLayout.addView(this.touchPad);
		this.rootLayout.addView(this.adBanner);
		setContentView(this.rootLayout);
		}

	public final void addMenuItems(Menu menu)
		{
		menu.add(0, 100, 0, unnamed.Messages.get("preferences")).setIcon(
				android.R.drawable.ic_menu_preferences);
		super.addMenuItems(menu);
		}

	public final void release()
		{
		super.release();
		GameEngine gameEngine = MotoApplication.getGameEngine(this);
		gameEngine.release();
		}

	public final void pause()
		{
		super.pause();
		this.stateSaver.pause();
		MotoApplication.getAdsManager(this).stop();
		MotoApplication.getGameEngine(this).stop();
		if (this.backdrop != null)
			{
			this.backdrop.pause();
			}
		this.handler.removeCallbacks(this.startEngineTask);
		}

	public final void resume()
		{
		// The backdrop stays active unless the background is opaque and the flash is off.
		boolean backdropActive = true;
		super.resume();
		this.stateSaver.resume();
		AdsManager adsManager = MotoApplication.getAdsManager(this);
		adsManager.attach(this.backdrop);
		if (Preferences.isBackgroundTransparent(this.preferences))
			{
			// A transparent pad lets the backdrop show through.
			this.touchPad.setBackgroundColor(Color.TRANSPARENT);
			}
		else
			{
			this.touchPad.setBackgroundColor(Preferences.getBackgroundColor(this.preferences));
			}
		if (this.backdrop != null)
			{
			if (!Preferences.isBackgroundTransparent(this.preferences) && !Preferences.isFlashEnabled(this.preferences))
				{
				backdropActive = false;
				}
			this.backdrop.setActive(backdropActive);
			}
		adsManager.start();
		this.handler.postDelayed(this.startEngineTask, 100L);
		}

	protected final boolean hasMenuButton()
		{
		return true;
		}

	protected final View getMenuButton()
		{
		return createMenuButton();
		}

	public void openPreferences()
		{
		startActivity(new Intent(this, Preferences.class));
		}

	protected void showHelp()
		{
		startActivity(new Intent(this, HelpActivity.class)); 
		}

	public void onCreate(Bundle bundle)
		{
		// Asking for the engine first makes it exist and be initialized before window preparation
		// and the superclass onCreate run.
		MotoApplication.getGameEngine(this);
		com.dorlavia.android.util.app.ActivityUtil.prepareWindow(this);
		com.dorlavia.android.util.app.ActivityUtil.prepareScreen(this);
		super.onCreate(bundle);
		}

	public boolean onCreateOptionsMenu(Menu menu)
		{
		menu.add(0, 105, 0, unnamed.Messages.get("help")).setIcon(android.R.drawable.ic_menu_help);
		// Help is added before the superclass entries, so it comes ahead of them in the menu.
		return super.onCreateOptionsMenu(menu);
		}

	public boolean onMenuOpened(int featureId, Menu menu)
		{
		return super.onMenuOpened(featureId, menu);
		}
	}
