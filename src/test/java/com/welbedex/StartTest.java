package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

/** The start: the launcher intent opens UIApplication, then Home; target/home.png shows the screen. */
public class StartTest extends AppTest {

	@Test
	public void launcherOpensHomeWithItsButtons() throws Exception {
		HomeActivity home = startHome();

		assertTrue(app instanceof UIApplication);
		assertTrue(UIApplication.WIDTH > 0 && UIApplication.HEIGHT > 0);
		View myDesigns = home.findViewById(R.id.my_design_button);
		for (int id : new int[]{R.id.new_design_button, R.id.my_design_button, R.id.info_btn}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		// No design is saved yet: My designs is half-transparent and inert.
		assertEquals(128, myDesigns.getBackground().getAlpha());
		assertFalse(myDesigns.performClick());
		assertNull(shadowOf(home).getNextStartedActivity());

		assertTrue(screenshot(home.getWindow().getDecorView(), "home").length() > 0);
	}
}
