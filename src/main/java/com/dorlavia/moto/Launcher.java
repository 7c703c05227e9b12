/*
 * Loading screen whose start step launches MainActivity; help is enabled and opens the help for
 * MainActivity.
 */
package com.dorlavia.moto;

import android.content.Intent;

import com.dorlavia.android.util.loading.PLoadingActivity;

public class Launcher extends PLoadingActivity {

	@Override
	protected final boolean hasHelp() {
		return true;
	}

	@Override
	public void openHelp() {
		Application.startHelp(this, MainActivity.class);
	}

	@Override
	public void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
	}
}
