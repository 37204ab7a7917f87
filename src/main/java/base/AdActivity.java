/*
 * Gives each ad screen a banner, placed in the container view whose id the subclass returns, and
 * an interstitial loaded up front in onCreate. A subclass sets nextIntent and then calls
 * launchNextActivity. The next screen opens either at once or from the ad's close listener.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the screens that show ads: a banner in the container of getAdContainerId and an
 * interstitial shown before the next screen opens. Subclasses call onCreate last, after
 * setContentView.
 */
public abstract class AdActivity extends Activity {

	/**
	 * The screen that launchNextActivity opens.
	 */
	protected Intent nextIntent;
	/**
	 * Stays null when shouldShowAds returns false, and launchNextActivity checks for that before
	 * using it.
	 */
	private InterstitialAd interstitialAd = null;

	protected abstract String getWebsiteUrl();

	protected abstract int getAdContainerId();

	protected abstract String getInterstitialAdUnitId();

	protected abstract String getBannerAdUnitId();

	protected boolean shouldShowAds() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shouldShowAds()) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getBannerAdUnitId());
			((ViewGroup) findViewById(getAdContainerId())).addView(adView);
			adView.loadAd(new AdRequest.Builder().build());

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getInterstitialAdUnitId());
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// nextIntent is read only when the ad closes, so whatever was set before
					// launchNextActivity is what opens.
					startActivity(nextIntent);
				}
			});
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Shows the interstitial when one is loaded, and opens nextIntent once it is closed. Without
	 * a loaded ad, nextIntent opens at once.
	 */
	protected void launchNextActivity() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			startActivity(nextIntent);
		}
	}
}
