/*
 * Exercises the hand screen of a new design through its real views and dialogs. Each hand option
 * opens a grid, a cell is picked, and the test checks which drawable now shows. Drawables are
 * compared by their shared ConstantState, which proves they come from the same resource whatever
 * object shows them. Nail positions are checked against nails.xml. The parsed WelbeDex data is
 * checked against the nesting of the XML assets, read again here with a pull parser. Each test
 * starts from the process state AppTest restores, so choices made in one test do not reach the
 * next.
 */
package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.helpers.WelbeDex;
import com.welbedex.models.Group;
import com.welbedex.models.Skin;
import com.welbedex.models.StampGroup;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The hand editor of a new design (J3-J7) and the rules it rests on. */
public class HandEditorTest extends AppTest {

	/**
	 * Resolves a drawable name to its resource id; getIdentifier gives 0 when no such drawable
	 * exists.
	 */
	private int id(String drawable) {
		return app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
	}

	/** Drawables of one resource share their state. */
	private Drawable.ConstantState state(String drawable) {
		return app.getResources().getDrawable(id(drawable), null).getConstantState();
	}

	private void assertShows(String drawable, Drawable shown) {
		// The drawable name is the failure message, and the check passes only when the states are
		// the very same object.
		assertSame(drawable, state(drawable), shown.getConstantState());
	}

	/** Opens a hand option's grid, checks it lists `items` icons, picks the one at `position`. */
	private void pick(View option, int items, int position, String icon) {
		option.performClick();
		idle();
		Dialog dialog = latestDialog();
		RecyclerView grid = dialog.findViewById(R.id.firstRecycleView);
		// The grid has to list exactly items cells before one is picked.
		assertEquals(items, grid.getAdapter().getItemCount());
		ImageView cell = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgQueue);
		// The shown icon may be a rescaled bitmap, so only the centre pixels of shown and decoded
		// resource are compared. A null icon skips this check.
		if (icon != null) {
			Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
			Bitmap original = BitmapFactory.decodeResource(app.getResources(), id(icon));
			assertEquals(original.getPixel(original.getWidth() / 2, original.getHeight() / 2),
					shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		}
		cell.performClick();
		idle();
		// Picking a cell has to close the dialog.
		assertFalse(dialog.isShowing());
	}

	/** New design, its window focused as Android focuses a shown window (AppTest.follow does not yet). */
	private static ImageView coat(EditActivity edit, int nail) {
		// Finds the coat view whose tag is this nail's index, 0 to 4.
		return edit.topCoatContainer.findViewWithTag(nail);
	}

	/** Taps a coat: the nail editor opens on that nail. */
	private static void openNail(EditActivity edit, int nail) {
		coat(edit, nail).performClick();
		idle();
		// currentState 1 means the nail editor is open.
		assertEquals(1, edit.currentState);
	}

	/** Values of `attr` of each `inner` element, grouped by the `outer` element it follows (null: one group). */
	private List<List<String>> nesting(String asset, String outer, String inner, String attr) throws Exception {
		// Each outer element starts a new list, and each inner attribute value is added to the
		// last list. Example: with stamps.xml, "print" and "shape", there is one list of shape ids
		// per print, in document order.
		List<List<String>> all = new ArrayList<>();
		// With no outer element, one list is made up front to collect everything. With an outer
		// name given, the asset has to open an outer element before any inner one, because inner
		// values go into the last list.
		if (outer == null) {
			all.add(new ArrayList<String>());
		}
		XmlPullParser xml = Xml.newPullParser();
		xml.setInput(app.getAssets().open(asset), "UTF-8");
		// Walks every parse event up to END_DOCUMENT; only start tags matter.
		for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
			if (e == XmlPullParser.START_TAG && xml.getName().equals(outer)) {
				all.add(new ArrayList<String>());
			} else if (e == XmlPullParser.START_TAG && xml.getName().equals(inner)) {
				// getAttributeValue with a null namespace gives null when the attribute is
				// missing.
				all.get(all.size() - 1).add(xml.getAttributeValue(null, attr));
			}
		}
		return all;
	}

	/**
	 * The hand background, five coats placed as in nails.xml, option icons with their tool tags,
	 * and a tutorial hint on the first run only.
	 */
	@Test
	public void newDesignShowsHandCoatsOptionsAndTutorialOnce() throws Exception {
		EditActivity edit = newDesign();

		assertShows("hand1", edit.hand.getBackground());
		// The hand is square, so its width also scales the y values from nails.xml.
		assertEquals(edit.hand.getWidth(), edit.hand.getHeight());
		int w = edit.hand.getWidth(), bottom = edit.topCoatContainer.getHeight();
		assertTrue(w > 0);
		List<List<String>> places = new ArrayList<>();
		// places holds one list per attribute, x, y, width and angle, each in nail order.
		for (String a : new String[]{"x", "y", "width", "angle"}) {
			places.add(nesting("nails.xml", null, "nail", a).get(0));
		}
		for (int i = 0; i < 5; i++) {
			ImageView coat = coat(edit, i);
			assertShows("tc1s1", coat.getDrawable());
			// Positions scale from hand units to pixels in integer arithmetic. With x 200, a
			// 540-pixel hand and handWidth 1080, the coat's left is 100.
			assertEquals(Integer.parseInt(places.get(0).get(i)) * w / WelbeDex.handWidth, coat.getLeft());
			// y counts up from the container's bottom edge, not down from its top.
			assertEquals(Integer.parseInt(places.get(1).get(i)) * w / WelbeDex.handHeight, bottom - coat.getBottom());
			assertEquals(Integer.parseInt(places.get(2).get(i)) * w / WelbeDex.handWidth, coat.getWidth());
			assertEquals(Float.parseFloat(places.get(3).get(i)), coat.getRotation(), 0);
		}
		ImageView[] options = {edit.option1, edit.option2, edit.option3, edit.option4, edit.option5};
		String[] icons = {"hand", "top_coat_icon", "nailcutter", "backgrounds", "hand_jewels_thumb"};
		int[] tools = {WelbeDex.HAND, WelbeDex.POLISH, WelbeDex.CUTTER, WelbeDex.BACKGROUND, WelbeDex.JEWEL};
		for (int i = 0; i < 5; i++) {
			assertShows(icons[i], options[i].getDrawable());
			// Each option carries its tool constant as its tag.
			assertEquals(tools[i], options[i].getTag());
		}
		assertShows("photo_btn", edit.upRight.getDrawable());

		// The first run blinks the hint over the first nail, tut1 and tut2 in turn.
		assertEquals(6, edit.topCoatContainer.getChildCount());
		ImageView tutorial = (ImageView) edit.topCoatContainer.getChildAt(1);
		Drawable.ConstantState before = tutorial.getDrawable().getConstantState();
		// After 500 ms the hint has to show the other of tut1 and tut2 than before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(before == state("tut1") || before == state("tut2"));
		assertShows(before == state("tut1") ? "tut2" : "tut1", tutorial.getDrawable());

		// A second new design in the same test shows no hint: only the five coats remain.
		EditActivity again = newDesign();
		assertEquals(5, again.topCoatContainer.getChildCount());
	}

	@Test
	public void skinGridChangesHandAndFinger() {
		EditActivity edit = newDesign();

		// Skin position 1 has to show the icon named after that skin, then hand2 on the hand and
		// finger_skin2 on the finger, so resource numbers count from one.
		pick(edit.option1, WelbeDex.getInstance().skins.size(), 1, WelbeDex.getInstance().skins.get(1).name + "_icon");

		assertShows("hand2", edit.hand.getBackground());
		openNail(edit, 2);
		assertShows("finger_skin2", edit.finger.getBackground());
	}

	@Test
	public void topCoatGridChangesCoats() {
		EditActivity edit = newDesign();

		// Coat drawables are named tc<coat>s<shape>, so coat position 1 with the first shape gives
		// tc2s1 on all five nails.
		pick(edit.option2, WelbeDex.getInstance().coats.size(), 1, "tc2icon");

		for (int i = 0; i < 5; i++) {
			assertShows("tc2s1", coat(edit, i).getDrawable());
		}
	}

	@Test
	public void shapeGridChangesMaskAndCoats() {
		EditActivity edit = newDesign();

		// Shape position 2 gives tc1s3 on every coat, and the nail editor then opens with
		// shape3mask.
		pick(edit.option3, WelbeDex.getInstance().shapes.size(), 2, "shape3icon");

		for (int i = 0; i < 5; i++) {
			assertShows("tc1s3", coat(edit, i).getDrawable());
		}
		openNail(edit, 0);
		assertEquals(id("shape3mask"), WelbeDex.CURRENT_NAIL_MASK);
	}

	@Test
	public void backgroundGridChangesBackground() {
		EditActivity edit = newDesign();
		View container = edit.findViewById(R.id.container);
		List<String> icons = new ArrayList<>();
		// Backgrounds are found by reflection over R.drawable: every name starting with "bg" and
		// containing "icon". getFields gives no set order, so only the first one found is picked.
		for (Field f : R.drawable.class.getFields()) {
			if (f.getName().startsWith("bg") && f.getName().contains("icon")) {
				icons.add(f.getName());
			}
		}

		pick(edit.option4, icons.size(), 0, icons.get(0));

		// The background is the icon name cut before "icon"; "bg5icon" would give "bg5".
		assertShows(icons.get(0).split("icon")[0], container.getBackground());
	}

	/** M3: a new design after a shape-3 design opens its nails with shape1mask. */
	@Test
	public void newDesignAfterShape3OpensNailsWithShape1Mask() {
		EditActivity first = newDesign();
		// A null icon skips the icon check. Leaving through buttonBack ends the first design.
		pick(first.option3, WelbeDex.getInstance().shapes.size(), 2, null);
		first.buttonBack.performClick();

		// The next design has to start again from shape 1, both in its coats and in its nail mask.
		EditActivity edit = newDesign();
		assertShows("tc1s1", coat(edit, 0).getDrawable());
		openNail(edit, 0);
		assertEquals(id("shape1mask"), WelbeDex.CURRENT_NAIL_MASK);
	}

	/** Colours join the group they follow, prints their stamp group and shapes their print. */
	@Test
	public void parsersKeepTheAssetsNesting() throws Exception {
		// Opening a design comes first, so WelbeDex holds the parsed assets before they are
		// compared.
		newDesign();
		WelbeDex dex = WelbeDex.getInstance();

		// Colours are grouped by the group element they follow, and both count and names have to
		// match in order.
		List<List<String>> colours = nesting("polishcolors.xml", "group", "color", "name");
		assertEquals(colours.size(), dex.groups.size());
		for (int g = 0; g < colours.size(); g++) {
			Group group = dex.groups.get(g);
			assertEquals(colours.get(g).size(), group.colors.size());
			for (int c = 0; c < colours.get(g).size(); c++) {
				assertEquals(colours.get(g).get(c), group.colors.get(c).name);
			}
		}
		List<List<String>> prints = nesting("stamps.xml", "group", "print", "img");
		List<List<String>> shapes = nesting("stamps.xml", "print", "shape", "id");
		assertEquals(prints.size(), dex.stamps.size());
		// p counts prints across all groups, since shapes holds one flat list per print over the
		// whole file.
		int p = 0;
		for (int g = 0; g < prints.size(); g++) {
			StampGroup group = dex.stamps.get(g);
			assertEquals(prints.get(g).size(), group.getPrints().size());
			for (int i = 0; i < prints.get(g).size(); i++, p++) {
				assertEquals(prints.get(g).get(i), group.getPrints().get(i).getImg());
				assertEquals(shapes.get(p).size(), group.getPrints().get(i).getStampShapes().size());
			}
		}
	}

	/** Past six icons a grid holds an ad row: it spans the grid, shows nothing, and shifts no pick. */
	@Test
	public void adRowSpansTheGridEmptyAndPicksStayRight() {
		EditActivity edit = newDesign();
		List<Skin> skins = WelbeDex.getInstance().skins;
		// Repeating the first skin until there are seven gives the grid more than six icons.
		while (skins.size() < 7) {
			skins.add(skins.get(0));
		}
		edit.option1.performClick();
		idle();
		RecyclerView grid = latestDialog().findViewById(R.id.firstRecycleView);
		// Eight adapter rows: seven skins and one ad row at position 6.
		assertEquals(8, grid.getAdapter().getItemCount());
		// Scrolling to the end makes rows 6 and 7 laid out, so they have holders.
		grid.scrollToPosition(7);
		idle();
		View ad = grid.findViewHolderForAdapterPosition(6).itemView;
		// The ad row spans the grid's inner width, is 0 high and has no children.
		assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), ad.getWidth());
		assertEquals(0, ad.getHeight());
		assertEquals(0, ((ViewGroup) ad).getChildCount());

		grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.imgQueue).performClick();
		// Position 7 is the seventh skin, past the ad. CURRENT_SKIN is expected to be 7, numbered
		// from one as position 1 gave hand2, so the ad shifts nothing.
		assertEquals(7, WelbeDex.CURRENT_SKIN);
	}
}
