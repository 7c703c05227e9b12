/*
 * Free edition of the game screen: it wraps the base setup with session, startup and ads hooks,
 * sends preferences and help to the free-package screens, and extends the options menu with a
 * follow-us item and, when ads are active, a paid-version item.
 */
package com.dorlavia.moto.free;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlavia.android.util.graphics.GraphicsUtil;
import com.dorlavia.android.util.social.MarketUtil;

import unnamed.Messages;
import unnamed.SessionManager;
import unnamed.StartupHandler;

public class MotoActivity extends com.dorlavia.moto.MotoActivity
	{

	public final void initContent()
		{
		// The session starts before the base views exist; the startup handler and ads run
		// afterwards, once the touch pad is there for the ads helper.
		SessionManager.getInstance().start(this);
		super.initContent();
		StartupHandler.INSTANCE.onStart(this);
		initAds();
		if (this.adsHelper != null)
			{
			this.adsHelper.attachTo(this.touchPad);
			}
		}

	public final void openPreferences()
		{
		startActivity(new Intent(this, Preferences.class));
		}

	protected final void showHelp()
		{
		startActivity(new Intent(this, HelpActivity.class));
		}

	public boolean onCreateOptionsMenu(Menu menu)
		{
		String followUs = Messages.get("follow.us");
		MenuItem item = menu.add(0, 106, 0, followUs);
		// At a density of exactly 2.0 the drawable is used as is; any other density gets a bitmap
		// scaled to 48 dp square.
		if (getResources().getDisplayMetrics().density == 2.0f)
			{
			item.setIcon(com.dorlavia.android.util.R.drawable.facebook);
			}
		else
			{
			Bitmap facebookIcon = GraphicsUtil.loadScaledBitmap(
					getResources(), 
					com.dorlavia.android.util.R.drawable.facebook, 
					GraphicsUtil.dipToPixels(this, 48), 
					GraphicsUtil.dipToPixels(this, 48)
				);
			item.setIcon(new BitmapDrawable(getResources(), facebookIcon));
			}
		// The paid-version item appears only when ads are active and MarketUtil advises promoting
		// that package.
		if (adsHelper != null)
			{
			String paidPackage = Messages.get("package.paid");
			if (MarketUtil.shouldPromote(this, paidPackage)) {
				menu.add(0, 104, 0, Messages.title("paid.version")).setIcon(android.R.drawable.star_on);
			}
		}
		return super.onCreateOptionsMenu(menu);
		}
		
	}
