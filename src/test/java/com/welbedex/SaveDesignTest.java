/*
 * Drives the app's real screens under Robolectric to check saving a design, listing and reopening
 * saved designs, refused storage permissions, and the database records a save writes. Most tests
 * build a design with design(), which keeps the Home controller in the home field so later steps
 * can pause and resume Home and use it again. save() and waitFor() pump the main looper until the
 * background save has toasted. Permission answers are given by replaying the activity's last
 * recorded request through answer(). folder() names the external directory that saves write to and
 * that oneSavedFile() seeds.
 */
package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.database.DBManagerSingletone;
import com.welbedex.database.Hand;
import com.welbedex.database.Nail;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.stubs.MediaStoreProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J16 save, J17 My Designs, J18 refused permissions, and the records they rest on. */
public class SaveDesignTest extends AppTest {
	/**
	 * Both storage permissions are denied or granted together, so every screen's request meets the
	 * same state.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * Set by design() and reused by myDesignsReopensASavedDesign and reopen(), so it is only valid
	 * after design() has run.
	 */
	private ActivityController<HomeActivity> home;

	@Test
	public void saveWritesThePngAndRecordsTheDesign() throws Exception {
		EditActivity edit = design();
		// The photo button opens the capture dialog, whose preview must already be square before
		// anything is saved.
		edit.findViewById(R.id.upRight).performClick();
		idle();
		Bitmap preview = ((BitmapDrawable) ((ImageView) latestDialog().findViewById(R.id.preview)).getDrawable()).getBitmap();
		assertEquals(preview.getWidth(), preview.getHeight());

		// One save should leave exactly one PNG in the folder and hand its path to the media
		// scanner.
		save(edit);
		assertEquals(app.getString(R.string.ImageSavedToGalleryMessage), ShadowToast.getTextOfLatestToast());
		File[] saved = folder().listFiles();
		assertEquals(1, saved.length);
		String name = saved[0].getName();
		// Names are digits only, such as 1.png, and that file name is the key getHand looks the
		// record up by.
		assertTrue(name, name.matches("\\d+\\.png"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		DBManagerSingletone db = DBManagerSingletone.getInstance(app);
		Hand hand = db.getHand(name);
		// The stored values sit one above the zero-based positions picked in design(): position 1
		// gives skin 2 and coat 2, and position 2 gives cutter 3 with the shape3 mask.
		assertEquals(2, hand.getSkin_color());
		assertEquals(2, hand.getCoat());
		assertEquals(3, hand.getCutter());
		assertEquals("shape3mask", hand.getMaskName());
		// The stored background is the resource id the container's drawable was created from, read
		// through its shadow.
		assertEquals(resId(edit.findViewById(R.id.container).getBackground()), hand.getBackground());
		List<Nail> nails = db.getNail(hand.getId());
		assertEquals(5, nails.size());
		for (int i = 0; i < 5; i++) {
			// Only the middle nail, index 2, was painted in design(), so only it carries a
			// non-empty bitmap string.
			assertEquals("nail " + i, i == 2, !nails.get(i).getBitmap().isEmpty());
		}
		// The single jewel added through option5 gives one accessory row.
		assertEquals(1, db.getAccessories(hand.getId()).size());
	}

	@Test
	public void myDesignsReopensASavedDesign() throws Exception {
		EditActivity edit = design();
		// Read now, before the new design in between resets the editor, so the reopened design can
		// be compared with what was saved.
		int background = WelbeDex.CURRENT_BACKGROUND_RESOURCE;
		// Two saves of the same design give the two grid entries counted below.
		save(edit);
		save(edit);
		edit.buttonBack.performClick();
		// A new design in between puts the editor back to its defaults.
		home.pause().resume();
		home.get().findViewById(R.id.new_design_button).performClick();
		follow(home.get(), EditActivity.class).buttonBack.performClick();
		home.pause().resume();

		View myDesigns = home.get().findViewById(R.id.my_design_button);
		// With designs saved, My designs is fully opaque; StartTest shows alpha 128 when none
		// exist.
		assertEquals(255, myDesigns.getBackground().getAlpha());
		myDesigns.performClick();
		MyDesignsActivity designs = follow(home.get(), MyDesignsActivity.class);
		RecyclerView grid = designs.findViewById(R.id.recycler_view);
		// Three columns and two items, one for each save.
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(2, grid.getAdapter().getItemCount());
		ImageView image = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.theme);
		// The thumbnail arrives asynchronously, so a click made before a drawable is set would not
		// reach a loaded design.
		waitFor(() -> image.getDrawable() != null);

		image.performClick();
		EditActivity reopened = follow(designs, EditActivity.class);
		// Each check goes back to design(): the hand2 skin, the background read at the start,
		// topcoat tc2s3 in slot 0, the shape3 mask, the middle nail's look, two hand layers and
		// one jewel with its delete button shown.
		assertEquals(id("hand2"), resId(reopened.hand.getBackground()));
		assertEquals(background, resId(reopened.findViewById(R.id.container).getBackground()));
		assertEquals(id("tc2s3"), resId(((ImageView) reopened.topCoatContainer.findViewWithTag(0)).getDrawable()));
		assertEquals("shape3mask", WelbeDex.CURRENT_MASK_NAME);
		for (int i = 0; i < 5; i++) {
			assertEquals("nail " + i, i == 2, WelbeDex.getInstance().nails.get(i).currentLook != null);
		}
		assertEquals(2, reopened.handContainer.getChildCount());
		// motionView and deleteJewel are reached through the class, so they reflect the editor
		// that was opened last.
		assertEquals(1, EditActivity.motionView.getEntities().size());
		assertEquals(View.VISIBLE, EditActivity.deleteJewel.getVisibility());

		// Left after a nail was opened, by the system's back key or after a new coat, the editor
		// opens a saved design with its looks again.
		openAndCloseNail(reopened, 2);
		// The system back key is a different exit path from the buttonBack used further down.
		reopened.onBackPressed();
		EditActivity again = reopen();
		assertNotNull(WelbeDex.getInstance().nails.get(2).currentLook);
		openAndCloseNail(again, 2);
		// A new coat picked after a nail was opened is the second exit path, and reopening must
		// still restore the middle nail's look.
		pick(again, R.id.option2, 0);
		again.buttonBack.performClick();
		reopen();
		assertNotNull(WelbeDex.getInstance().nails.get(2).currentLook);
	}

	/**
	 * Opens the nail view tagged with the given index and leaves it through the in-app back
	 * button, idling after each step so the switch completes.
	 */
	private static void openAndCloseNail(EditActivity edit, int nail) {
		edit.handContainer.findViewWithTag(nail).performClick();
		idle();
		edit.buttonBack.performClick();
		idle();
	}

	/** Back on Home, My designs, then the newest design. */
	private EditActivity reopen() throws InterruptedException {
		// Home is paused and resumed before its button is used, as it would be on coming back from
		// the editor.
		home.pause().resume();
		home.get().findViewById(R.id.my_design_button).performClick();
		MyDesignsActivity designs = follow(home.get(), MyDesignsActivity.class);
		ImageView image = ((RecyclerView) designs.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0)
				.itemView.findViewById(R.id.theme);
		waitFor(() -> image.getDrawable() != null);
		image.performClick();
		return follow(designs, EditActivity.class);
	}

	@Test
	public void designsShowOnceStorageIsAllowedAndTheQueryIsClosed() throws Exception {
		// The list is static and outlives each test, so it is emptied before the provider is
		// registered under the media authority.
		CursorsKept.cursors.clear();
		Robolectric.setupContentProvider(CursorsKept.class, "media");
		oneSavedFile();
		HomeActivity first = startHome();
		// Storage is denied before My designs opens, so its loading waits on the request that is
		// answered below.
		shadowOf(app).denyPermissions(STORAGE);
		first.findViewById(R.id.my_design_button).performClick();
		MyDesignsActivity designs = follow(first, MyDesignsActivity.class);
		shadowOf(app).grantPermissions(STORAGE);
		// Granting and then answering the recorded request lets the screen query the media
		// provider; every cursor it handed out must be closed afterwards.
		answer(designs, PackageManager.PERMISSION_GRANTED);
		assertEquals(1, ((RecyclerView) designs.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		assertFalse(CursorsKept.cursors.isEmpty());
		for (Cursor cursor : CursorsKept.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	/** The MediaStore stand-in, keeping the cursors it answers with. */
	public static class CursorsKept extends MediaStoreProvider {
		/**
		 * Static so the test can read what the provider kept; only the test clears it.
		 */
		static final List<Cursor> cursors = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Each cursor is recorded before it is returned, so the test can later check that the
			// screen closed it.
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	@Test
	public void aSaveThatCannotWriteSaysSo() throws Exception {
		// A file stands where the designs folder goes.
		folder().getParentFile().mkdirs();
		// An empty file at the folder's path keeps the folder from being created, so the save
		// fails and toasts the error message instead of the saved one.
		new FileOutputStream(folder()).close();
		save(newDesign());
		assertEquals(app.getString(R.string.ErrorMessage), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedPermissionIsToldAndSaveLeadsToTheSettings() throws Exception {
		// A saved file means Home starts with My designs enabled, so its button opens the screen.
		oneSavedFile();
		HomeActivity first = startHome();
		// The user takes the permission away while Home shows the design, then refuses every request.
		shadowOf(app).denyPermissions(STORAGE);
		first.findViewById(R.id.my_design_button).performClick();
		// Each refusal must toast the permission reason, on My designs and on Home alike.
		refuseAndHearWhy(follow(first, MyDesignsActivity.class));
		HomeActivity again = startHome();
		refuseAndHearWhy(again);
		// Once refused, Android offers a reason to show, and My designs still asks.
		for (String permission : STORAGE) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		}
		first.findViewById(R.id.my_design_button).performClick();
		refuseAndHearWhy(follow(first, MyDesignsActivity.class));

		again.findViewById(R.id.new_design_button).performClick();
		EditActivity edit = follow(again, EditActivity.class);
		edit.findViewById(R.id.upRight).performClick();
		idle();
		// Save without permission only asks for it; the rationale flag is set after the request
		// but before the refusal, when the result handler reads it.
		latestDialog().findViewById(R.id.saveButton).performClick();
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		refuse(edit);
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.permission_storage_save), shadowOf(rationale).getMessage());
		// After the positive button, a second refusal with no rationale to show leads to the
		// settings dialog instead.
		rationale.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		refuse(edit);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.permission_storage_save_settings), shadowOf(settings).getMessage());
		settings.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(edit).getNextStartedActivity();
		// Robolectric records permission requests as started activities, so these are skipped to
		// reach the settings intent.
		while (intent.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
			intent = shadowOf(edit).getNextStartedActivity();
		}
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.welbedex", intent.getDataString());
		// Only the file from oneSavedFile remains, so no refused save wrote one.
		assertEquals(1, folder().listFiles().length);
	}

	@Test
	public void recordsAreFoundByNameAndKeepTheirOrder() {
		DBManagerSingletone db = DBManagerSingletone.getInstance(app);
		Hand a = new Hand(), b = new Hand();
		a.setImage("a.png");
		b.setImage("b.png");
		// saveHand gives each hand its id; the ids must differ, lookup goes by image name, and an
		// unknown name gives null.
		db.saveHand(a);
		db.saveHand(b);
		assertNotEquals(a.getId(), b.getId());
		assertEquals(b.getId(), db.getHand("b.png").getId());
		assertNull(db.getHand("c.png"));
		for (int i = 1; i <= 5; i++) {
			// Nails of b and a are inserted in turn, b first, so getting a1 to a5 back in order
			// shows that getNail filters by hand and keeps insertion order.
			for (Hand hand : new Hand[]{b, a}) {
				Nail nail = new Nail();
				nail.setHandId(hand.getId());
				nail.setBitmap((hand == a ? "a" : "b") + i);
				db.saveNail(nail);
			}
		}
		StringBuilder order = new StringBuilder();
		for (Nail nail : db.getNail(a.getId())) {
			order.append(nail.getBitmap());
		}
		assertEquals("a1a2a3a4a5", order.toString());
		// A hand with no accessories gives an empty list, not null.
		assertTrue(db.getAccessories(a.getId()).isEmpty());
	}

	/** From the launcher, New design: skin 2, coat 2, shape 3, a background, a painted middle nail and a jewel. */
	private EditActivity design() {
		// Home is started from the launcher intent and kept in home, so the tests can later go
		// back to the same instance.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
		idle();
		home.get().findViewById(R.id.new_design_button).performClick();
		EditActivity edit = follow(home.get(), EditActivity.class);
		pick(edit, R.id.option1, 1);
		pick(edit, R.id.option2, 1);
		pick(edit, R.id.option3, 2);
		pick(edit, R.id.option4, 1);
		// Tag 2 is the middle nail; the option1 pick and the drag then paint its nail area, and
		// buttonBack returns to the hand before the jewel is added.
		edit.topCoatContainer.findViewWithTag(2).performClick();
		idle();
		pick(edit, R.id.option1, 0, 0);
		drag(edit.nailArea);
		edit.buttonBack.performClick();
		idle();
		pick(edit, R.id.option5, 0, 0);
		return edit;
	}

	/** Taps the option, then the item at each position in the dialog's first and second list. */
	private static void pick(Activity activity, int option, int... positions) {
		activity.findViewById(option).performClick();
		idle();
		Dialog dialog = latestDialog();
		// positions[i] is looked up in the i-th list, so at most two positions can be given.
		int[] lists = {R.id.firstRecycleView, R.id.secondRecycleView};
		for (int i = 0; i < positions.length; i++) {
			View item = ((RecyclerView) dialog.findViewById(lists[i])).findViewHolderForAdapterPosition(positions[i]).itemView;
			// An item with an imgQueue view takes the tap on it; any other item takes it on the
			// parent of its previewImageView.
			View image = item.findViewById(R.id.imgQueue);
			(image != null ? image : (View) item.findViewById(R.id.previewImageView).getParent()).performClick();
			idle();
		}
	}

	private static void drag(View view) {
		// One gesture from a quarter to three quarters of the view, with events 50 ms apart; for a
		// 400 by 400 view it goes through 100,100 then 200,200 then 300,300.
		long t = SystemClock.uptimeMillis();
		float w = view.getWidth(), h = view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2, h / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 3 / 4, h * 3 / 4, 0));
		idle();
	}

	/** The photo button, then Save; returns once the save task has toasted. */
	private static void save(EditActivity edit) throws InterruptedException {
		edit.findViewById(R.id.upRight).performClick();
		idle();
		// The count is taken before Save, so the wait ends only on a toast shown after this save.
		int toasts = ShadowToast.shownToastCount();
		latestDialog().findViewById(R.id.saveButton).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Lets background work (the save task, Glide) finish and its results reach the main thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds, each idling the main looper so posted
		// results run; the final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The user refuses the activity's last permission request. */
	private static void refuse(Activity activity) {
		answer(activity, PackageManager.PERMISSION_DENIED);
	}

	/** The user refuses the screen's request to read the designs, and is told what it is for. */
	private void refuseAndHearWhy(Activity activity) {
		int toasts = ShadowToast.shownToastCount();
		refuse(activity);
		assertTrue(ShadowToast.shownToastCount() > toasts);
		assertEquals(app.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
	}

	/** The user answers the activity's last permission request. */
	private static void answer(Activity activity, int result) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Every permission in the request gets the same result, so a request for both storage
		// permissions is granted or refused as one.
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, result);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		idle();
	}

	/**
	 * A 4 by 4 PNG named 1.png in the designs folder counts as one saved design.
	 */
	private static void oneSavedFile() throws Exception {
		folder().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder(), "1.png"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "WelbeDex");
	}

	private int id(String drawable) {
		// Resolves a drawable name to its resource id, which is 0 when no drawable has that name.
		return app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
	}

	private static int resId(Drawable drawable) {
		// The resource id the shadow recorded when the drawable was created from a resource.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
