/*
 * Exercises the food log list and the food chooser screens. The list tests build row views
 * directly through the adapter's getView, so they check binding without scrolling. The log shows a
 * header row with an add button followed by five sample foods, and the last food has a separate
 * line style. The chooser test checks that picking a bowl size or a calorie level is exclusive,
 * using decoded background pixels and text colours.
 */
package com.raldevex.food;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	private View row(Activity_food food, int position) {
		ListView list = (ListView) food.findViewById(R.id.listview);
		// A fresh row on every call with no recycled view, so the result depends only on position.
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void logListsHeaderThenFoodsWithTheLastInEndStyle() {
		Activity_food food = Robolectric.buildActivity(Activity_food.class).setup().get();
		// Six rows: position 0 is the header and 1 to 5 are the foods.
		assertEquals(6, ((ListView) food.findViewById(R.id.listview)).getAdapter().getCount());
		assertNotNull(row(food, 0).findViewById(R.id.btn_addfood));
		View first = row(food, 1);
		assertEquals("黄元帅苹果", text(first, R.id.tv_foodname));
		assertEquals("100g", text(first, R.id.tv_foodweight));
		assertEquals("2015.01.15 7:20", text(first, R.id.tv_time));
		// Rows before the last have no line view at all, not merely a hidden one.
		assertNull(first.findViewById(R.id.line));
		View last = row(food, 5);
		assertEquals("马铃薯", text(last, R.id.tv_foodname));
		assertEquals("150g", text(last, R.id.tv_foodweight));
		// Colours are compared by the top-left pixel of each decoded background, through
		// Screens.colour.
		assertEquals(colour(R.drawable.food_whiteline), colour(last.findViewById(R.id.line)));
		assertEquals(colour(R.drawable.food5), colour(last.findViewById(R.id.IV_foodimage)));
	}

	@Test
	public void rowButtonsOpenTheChooserWithTheirPosition() {
		Activity_food food = Robolectric.buildActivity(Activity_food.class).setup().get();
		// The row is built outside the list, yet its button still starts the chooser with the
		// row's position in the "position" extra.
		row(food, 3).findViewById(R.id.btn_choose).performClick();
		Intent intent = shadowOf(food).getNextStartedActivity();
		assertEquals(Activity_choosefood.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("position", -1));
		row(food, 0).findViewById(R.id.btn_addfood).performClick();
		// The header's add button sends position 0.
		assertEquals(0, shadowOf(food).getNextStartedActivity().getIntExtra("position", -1));

		food.findViewById(R.id.back).performClick();
		assertTrue(food.isFinishing());
		// the list, still on screen while the screen closes, lays out again with no rows
		idle();
		// getChildCount counts the views laid out now, not adapter items.
		assertEquals(0, ((ListView) food.findViewById(R.id.listview)).getChildCount());
	}

	@Test
	public void chooserSelectsOneBowlAndOneCalorieLevel() {
		Activity_choosefood choose = Robolectric.buildActivity(Activity_choosefood.class).setup().get();
		View big = choose.findViewById(R.id.bigbowl), medium = choose.findViewById(R.id.mediumbowl),
				small = choose.findViewById(R.id.smallbowl);
		// Each bowl has a chosen image and an "_opposite" image. Clicking one shows its own image
		// and switches the other two to their opposites.
		small.performClick();
		assertEquals(colour(R.drawable.bowl_small), colour(small));
		assertEquals(colour(R.drawable.bowl_big_opposite), colour(big));
		assertEquals(colour(R.drawable.bowl_medium_opposite), colour(medium));
		big.performClick();
		assertEquals(colour(R.drawable.bowl_big), colour(big));
		assertEquals(colour(R.drawable.bowl_small_opposite), colour(small));

		TextView high = (TextView) choose.findViewById(R.id.highcal), low = (TextView) choose.findViewById(R.id.lowcal);
		low.performClick();
		// The chosen level turns blue. Choosing the other level turns the first back to white.
		assertEquals(Color.argb(255, 0, 182, 255), low.getCurrentTextColor());
		high.performClick();
		assertEquals(Color.argb(255, 0, 182, 255), high.getCurrentTextColor());
		assertEquals(Color.WHITE, low.getCurrentTextColor());

		choose.findViewById(R.id.back_choosefood).performClick();
		assertTrue(choose.isFinishing());
	}
}
