/*
 * Hosts a Startprogress2 ring and a task button on one page, and forwards text, progress and
 * place-image updates to the ring. Taps on the page, the ring or the button all open
 * Activity_time. The mode and setter methods may be called before the view exists; they do nothing
 * until onCreateView has found the ring.
 */
package com.raldevex.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevex.R;
import com.raldevex.myrunningapp.Activity_time;

/**
 * Second home page: progress toward the running place, or a button to pick one when none is under
 * way. A tap anywhere on the page opens the place timeline.
 */
public class FragmentPager_start2 extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView along with the two views below, and null before then.
	 */
	View rootView = null;
	Startprogress2 myprogress;
	View btn_task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpager_start2, container, false);
		myprogress = (Startprogress2) rootView.findViewById(R.id.startprogress2);
		btn_task = rootView.findViewById(R.id.button1);
		// All three views share one listener that ignores its argument, so it does not matter
		// which one was tapped.
		rootView.setOnClickListener(this);
		myprogress.setOnClickListener(this);
		btn_task.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), Activity_time.class));
	}

	/**
	 * A place is under way: the ring shows its progress.
	 */
	public void changemode0() {
		// myprogress and btn_task are assigned together in onCreateView, so checking one covers
		// both.
		if (myprogress != null) {
			myprogress.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// between modes.
			btn_task.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * No place is under way: the task button shows instead of the ring.
	 */
	public void changemode1() {
		if (myprogress != null) {
			myprogress.setVisibility(View.INVISIBLE);
			btn_task.setVisibility(View.VISIBLE);
		}
	}

	public void setText(String firsttext, String secondtext) {
		if (myprogress != null) {
			myprogress.settext(firsttext, secondtext);
		}
	}

	public void setProgress(float progress, float maxprogress) {
		if (myprogress != null) {
			myprogress.setprogress(progress, maxprogress);
		}
	}

	public void setPlacebitmap(int id) {
		if (myprogress != null) {
			myprogress.setPlacebitmap(id);
		}
	}
}
