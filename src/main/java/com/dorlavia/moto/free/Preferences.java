/*
 * Extends the base preferences screen and, after its creation, sets the inherited ads field to a
 * new AdManager.
 */
package com.dorlavia.moto.free;

import android.os.Bundle;

import unnamed.AdManager;

/**
 * The free variant's preferences, which show ads.
 */
public class Preferences extends com.dorlavia.moto.Preferences {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ads = new AdManager(this);
	}
}
