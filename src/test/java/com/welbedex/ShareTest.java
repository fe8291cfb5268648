/*
 * Checks, under Robolectric, the intents that Home's info dialog starts and those that the
 * editor's capture dialog sends to share the design image. Started activities are read back in
 * order from the activity's shadow, so each click is paired with one getNextStartedActivity call,
 * and null means nothing was started. Installed apps and resolvable intents are set up through the
 * package manager's shadow before the clicks that depend on them. assertImageWithText opens the
 * shared content URI to prove that a square image can be read from it.
 */
package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** J2 (Home's info dialog) and J16's share (the capture dialog's targets). */
public class ShareTest extends AppTest {

	/**
	 * Web store prefix, followed by the package name in the share text and in the rating fallback.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=";

	@Test
	public void infoDialogOpensClosesAndStartsItsIntents() {
		HomeActivity home = startHome();
		String pkg = app.getPackageName();
		home.findViewById(R.id.info_btn).performClick();
		Dialog info = latestDialog();
		assertTrue(info.isShowing());

		// Rating first tries the market scheme; the next test shows it falls back to the web page
		// when nothing answers.
		info.findViewById(R.id.rate_app).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + pkg, rate.getDataString());

		info.findViewById(R.id.share_app).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertEquals("text/plain", text.getType());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + pkg));

		info.findViewById(R.id.more_apps).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=WelbeDex",
				shadowOf(home).getNextStartedActivity().getDataString());
		info.findViewById(R.id.privacy_policy).performClick();
		Intent policy = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://welbedex.com/privacy-policy", policy.getDataString());

		info.findViewById(R.id.cancelButton).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void rateAppOpensTheWebPageWhenNoStoreAppAnswers() {
		HomeActivity home = startHome();
		// Only the web URL resolves, to a made-up browser, and checkActivities makes unresolvable
		// intents fail, so only the web intent is recorded.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + app.getPackageName()));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(app).checkActivities(true);

		home.findViewById(R.id.info_btn).performClick();
		latestDialog().findViewById(R.id.rate_app).performClick();

		assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void captureDialogSharesTheDesignImage() throws Exception {
		ActivityController<EditActivity> controller = newDesignController();
		EditActivity edit = controller.get();
		edit.findViewById(R.id.upRight).performClick();
		idle();
		Dialog capture = latestDialog();
		capture.findViewById(R.id.shareButton).performClick();
		// The three arrays line up by index: the button, the toast shown when its app is missing,
		// and that app's package.
		int[] targets = {R.id.face, R.id.twitter, R.id.insta};
		int[] missing = {R.string.NoFacebookInstalledMessage, R.string.NoTwitterInstalledMessage,
				R.string.NoInstagramInstalledMessage};
		String[] packages = {"com.facebook.katana", "com.twitter.android", "com.instagram.android"};
		for (int id : new int[]{R.id.face, R.id.twitter, R.id.insta, R.id.customShare}) {
			assertEquals(View.VISIBLE, capture.findViewById(id).getVisibility());
		}

		// With none of the apps installed, each button only toasts and starts nothing.
		for (int i = 0; i < 3; i++) {
			capture.findViewById(targets[i]).performClick();
			assertEquals(edit.getString(missing[i]), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(edit).getNextStartedActivity());
		}

		// The shared text uses plain http, unlike STORE.
		String text = edit.getString(R.string.message) + " http://play.google.com/store/apps/details?id="
				+ app.getPackageName();
		for (int i = 0; i < 3; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packages[i];
			// Installing the package makes the matching button send an intent aimed at that
			// package.
			shadowOf(app.getPackageManager()).installPackage(info);
			capture.findViewById(targets[i]).performClick();
			Intent sent = shadowOf(edit).getNextStartedActivity();
			assertEquals(packages[i], sent.getPackage());
			assertImageWithText(sent, text);
			// Until the user comes back from that app, another tap sends nothing.
			capture.findViewById(targets[i]).performClick();
			assertNull(shadowOf(edit).getNextStartedActivity());
			// Pausing and resuming the editor, as on coming back from the other app, lets the next
			// button send again.
			controller.pause().resume();
		}

		capture.findViewById(R.id.customShare).performClick();
		Intent chooser = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(edit.getString(R.string.title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(sent.getPackage());
		assertImageWithText(sent, text);
		// The shared-to app covers the editor, which closes the capture dialog; back from it, the
		// photo button opens a new one whose share works.
		controller.pause().stop();
		// The chooser's cancelled result is delivered before restart, as on coming back from it.
		shadowOf(edit).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		idle();
		edit.findViewById(R.id.upRight).performClick();
		idle();
		// A different dialog object shows that the old one was dropped when the editor stopped.
		assertNotSame(capture, latestDialog());
		latestDialog().findViewById(R.id.customShare).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(edit).getNextStartedActivity().getAction());
	}

	@Test
	public void leavingTheAppClosesTheCaptureDialogAndItOpensAgain() {
		ActivityController<EditActivity> controller = newDesignController();
		EditActivity edit = controller.get();
		edit.findViewById(R.id.upRight).performClick();
		idle();
		Dialog capture = latestDialog();
		// Stopping the editor must dismiss the capture dialog.
		controller.pause().stop();
		assertFalse(capture.isShowing());
		controller.restart().resume();
		edit.findViewById(R.id.upRight).performClick();
		idle();
		assertNotSame(capture, latestDialog());
		assertTrue(latestDialog().isShowing());
	}

	private void assertImageWithText(Intent sent, String text) throws Exception {
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/png", sent.getType());
		assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
		// The read grant lets the receiving app open the content URI.
		assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.welbedex.fileprovider", uri.getAuthority());
		// Reads the image back through the app's content resolver and its file provider, so a URI
		// that cannot be opened fails here; the image must decode and be square.
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			Bitmap image = BitmapFactory.decodeStream(in);
			assertNotNull(image);
			assertEquals(image.getWidth(), image.getHeight());
		}
	}
}
