package com.welbedex.helpers.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sends the design's image, message and store link to another app. The activity given to
 * initShareManager is the IShareTaskStatus that hears how it went: false at once when the app is
 * missing or the image can't be sent, true when the user comes back (onResume).
 */
public class ShareManager {

	public interface IShareTaskStatus {
		void onShareTaskFinished(boolean result, String additionalMessage);
	}

	private static final String AUTHORITY = "com.welbedex.fileprovider";

	private static ShareManager instance;

	private Activity activity;
	private Bitmap image;
	private String storeLink, message, title;
	private boolean sent;

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void initShareManager(Activity activity, Bitmap image, String storeLink, String message, String title) {
		this.activity = activity;
		this.image = image;
		this.storeLink = storeLink;
		this.message = message;
		this.title = title;
	}

	public void shareViaSocialNetworks(String pkg) {
		try {
			activity.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			finished(false, pkg + " is not installed");
			return;
		}
		send(pkg);
	}

	public void shareViaSocialNetworks() {
		send(null);
	}

	/**
	 * Reports a share that was handed to another app, once its activity is back in front.
	 */
	public void onResume() {
		if (sent) {
			sent = false;
			finished(true, null);
		}
	}

	private void send(String pkg) {
		try {
			File dir = new File(activity.getCacheDir(), "share");
			dir.mkdirs();
			File file = new File(dir, "design.png");
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_TEXT, message + " " + storeLink);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (pkg != null) {
				intent.setPackage(pkg);
			} else {
				intent = Intent.createChooser(intent, title);
			}
			// EditActivity clears DIALOG_OPEN when request 1000 comes back.
			activity.startActivityForResult(intent, 1000);
			sent = true;
		} catch (IOException | ActivityNotFoundException e) {
			finished(false, e.getMessage());
		}
	}

	private void finished(boolean result, String additionalMessage) {
		((IShareTaskStatus) activity).onShareTaskFinished(result, additionalMessage);
	}
}
