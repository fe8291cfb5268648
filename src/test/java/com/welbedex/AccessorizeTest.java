/*
 * Drives the editor's accessory layer through the real option buttons and dialogs, then feeds
 * hand-built MotionEvents straight to the MotionView. Each event gets a clock value that keeps
 * rising across the whole test, so gestures follow each other in time. The first test adds a jewel
 * and a tattoo and then checks selection, dragging, pinching, twisting and deletion against the
 * tattoo's Layer. The second test restores a saved Accessorize through setAccessories and checks
 * that touches away from an unselected entity are not consumed.
 */
package com.welbedex;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.database.Accessorize;
import com.welbedex.helpers.BitmapBase64;
import com.welbedex.helpers.Layer;
import com.welbedex.helpers.MotionEntity;
import com.welbedex.helpers.MotionView;
import com.welbedex.helpers.WelbeDex;

import org.junit.Test;

import java.util.List;

/** J8: Accessorize puts jewels and tattoos on the hand, to select, drag, pinch, twist and delete. */
public class AccessorizeTest extends AppTest {

	/**
	 * Set by each test from the static EditActivity.motionView before touch is used, because touch
	 * sends every event to this view.
	 */
	private MotionView view;
	/**
	 * Event time in milliseconds. It only grows: touch adds 50 per event, and tap and twoFingers
	 * add 1000 after each gesture.
	 */
	private long time = 1000;

	@Test
	public void accessorizeAddsJewelAndTattooThatMoveScaleTurnAndGetDeleted() {
		EditActivity edit = newDesign();
		view = EditActivity.motionView;
		// Category 0 is the jewel row and category 1 the tattoo row; the first item of each is
		// added.
		pick(edit, 0, WelbeDex.getInstance().jewels.size());
		pick(edit, 1, WelbeDex.getInstance().tattoos.size());
		List<MotionEntity> entities = view.getEntities();
		assertEquals(2, entities.size());
		assertEquals(View.VISIBLE, EditActivity.deleteJewel.getVisibility());
		// The drawn centre pixel has to be non-transparent, so something must be drawn where both
		// entities were put.
		float w = view.getWidth(), h = view.getHeight(), cx = w / 2, cy = h / 2;
		Bitmap shown = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertNotEquals(0, Color.alpha(shown.getPixel((int) cx, (int) cy)));
		MotionEntity jewel = entities.get(0), tattoo = entities.get(1);
		Layer layer = tattoo.layer;
		// The tattoo, added last, starts out selected.
		assertTrue(tattoo.isSelected());

		// A tap near the corner hits no entity and clears the selection; a tap at the centre picks
		// the top entity, the tattoo, and not the jewel below it.
		tap(1, 1);
		assertFalse(tattoo.isSelected());
		tap(cx, cy);
		assertTrue(tattoo.isSelected());
		assertFalse(jewel.isSelected());

		// The finger moves by a quarter of the width and height in two steps. Layer x and y are
		// expected to go from the centre to 0.75, so they are fractions of the view: 0.5 + 0.25.
		touch(ACTION_DOWN, cx, cy);
		touch(ACTION_MOVE, cx + w / 8, cy + h / 8);
		touch(ACTION_MOVE, cx + w / 4, cy + h / 4);
		touch(ACTION_UP, cx + w / 4, cy + h / 4);
		assertEquals(0.75f, layer.getX(), 0.01f);
		assertEquals(0.75f, layer.getY(), 0.01f);

		float scale = layer.getScale();
		// The fingers are 200 apart, then 300, then 400. The expected factor is 400/300, so the
		// test expects scaling to count from the first move's spread, not from where the fingers
		// went down.
		twoFingers(cx - 100, cy, cx + 100, cy, cx - 150, cy, cx + 150, cy, cx - 200, cy, cx + 200, cy);
		assertEquals(scale * 400 / 300, layer.getScale(), 0.01f);
		// c and s put the fingers 150 from the centre on a line at 30 degrees. Their distance
		// stays 300 and their midpoint stays at the centre, so only the rotation may change: 30
		// degrees, with scale and x unchanged.
		double c = 150 * Math.cos(Math.PI / 6), s = 150 * Math.sin(Math.PI / 6);
		twoFingers(cx - 150, cy, cx + 150, cy, cx - 150, cy, cx + 150, cy,
				(float) (cx - c), (float) (cy - s), (float) (cx + c), (float) (cy + s));
		assertEquals(30, layer.getRotationInDegrees(), 0.1f);
		assertEquals(scale * 400 / 300, layer.getScale(), 0.01f);
		assertEquals(0.75f, layer.getX(), 0.01f);

		// Deleting the selected tattoo leaves the jewel, and the delete button stays visible while
		// any entity remains. Tapping the centre selects the jewel so it can be deleted in turn,
		// and with no entities left the button is hidden.
		deleteSelected(edit);
		assertEquals(1, entities.size());
		assertSame(jewel, entities.get(0));
		assertEquals(View.VISIBLE, EditActivity.deleteJewel.getVisibility());
		tap(cx, cy);
		deleteSelected(edit);
		assertTrue(entities.isEmpty());
		assertEquals(View.INVISIBLE, EditActivity.deleteJewel.getVisibility());
	}

	@Test
	public void restoredEntityKeepsItsLayerAndTouchesOffItPassThrough() {
		EditActivity edit = newDesign();
		view = EditActivity.motionView;
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// A saved accessory holds a Base64 bitmap and the layer values that setAccessories has to
		// restore exactly, flip included.
		Accessorize saved = new Accessorize();
		saved.setBitmap(BitmapBase64.convert(red));
		saved.setX(0.25f);
		saved.setY(0.3f);
		saved.setRotation(90);
		saved.setScale(0.3f);
		saved.setFlipped(true);
		EditActivity.accessories.add(saved);
		edit.setAccessories();
		// The restored entity is read only after idle, once the main thread has run what
		// setAccessories posted.
		idle();
		MotionEntity restored = view.getEntities().get(0);
		Layer layer = restored.layer;
		assertEquals(0.25f, layer.getX(), 0f);
		assertEquals(0.3f, layer.getY(), 0f);
		assertEquals(90f, layer.getRotationInDegrees(), 0f);
		assertEquals(0.3f, layer.getScale(), 0f);
		assertTrue(layer.isFlipped());
		assertFalse(restored.isSelected());

		float w = view.getWidth(), h = view.getHeight();
		// With nothing selected, a touch at the centre is away from the entity at (0.25, 0.3) and
		// is not consumed, so it passes through to whatever lies below.
		assertFalse(touch(ACTION_DOWN, w / 2, h / 2));
		// The tap lands on the saved position, w/4 by 0.3 h, and selects the restored entity.
		tap(w / 4, h * 0.3f);
		assertTrue(restored.isSelected());
		// Once something is selected the view takes touches anywhere, and a tap away from the
		// entity deselects it.
		assertTrue(touch(ACTION_DOWN, w / 2, h / 2));
		touch(ACTION_UP, w / 2, h / 2);
		assertFalse(restored.isSelected());
	}

	/** Accessorize, the category row, then the first item of its grid, which must list count items. */
	private void pick(EditActivity edit, int category, int count) {
		// option5 opens the accessorize dialog. Its first list has to hold exactly two categories.
		edit.findViewById(R.id.option5).performClick();
		idle();
		RecyclerView list = latestDialog().findViewById(R.id.firstRecycleView);
		assertEquals(2, list.getAdapter().getItemCount());
		((View) row(list, category).findViewById(R.id.previewImageView).getParent()).performClick();
		idle();
		RecyclerView grid = latestDialog().findViewById(R.id.secondRecycleView);
		// The grid has to list count items, which the caller takes from the matching WelbeDex
		// list.
		assertEquals(count, grid.getAdapter().getItemCount());
		row(grid, 0).findViewById(R.id.imgQueue).performClick();
		idle();
	}

	/**
	 * findViewHolderForAdapterPosition only returns holders for rows already laid out, so callers
	 * ask for visible rows only.
	 */
	private static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Presses remove, then confirms the AlertDialog it opens with its positive button.
	 */
	private void deleteSelected(EditActivity edit) {
		edit.findViewById(R.id.remove_accessorize).performClick();
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void tap(float x, float y) {
		touch(ACTION_DOWN, x, y);
		touch(ACTION_UP, x, y);
		// The next gesture starts a full second after this tap in event time.
		time += 1000;
	}

	/** Two fingers down at the first pair of points, moved through the other pairs, then lifted. */
	private void twoFingers(float... xy) {
		// Pointer index 1, shifted into the action's index bits, marks the second finger as the
		// one going down or up.
		int second = 1 << ACTION_POINTER_INDEX_SHIFT;
		// last is the index where the final pair of points begins. With 12 values, last is 8, so
		// the moves use pairs 4 and 8.
		int last = xy.length - 4;
		touch(ACTION_DOWN, xy[0], xy[1]);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, xy[0], xy[1], xy[2], xy[3]);
		// The loop includes last, so the fingers are already at the final points when they lift
		// there.
		for (int i = 4; i <= last; i += 4) {
			touch(ACTION_MOVE, xy[i], xy[i + 1], xy[i + 2], xy[i + 3]);
		}
		// The second finger lifts first and the first finger last. This mirrors the order in which
		// they went down.
		touch(MotionEvent.ACTION_POINTER_UP | second, xy[last], xy[last + 1], xy[last + 2], xy[last + 3]);
		touch(ACTION_UP, xy[last], xy[last + 1]);
		time += 1000;
	}

	/** Sends one event with a finger at each (x, y) pair to the MotionView. */
	private boolean touch(int action, float... xy) {
		// Each (x, y) pair is one pointer. Ids run from 0 in the same order in every event, so
		// each finger keeps its id across a gesture.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
			at[i].pressure = 1;
			at[i].size = 1;
		}
		// Each event is 50 ms after the one before.
		time += 50;
		// The down time stays fixed at 1000 for every event; precision 1 and all flags, states and
		// device values are 0.
		MotionEvent event = MotionEvent.obtain(1000, time, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		// The return value tells whether the view consumed the event. The event goes back to the
		// pool after dispatch.
		boolean taken = view.dispatchTouchEvent(event);
		event.recycle();
		return taken;
	}
}
