// Stand-in for the ad banner of an outside ad service: an empty view that shows no ad.
package com.dorlavia.moto;

import android.content.Context;
import android.view.View;

public class AdBanner extends View {

	public AdBanner(Context context) {
		super(context);
	}
}
