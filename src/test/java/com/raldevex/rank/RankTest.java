/*
 * Robolectric checks of the ranking screens. Friend shows places 1 to 3 in their own image views
 * and lists the rest in ranklist. Activity_rank switches between its "friend" and "quanzi" tabs
 * from the radio group and finishes on back. Images are compared by applying the colour helper to
 * the resource id and to the view that should show it.
 */
package com.raldevex.rank;

import static com.raldevex.Screens.colour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	@Test
	public void friendsTabShowsTopThreeThenRanksFourToTen() {
		// setup() takes the activity through create, start and resume, so the layout and the list
		// adapter exist before the checks run.
		Friend friend = Robolectric.buildActivity(Friend.class).setup().get();
		assertEquals(colour(R.drawable.touxiang2), colour(friend.findViewById(R.id.image_top)));
		assertEquals(colour(R.drawable.paihangbanwangguan1), colour(friend.findViewById(R.id.image_top_wangguan)));
		assertEquals(colour(R.drawable.paihangbanwangguan3), colour(friend.findViewById(R.id.image_third_wangguan)));

		ListView list = (ListView) friend.findViewById(R.id.ranklist);
		String[] names = {"Kevin", "Jimmy", "Amanda", "Cassie", "Amber", "Jackson", "Martin"};
		int[] avatars = {R.drawable.touxiang4, R.drawable.touxiang5, R.drawable.touxiang6, R.drawable.touxiang7,
				R.drawable.touxiang8, R.drawable.touxiang9, R.drawable.touxiang10};
		// Seven rows, because places 1 to 3 sit in the image views above and the list starts at
		// place 4.
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			// A null convert view makes the adapter build a fresh row for each position instead of
			// reusing one.
			View row = list.getAdapter().getView(i, null, list);
			// The rank label is the position plus four: position 0 shows "4" and position 6 shows
			// "10".
			assertEquals(String.valueOf(i + 4), ((TextView) row.findViewById(R.id.rank_itemrank)).getText().toString());
			assertEquals(names[i], ((TextView) row.findViewById(R.id.rank_itemname)).getText().toString());
			assertEquals(colour(avatars[i]), colour(row.findViewById(R.id.rank_itemImage)));
		}
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("16km", ((TextView) first.findViewById(R.id.rank_itemdistance)).getText().toString());
	}

	@Test
	public void radioButtonsSwitchTabsAndBackFinishes() {
		Activity_rank rank = Robolectric.buildActivity(Activity_rank.class).setup().get();
		// After setup, before the test checks any radio button, the current tab is "friend".
		assertEquals("friend", rank.getTabHost().getCurrentTabTag());
		RadioGroup group = (RadioGroup) rank.findViewById(R.id.radiogroup);
		// RadioGroup.check fires the group's change listener, and that listener is what moves the
		// tab host, as the next assertion shows.
		group.check(R.id.btn_quanzi);
		assertEquals("quanzi", rank.getTabHost().getCurrentTabTag());
		group.check(R.id.btn_friend);
		assertEquals("friend", rank.getTabHost().getCurrentTabTag());
		rank.findViewById(R.id.btn_back).performClick();
		assertTrue(rank.isFinishing());
	}
}
