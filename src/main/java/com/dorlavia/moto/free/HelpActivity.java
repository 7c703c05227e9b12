/*
 * Free-edition help screen that stores its show-at-startup flag through HelpSettings and, when
 * leaving, opens the free MotoActivity rather than the base one.
 */
package com.dorlavia.moto.free;

import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.HelpSettings;

public class HelpActivity extends com.dorlavia.moto.HelpActivity
	{

	protected final void saveShowAtStartup(SharedPreferences sharedPreferences, boolean value)
		{
		HelpSettings.setShowAtStartup(sharedPreferences, value);
		}

	protected final boolean isShowAtStartup(SharedPreferences sharedPreferences)
		{
		return HelpSettings.isShowAtStartup(sharedPreferences);
		}

	protected final void startMainActivity()
		{
		startActivity(new Intent(this, MotoActivity.class));
		}
		
	}
