/*
 * Exercises the single-nail editor opened on nail 1 by tapping its coat. The tests drive options,
 * dialogs and drags, then read pixels drawn from NailArea and MaskableFrameLayout. Painting,
 * stickers and stamps are checked on screen. Undo and redo are checked through the alpha of
 * upperImage and downImage and the paths and undonePaths lists. Going back to the hand stores the
 * nail's look in its Nail, and later tests check that copies, coat changes and copy-to-all rebuild
 * that look. The remaining tests build StampView and NailArea directly to check sizing and
 * copying.
 */
package com.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.customComponents.NailArea;
import com.welbedex.helpers.Nail;
import com.welbedex.helpers.StampView;
import com.welbedex.helpers.WelbeDex;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J9-J15: the single-nail editor, and the rules of NailArea and MaskableFrameLayout they rest on. */
public class NailEditorTest extends AppTest {

	/**
	 * Returns the first child whose tag equals this Integer, or null when none does.
	 */
	private static View tagged(ViewGroup parent, int tag) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (Integer.valueOf(tag).equals(parent.getChildAt(i).getTag())) return parent.getChildAt(i);
		}
		return null;
	}

	/** From the launcher, New design and a tap on nail 1's coat. */
	private EditActivity nailEditor() {
		// Tag 1 is nail 1's coat; a tap on it opens the nail editor on that nail.
		EditActivity a = newDesign();
		tagged(a.topCoatContainer, 1).performClick();
		idle();
		return a;
	}

	/**
	 * Depth-first: the view itself if it has a click listener, otherwise the first clickable
	 * descendant, or null.
	 */
	private static View clickable(View v) {
		if (v.hasOnClickListeners()) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View c = clickable(((ViewGroup) v).getChildAt(i));
			if (c != null) return c;
		}
		return null;
	}

	/** Taps row `position` of the dialog's list. */
	private static void pick(Dialog d, int list, int position) {
		// Idles first so the dialog's list has laid out the row asked for.
		idle();
		RecyclerView rv = d.findViewById(list);
		clickable(rv.findViewHolderForAdapterPosition(position).itemView).performClick();
		idle();
	}

	private static Dialog open(View option) {
		option.performClick();
		idle();
		return latestDialog();
	}

	private static int colour(int group, int i) {
		// hexa is stored without '#', so it is added for parseColor.
		return Color.parseColor("#" + WelbeDex.getInstance().groups.get(group).colors.get(i).hexa);
	}

	/**
	 * One down, four moves at quarter steps and one up, 1 ms apart. Going from x 20 to 100, the
	 * moves land at 40, 60, 80 and 100.
	 */
	private static void drag(View v, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4f, y0 + (y1 - y0) * i / 4f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * Draws the view into a new ARGB bitmap of its current size, so the view has to be laid out.
	 */
	private static Bitmap shot(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static int pixel(View v, int x, int y) {
		return shot(v).getPixel(x, y);
	}

	/**
	 * Scans every pixel for an exact match of the colour, alpha included.
	 */
	private static boolean contains(Bitmap b, int colour) {
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == colour) return true;
		}
		return false;
	}

	/** True when the 5x5 pixels around (x, y) all have this alpha (away from the shape's edges). */
	private static boolean alphaAround(Bitmap b, int x, int y, int alpha) {
		for (int j = -2; j <= 2; j++) {
			for (int i = -2; i <= 2; i++) {
				// Clamps the neighbourhood to the bitmap, so points at the border check only the
				// pixels inside it.
				int px = Math.min(b.getWidth() - 1, Math.max(0, x + i)), py = Math.min(b.getHeight() - 1, Math.max(0, y + j));
				if (Color.alpha(b.getPixel(px, py)) != alpha) return false;
			}
		}
		return true;
	}

	@Test
	public void tapOnCoatOpensMaskedNailAndBackShowsItsLook() {
		EditActivity a = nailEditor();
		Nail nail = WelbeDex.getInstance().nails.get(1);
		assertEquals(1, a.currentState);
		assertSame(nail, EditActivity.currentNail);
		assertSame(a.maskableFrameLayout, a.nailArea.getParent());
		assertSame(a.fingerContainer, a.maskableFrameLayout.getParent());
		// Type 1 images are coats, and the opened nail holds exactly one.
		assertEquals(1, a.nailArea.countImagesByType(1));

		// The coat fills the nail, and shows only where the (scaled) mask is opaque.
		Bitmap look = a.getViewBitmap(a.maskableFrameLayout);
		int w = look.getWidth(), h = look.getHeight();
		// Scaling without filtering keeps the mask's own alpha values instead of blending them.
		Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(a.getResources(), WelbeDex.CURRENT_NAIL_MASK), w, h, false);
		Bitmap coat = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(a.getResources(), R.drawable.tc1s1), w, h, false);
		int clear = 0, shown = 0;
		// Every fourth pixel is checked, and only where its 5x5 neighbourhood is fully clear or
		// fully opaque, so blended edges are skipped.
		for (int y = 0; y < h; y += 4) {
			for (int x = 0; x < w; x += 4) {
				if (alphaAround(mask, x, y, 0)) {
					assertEquals(0, Color.alpha(look.getPixel(x, y)));
					clear++;
				} else if (alphaAround(mask, x, y, 255) && alphaAround(coat, x, y, 255)) {
					assertEquals(coat.getPixel(x, y), look.getPixel(x, y));
					shown++;
				}
			}
		}
		// Both kinds of points have to occur, or the loop would have checked nothing.
		assertTrue(clear > 0 && shown > 0);

		a.buttonBack.performClick();
		idle();
		assertEquals(0, a.currentState);
		// Back stores the same look in the Nail, and the hand shows that very Bitmap object.
		assertTrue(nail.currentLook.sameAs(look));
		ImageView onHand = (ImageView) tagged(a.handContainer, 1);
		assertSame(nail.currentLook, ((BitmapDrawable) onHand.getDrawable()).getBitmap());
	}

	@Test
	public void polishColourPaintsAndUndoRedo() {
		EditActivity a = nailEditor();
		Dialog d = open(a.option1);
		// Group 0 in the first list, then its colour 1 in the second.
		pick(d, R.id.firstRecycleView, 0);
		pick(d, R.id.secondRecycleView, 1);
		int colour = colour(0, 1);
		assertFalse(d.isShowing());
		assertEquals(colour, WelbeDex.CURRENT_BRUSH_COLOR);
		// The colour circle has to show the picked colour at its centre.
		assertEquals(View.VISIBLE, a.colorCircle.getVisibility());
		assertEquals(colour, pixel(a.colorCircle, a.colorCircle.getWidth() / 2, a.colorCircle.getHeight() / 2));
		d = open(a.option1);
		LinearLayout used = d.findViewById(R.id.usersColors);
		// The used-colours row of the next dialog has one entry tagged with that colour.
		assertEquals(1, used.getChildCount());
		assertEquals(colour, used.getChildAt(0).getTag());
		d.findViewById(R.id.cancelButton).performClick();

		NailArea nail = a.nailArea;
		int w = nail.getWidth(), h = nail.getHeight();
		// The centre shows no paint before the horizontal stroke across it.
		assertNotEquals(colour, pixel(nail, w / 2, h / 2));
		drag(nail, w / 5, h / 2, 4 * w / 5, h / 2);
		assertEquals(colour, pixel(nail, w / 2, h / 2));
		// upperImage undoes: it is fully opaque while there is something to undo and half
		// transparent after. downImage then redoes the stroke.
		assertEquals(1f, a.upperImage.getAlpha(), 0);
		a.upperImage.performClick();
		assertNotEquals(colour, pixel(nail, w / 2, h / 2));
		assertEquals(0.5f, a.upperImage.getAlpha(), 0);
		assertEquals(1f, a.downImage.getAlpha(), 0);
		a.downImage.performClick();
		assertEquals(colour, pixel(nail, w / 2, h / 2));
	}

	/** Brush-coloured pixels along row y near x. */
	private static int run(Bitmap b, int x, int y) {
		// Counts pixels of exactly the brush colour within an eighth of the width each side of x.
		int n = 0;
		for (int i = x - b.getWidth() / 8; i <= x + b.getWidth() / 8; i++) if (b.getPixel(i, y) == WelbeDex.CURRENT_BRUSH_COLOR) n++;
		return n;
	}

	@Test
	public void brushSizeChangesStrokeWidth() {
		EditActivity a = nailEditor();
		NailArea nail = a.nailArea;
		int w = nail.getWidth(), h = nail.getHeight();
		pick(open(a.option2), R.id.firstRecycleView, 0);
		// The first size row is size 1; the last row gives a size above 1.
		assertEquals(1, WelbeDex.CURRENT_BRUSH_SIZE);
		drag(nail, w / 4, h / 4, w / 4, 3 * h / 4);
		Dialog d = open(a.option2);
		RecyclerView sizes = d.findViewById(R.id.firstRecycleView);
		pick(d, R.id.firstRecycleView, sizes.getAdapter().getItemCount() - 1);
		assertTrue(WelbeDex.CURRENT_BRUSH_SIZE > 1);
		drag(nail, 3 * w / 4, h / 4, 3 * w / 4, 3 * h / 4);
		Bitmap b = shot(nail);
		// Both strokes are vertical, so the brush pixels on the middle row measure stroke width;
		// the later, larger brush gives the wider run.
		assertTrue(run(b, 3 * w / 4, h / 2) > run(b, w / 4, h / 2));
		assertTrue(run(b, w / 4, h / 2) > 0);
	}

	@Test
	public void stickersGoOnTheNailAndUpperButtonRemovesTheLast() {
		EditActivity a = nailEditor();
		NailArea nail = a.nailArea;
		// bare is the centre pixel before anything is added.
		int w = nail.getWidth(), h = nail.getHeight(), bare = pixel(nail, w / 2, h / 2);
		Dialog d = open(a.option3);
		pick(d, R.id.firstRecycleView, 0);
		pick(d, R.id.secondRecycleView, 0);
		assertFalse(d.isShowing());
		// Type 0 images are stickers; adding one makes undo available.
		assertEquals(1, nail.countImagesByType(0));
		assertEquals(1f, a.upperImage.getAlpha(), 0);
		int sticker = pixel(nail, w / 2, h / 2);
		assertNotEquals(bare, sticker);
		// Out of draw mode a drag moves the sticker and paints nothing.
		drag(nail, w / 2, h / 2, w / 2, h / 2 + h / 4);
		assertEquals(sticker, pixel(nail, w / 2, h / 2 + h / 4));
		assertEquals(0, nail.paths.size());
		// Undo removes the last sticker and the centre shows bare again.
		a.upperImage.performClick();
		assertEquals(0, nail.countImagesByType(0));
		assertEquals(0.5f, a.upperImage.getAlpha(), 0);
		assertEquals(bare, pixel(nail, w / 2, h / 2));
	}

	@Test
	public void cleanAsksAndYesClearsTheNail() {
		// The controller is kept so the activity can be paused and resumed.
		ActivityController<EditActivity> editor = newDesignController();
		EditActivity a = editor.get();
		tagged(a.topCoatContainer, 1).performClick();
		idle();
		int w = a.nailArea.getWidth(), h = a.nailArea.getHeight(), bare = pixel(a.nailArea, w / 2, h / 2);
		drag(a.nailArea, w / 5, h / 2, 4 * w / 5, h / 2);
		// addSticker puts a sticker straight on the nail alongside the stroke.
		a.addSticker(R.drawable.stickergroup0_heart);
		int drawn = pixel(a.nailArea, w / 2, h / 2);
		// No keeps the nail as it is.
		a.option4.performClick();
		// option4 asks before cleaning. The negative button leaves the stroke, the sticker and the
		// pixels as they were.
		idle();
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, a.nailArea.paths.size());
		assertEquals(1, a.nailArea.countImagesByType(0));
		assertEquals(drawn, pixel(a.nailArea, w / 2, h / 2));
		// After a pause and resume the button still cleans.
		editor.pause().resume();
		a.option4.performClick();
		idle();
		AlertDialog d = (AlertDialog) latestDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Yes clears strokes, redo history and stickers, but the coat stays.
		assertEquals(0, a.nailArea.paths.size() + a.nailArea.undonePaths.size() + a.nailArea.countImagesByType(0));
		assertEquals(1, a.nailArea.countImagesByType(1));
		assertEquals(bare, pixel(a.nailArea, w / 2, h / 2));
		assertEquals(0.5f, a.upperImage.getAlpha(), 0);
	}

	@Test
	public void stampGoesOnTheNailAndStampColourReTintsIt() {
		EditActivity a = nailEditor();
		// The stamp grid shows its stamps as it is laid out, whatever else runs in the background.
		CountDownLatch busy = new CountDownLatch(1);
		// This task holds AsyncTask's serial executor until the latch opens or ten seconds pass.
		// The stamp grid must still show its bitmap while it runs.
		AsyncTask.execute(() -> {
			try {
				busy.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		// The first stamp group, then its first print, laid out in the grid.
		Dialog d = open(a.option5);
		pick(d, R.id.firstRecycleView, 0);
		RecyclerView grid = d.findViewById(R.id.secondRecycleView);
		View cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root);
		assertTrue(cell instanceof StampView);
		assertNotNull(((StampView) cell).getStampBmp());
		// Opening the latch lets the blocked task end before the stamp is picked.
		busy.countDown();
		pick(d, R.id.secondRecycleView, 0);
		// The nail is marked as stamped, and stampColor appears.
		assertTrue(EditActivity.currentNail.stamp);
		assertEquals(View.VISIBLE, EditActivity.stampColor.getVisibility());
		idle();
		assertTrue(contains(a.getViewBitmap(a.maskableFrameLayout), 0xffff6666));

		// stampColor's dialog is group 1 and its colour 0; the new tint has to show in the look.
		d = open(EditActivity.stampColor);
		pick(d, R.id.firstRecycleView, 1);
		pick(d, R.id.secondRecycleView, 0);
		assertEquals(colour(1, 0), EditActivity.currentNail.stampColor);
		idle();
		assertTrue(contains(a.getViewBitmap(a.maskableFrameLayout), colour(1, 0)));
	}

	@Test
	public void stampViewFitsATallCellAndItsCopyKeepsTheStamp() throws Exception {
		StampView view = new StampView(app);
		view.setStampBitmap("print1", false);
		// The 80 x 120 mask takes a 100 x 400 cell's whole width, 150 high, centred; the stamp 92% of it.
		view.layout(0, 0, 100, 400);
		// The private rectangles are read by reflection. The mask scales by 100/80 = 1.25 to 150
		// high, centred at 200, and the stamp is 0.92 x 150 = 138 high.
		RectF mask = rect(view, "maskRect"), stamp = rect(view, "stampRect");
		assertEquals(100, mask.width(), 0.01);
		assertEquals(150, mask.height(), 0.01);
		assertEquals(200, mask.centerY(), 0.01);
		assertEquals(138, stamp.height(), 0.01);
		assertEquals(200, stamp.centerY(), 0.5);

		// The bitmap is copied before view.copy runs, so it can be checked that the copy leaves
		// the original untouched.
		Bitmap before = view.getStampBmp().copy(view.getStampBmp().getConfig(), false);
		StampView copy = view.copy();
		assertTrue(view.getStampBmp().sameAs(before));
		// The copy's stamp bitmap has to differ from the original one.
		assertFalse(copy.getStampBmp().sameAs(before));
	}

	private static RectF rect(StampView view, String name) throws Exception {
		// setAccessible opens the private field for reading.
		Field field = StampView.class.getDeclaredField(name);
		field.setAccessible(true);
		return (RectF) field.get(view);
	}

	@Test
	public void copyToAllGivesEveryNailThisDesign() {
		EditActivity a = nailEditor();
		// One diagonal stroke on nail 1; upRight asks to copy the design to all nails.
		drag(a.nailArea, 10, 10, a.nailArea.getWidth() - 10, a.nailArea.getHeight() - 10);
		a.upRight.performClick();
		idle();
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Bitmap look = a.getViewBitmap(a.maskableFrameLayout);
		// Each of the first five nails gets the stroke and the same look, and each has a view on
		// the hand after back.
		for (Nail nail : WelbeDex.getInstance().nails.subList(0, 5)) {
			assertEquals(1, nail.nailArea.paths.size());
			assertTrue(nail.currentLook.sameAs(look));
		}
		a.buttonBack.performClick();
		idle();
		for (int i = 0; i < 5; i++) assertNotNull(tagged(a.handContainer, i));
	}

	@Test
	public void newCoatKeepsAnEditedNailsPaintingAndRetakesItsLook() {
		// Through captureNailLook and redrawNailLook: NailAreaComponents from the area itself, shown at the finger's size.
		EditActivity a = nailEditor();
		// The stroke is drawn, then back stores nail 1's look before the coat is changed from the
		// hand.
		NailArea nail = a.nailArea;
		drag(nail, nail.getWidth() / 5, nail.getHeight() / 2, 4 * nail.getWidth() / 5, nail.getHeight() / 2);
		a.buttonBack.performClick();
		idle();
		Bitmap before = WelbeDex.getInstance().nails.get(1).currentLook;
		pick(open(a.option2), R.id.firstRecycleView, 1);
		Nail edited = WelbeDex.getInstance().nails.get(1);
		// Coat position 1 is coat 2, and the nail keeps its one stroke.
		assertEquals(2, WelbeDex.CURRENT_COAT);
		assertEquals(1, edited.nailArea.paths.size());
		Bitmap look = edited.currentLook;
		// The look is rebuilt at the finger's width with the stroke in it. Its corner stays
		// transparent under the mask.
		assertEquals(a.finger.getWidth(), look.getWidth());
		assertFalse(look.sameAs(before));
		assertTrue(contains(look, WelbeDex.CURRENT_BRUSH_COLOR));
		assertEquals(0, Color.alpha(look.getPixel(0, 0)));
	}

	@Test
	public void undoRedoEdgesAndCopies() {
		EditActivity a = nailEditor();
		NailArea nail = a.nailArea;
		int w = nail.getWidth(), h = nail.getHeight();
		// Undo and redo with no strokes change nothing.
		a.upperImage.performClick();
		a.downImage.performClick();
		assertEquals(0, nail.paths.size() + nail.undonePaths.size());
		drag(nail, w / 5, h / 3, 4 * w / 5, h / 3);
		drag(nail, w / 5, 2 * h / 3, 4 * w / 5, 2 * h / 3);
		// Three undos on two strokes: the third finds nothing, leaving both strokes in
		// undonePaths.
		a.upperImage.performClick();
		a.upperImage.performClick();
		a.upperImage.performClick();
		assertEquals(0, nail.paths.size());
		assertEquals(2, nail.undonePaths.size());
		// Redo brings back the last undone stroke, the first one at h/3, while the one at 2h/3
		// stays undone.
		a.downImage.performClick();
		int black = WelbeDex.CURRENT_BRUSH_COLOR;
		assertEquals(black, pixel(nail, w / 2, h / 3));
		assertNotEquals(black, pixel(nail, w / 2, 2 * h / 3));
		// A new stroke empties what could be redone.
		drag(nail, w / 2, h / 5, w / 2, 4 * h / 5);
		// A new stroke empties undonePaths, downImage dims, and redo leaves two paths.
		assertEquals(0, nail.undonePaths.size());
		assertEquals(0.5f, a.downImage.getAlpha(), 0);
		a.downImage.performClick();
		assertEquals(2, nail.paths.size());

		// A copy from the area itself keeps it all; a copy elsewhere is its own, at its own size.
		Bitmap look = shot(nail);
		// Copying an area from itself keeps every stroke.
		nail.NailAreaComponents(nail);
		assertTrue(shot(nail).sameAs(look));
		// A new area copied from nail and laid out at the same size draws the same pixels.
		NailArea copy = new NailArea(a);
		copy.NailAreaComponents(nail);
		copy.layout(0, 0, w, h);
		assertTrue(shot(copy).sameAs(look));
		// Undo on the copy leaves the original's paths and pixels alone.
		copy.onClickUndo();
		assertEquals(2, nail.paths.size());
		assertTrue(shot(nail).sameAs(look));
		NailArea big = new NailArea(a);
		big.NailAreaComponents(nail);
		big.layout(0, 0, 2 * w, 2 * h);
		// At double size, points scale by two. The stroke at h/3 from w/5 to 4w/5 lands at 2(h/3)
		// from 2w/5 to 8w/5, so 3w/5 is painted. At 3w/10, h/3 the big area is bare, though that
		// point lies on the original stroke.
		assertEquals(black, pixel(big, 3 * w / 5, 2 * (h / 3)));
		assertNotEquals(black, pixel(big, 3 * w / 10, h / 3));
	}
}
