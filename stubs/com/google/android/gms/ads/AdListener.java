/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: only the members that
 * base.AdActivity calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
