/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: only the members that
 * base.AdActivity calls. There is no ad server, so no ad ever loads.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
