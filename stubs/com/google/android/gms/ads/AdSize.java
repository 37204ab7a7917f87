/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: only the members that
 * base.AdActivity calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Has no size here, while the SDK's BANNER is 320x50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
