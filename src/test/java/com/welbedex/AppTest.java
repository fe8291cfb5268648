package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welbedex.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Android's part for the start and the tests: a new process, the user's storage permission, media info for
 * MediaPlayer, the MediaStore stand-in, and the launcher intent that starts the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	/** Classes whose static state a new process starts without. */
	private static final String[] PROCESS_STATE = {"com.welbedex.helpers.WelbeDex", "com.welbedex.EditActivity",
			"com.welbedex.helpers.Constants", "com.welbedex.customComponents.CaptureDialog",
			"com.welbedex.customComponents.NailArea", "com.welbedex.database.DBManagerSingletone",
			"com.welbedex.helpers.AdsHelper", "com.welbedex.helpers.share.ShareManager",
			"com.welbedex.helpers.PreferencesManager"};
	private static final Map<Field, Object> INITIAL = new HashMap<>();

	protected Application app;

	@Before
	public void host() throws Exception {
		newProcess();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private static void newProcess() throws Exception {
		boolean first = INITIAL.isEmpty();
		if (first) {
			for (String name : PROCESS_STATE) {
				for (Field field : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						Object value = field.get(null);
						INITIAL.put(field, value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value);
					}
				}
			}
			return;
		}
		for (Map.Entry<Field, Object> entry : INITIAL.entrySet()) {
			Object value = entry.getValue();
			entry.getKey().set(null, value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value);
		}
	}

	/** Starts the app from its launcher intent, as Android does. */
	protected HomeActivity startHome() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().windowFocusChanged(true).get();
		idle();
		return home;
	}

	/** Starts the activity that the given one asked for last, as Android does. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return followController(from, type).get();
	}

	/** As follow, with the controller that pauses, stops and resumes the activity as Android does. */
	protected static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup().windowFocusChanged(true);
		idle();
		return controller;
	}

	/** From the launcher, New design. */
	protected EditActivity newDesign() {
		return newDesignController().get();
	}

	/** As newDesign, with the editor's controller. */
	protected ActivityController<EditActivity> newDesignController() {
		HomeActivity home = startHome();
		home.findViewById(R.id.new_design_button).performClick();
		return followController(home, EditActivity.class);
	}

	/** Lets the main thread run what is due, animations and delayed posts included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Writes what the view shows to target/NAME.png. */
	protected static File screenshot(View view, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
