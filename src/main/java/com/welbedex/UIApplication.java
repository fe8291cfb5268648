/*
 * Measures the default display once at application start and keeps the results in static fields
 * for the rest of the app. onCreate stores the returned diagonal in screenInches, while
 * getScreenSizeInInches also fills inches, scale, WIDTH and HEIGHT as it runs.
 */
package com.welbedex;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

public class UIApplication extends MultiDexApplication {
	public static double screenInches;

	public static double inches;

	public static float scale;

	public static float WIDTH;
	public static float HEIGHT;

	@Override
	public void onCreate() {
		super.onCreate();

		screenInches = getScreenSizeInInches(this.getApplicationContext());


	}

	public static double getScreenSizeInInches(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		int dens = displayMetrics.densityDpi;
		// Pixels divided by dots per inch give inches per side. For 1080 by 1920 at 480 dpi that
		// is 2.25 and 4.0, so the returned diagonal is the square root of 21.0625, about 4.59, and
		// scale keeps the plain density.
		double wi = (double) width / (double) dens;
		double hi = (double) height / (double) dens;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		double screenInches =
				Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels);
		inches = screenInches / dm.densityDpi;

		scale = dm.density;

		// larger screens get a bigger scale factor
		if (inches > 9) {
			scale = scale * 2;
		} else if (inches > 6) {
			scale = (float) (scale * 1.5);
		}

		Display display = wm.getDefaultDisplay();
		WIDTH = display.getWidth();
		HEIGHT = display.getHeight();

		return Math.sqrt(x + y);
	}


}
