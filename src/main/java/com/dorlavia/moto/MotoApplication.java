/*
 * Holds one lazily created game engine, ads manager and stats tracker per process, reached through
 * static getters that cast the context's application object to MotoApplication, so the application
 * must be this class. Each lazy getter is synchronized on the application, so concurrent callers
 * get the same instance.
 */
package com.dorlavia.moto;

import android.content.Context;

import com.dorlavia.android.util.app.PApplication;

import unnamed.AdsManagerFactory;
import unnamed.DefaultAdsManager;
import unnamed.GameEngine;
import unnamed.StatsTracker;

public class MotoApplication extends PApplication
	{

	private GameEngine gameEngine;
	private DefaultAdsManager adsManager;
	private StatsTracker statsTracker;

	public static DefaultAdsManager getAdsManager(Context context)
		{
		return ((MotoApplication) context.getApplicationContext()).lazyAdsManager();
		}

	private synchronized GameEngine getGameEngine()
		{
		// A released engine is replaced by a freshly initialized one, so after
		// MotoActivity.release the next lookup builds a new engine instead of returning the
		// released one.
		if (this.gameEngine == null || this.gameEngine.isReleased())
			{
			this.gameEngine = new GameEngine(this);
			this.gameEngine.init();
			}
		return this.gameEngine;
		}

	private synchronized DefaultAdsManager lazyAdsManager()
		{
		if (this.adsManager == null)
			{
			this.adsManager = AdsManagerFactory.create(this);
			}
		return this.adsManager;
		}

	public static GameEngine getGameEngine(Context context)
		{
		return ((MotoApplication) context.getApplicationContext()).getGameEngine();
		}

	private synchronized StatsTracker lazyStatsTracker()
		{
		if (this.statsTracker == null)
			{
			this.statsTracker = new StatsTracker(this);
			}
		return this.statsTracker;
		}

	public static StatsTracker getStatsTracker(Context context)
		{
		return ((MotoApplication) context.getApplicationContext()).lazyStatsTracker();
		}
		
	}
