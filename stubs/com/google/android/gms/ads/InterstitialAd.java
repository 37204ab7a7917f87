/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: only the members that
 * base.AdActivity calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. None ever loads, so isLoaded is false and show does nothing.
 */
public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Ignored here, while the SDK calls this listener's onAdClosed when the ad closes.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
		// No ad server: nothing loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
