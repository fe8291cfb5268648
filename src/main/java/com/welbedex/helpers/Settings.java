package com.welbedex.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.welbedex.R;

/**
 * The info dialog's actions: rate, share and more apps on the store, and the privacy policy.
 */
public class Settings {

	/**
	 * Opens this app's page in the store app, or in a browser when no store app answers.
	 */
	public static void rateApp(Activity activity) {
		String id = activity.getPackageName();
		try {
			view(activity, activity.getString(R.string.rate_app_market) + id);
		} catch (ActivityNotFoundException e) {
			view(activity, activity.getString(R.string.rate_app_web) + id);
		}
	}

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ShareText) + " "
				+ activity.getString(R.string.rate_app_web) + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.ShareDialogText)));
	}

	public static void moreApps(Activity activity) {
		view(activity, activity.getString(R.string.more_apps_link));
	}

	public static void privacyPolicy(Activity activity) {
		view(activity, activity.getString(R.string.privacy_policy_link));
	}

	private static void view(Activity activity, String address) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}
