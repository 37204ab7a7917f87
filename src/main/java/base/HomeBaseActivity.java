/*
 * Adds to the ad screens the home screen's privacy link, which opens the subclass's website URL,
 * and a rating dialog. Back shows that dialog until the user picks Never ask again. That choice
 * stores a true flag in private preferences, and from then on back simply finishes.
 */
package base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Base of the home screen: the privacy policy link and the feedback dialog that asks for a rating.
 */
public abstract class HomeBaseActivity extends AdActivity {

	/**
	 * @return the preference key that, once true, stops the dialog on back.
	 */
	protected abstract String getNeverShowKey();

	/**
	 * @return the name of the SharedPreferences that hold the never-show flag.
	 */
	protected abstract String getAppId();

	protected void showPrivacyPolicy() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getWebsiteUrl())));
	}

	/**
	 * Asks the user to rate the app. When not asked by the user (on back), it also offers "Never
	 * ask again", and closing it leaves the home screen.
	 */
	protected void showFeedbackDialog(boolean askedByUser) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Feedback");
		builder.setMessage("Enjoying the drinks recipes? Please rate the app.");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		// A null listener just closes the dialog. On back, that close still finishes the screen
		// through the dismiss listener.
		builder.setNegativeButton("Not now", null);
		if (!askedByUser) {
			builder.setNeutralButton("Never ask again", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// commit writes synchronously, so the next back, even in a new activity, reads
					// the stored flag.
					feedbackPreferences().edit().putBoolean(getNeverShowKey(), true).commit();
				}
			});
			// Every way out, whether one of the three buttons or a cancel, dismisses the dialog,
			// so leaving home follows any choice made on back.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
		builder.show();
	}

	private SharedPreferences feedbackPreferences() {
		return getSharedPreferences(getAppId(), MODE_PRIVATE);
	}

	@Override
	public void onBackPressed() {
		if (feedbackPreferences().getBoolean(getNeverShowKey(), false)) {
			finish();
		} else {
			showFeedbackDialog(false);
		}
	}
}
