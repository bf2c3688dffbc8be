/*
 * Lays out an adapter's views as a deck, and goDown sends the top card to the back after an
 * animation. Offsets come from child indices, so every add or remove is followed by stack.
 */
package com.raldevex.running;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.raldevex.R;

/**
 * A stack of cards, one per adapter item, with item 0 on top (the last child). Each card further
 * back sits card_itemmargin higher, so the cards behind show above the top one.
 */
public class CardView extends FrameLayout {
	/**
	 * Vertical step between neighbouring cards in pixels. It comes from the card_itemmargin
	 * attribute of the Myprogress styleable, and is 20 when unset.
	 */
	private float itemMargin;

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.Myprogress, 0, 0);
		itemMargin = typedArray.getDimension(R.styleable.Myprogress_card_itemmargin, 20);
		typedArray.recycle();
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		// Adding from the last item down leaves item 0 as the last child, which FrameLayout draws
		// on top.
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			addView(adapter.getView(i, null, this));
		}
		// The pages take the next card second from the top, so a single item stands twice.
		if (adapter.getCount() == 1) {
			addView(adapter.getView(0, null, this));
		}
		stack();
	}

	/**
	 * Null when there are no children.
	 */
	public View getTopview() {
		return getChildAt(getChildCount() - 1);
	}

	/**
	 * The top card slides down and out, then goes to the back of the stack; until then the child
	 * order is unchanged, so the card second from the top is the next top.
	 */
	public void goDown() {
		final View top = getTopview();
		top.animate().translationY(getHeight()).alpha(0).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Removing the view and then adding it at index 0 moves the same view to the back.
				// Alpha is restored because the animation left it at 0, and stack overwrites the
				// animated translationY.
				removeView(top);
				top.setAlpha(1);
				addView(top, 0);
				stack();
			}
		});
	}

	/**
	 * A card at depth d (0 for the top) moves up d × itemMargin. With three children and a margin
	 * of 20, child 0 goes to −40, child 1 to −20, and child 2 stays at 0.
	 */
	private void stack() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setTranslationY(-(count - 1 - i) * itemMargin);
		}
	}
}
