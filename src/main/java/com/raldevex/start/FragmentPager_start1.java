/*
 * First page of the home pager: it inflates a layout holding a Startprogress1 view and keeps a
 * reference to that view. The activity pushes today's and this week's progress and text through
 * setters that forward only while the reference is set, and release() clears it, after which every
 * setter does nothing.
 */
package com.raldevex.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevex.R;

public class FragmentPager_start1 extends Fragment  {

	public Activity_start activity;
	View rootView=null;
	Startprogress1 myprogress;
	int progress=0;
	boolean isShow=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpager_start1, container, false);

		// Each inflation looks the progress view up again, so updates reach the view on screen.
		myprogress=(Startprogress1) rootView.findViewById(R.id.startprogress1);

		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Calls made before onCreateView, or after release(), are dropped rather than queued.
	 */
	public void settodayProgress(float currentProgress,float allProgress){
		if(myprogress!=null){

			myprogress.settodayprogress(currentProgress, allProgress);
		}
	}
	public void setweekProgress(float currentProgress,float allProgress){
		if(myprogress!=null){

			myprogress.setweekprogress(currentProgress, allProgress);
		}
	}

	public void setText(String tv_front,String tv_back,String tv_all){
		if(myprogress!=null){
			myprogress.settext(tv_front, tv_back, tv_all);
		}
	}


	public void release(){
		myprogress=null;
	}

}
