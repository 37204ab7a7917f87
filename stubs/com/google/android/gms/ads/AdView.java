/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: only the members that
 * base.AdActivity calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner's place on the screen. It stays empty, as no ad loads.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored here, while the SDK's banner takes its size from this.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// No ad server: nothing loads.
	}
}
