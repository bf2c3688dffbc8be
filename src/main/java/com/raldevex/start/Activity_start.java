/*
 * Home screen that decodes backgrounds for its views, hosts a two-page ViewPager of progress
 * fragments, and routes taps to the chart, running, rank and food screens. Each time window focus
 * changes it rereads the "data" preferences (energy total, saved running place, distance run,
 * hourly values, today's and this week's sums) and pushes them into the chart and both fragments.
 * A first-run hint is shown in two steps over successive focus gains, then switched off in
 * preferences. Bitmaps are decoded through background() and recycled by hand in showFirstFragment
 * and release().
 */
package com.raldevex.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.R;
import com.raldevex.chart.Activity_chart;
import com.raldevex.chart.Chartview;
import com.raldevex.common.PlaceInformation;
import com.raldevex.food.Activity_food;
import com.raldevex.rank.Activity_rank;
import com.raldevex.running.Activity_running;
import com.raldevex.running.FraqAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.GraphicalView;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id serves all six
 * registered views.
 */
public class Activity_start extends FragmentActivity implements View.OnClickListener {
	FrameLayout fl_parent;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		fl_parent=(FrameLayout)findViewById(R.id.fl_parent);
		// Backgrounds are set from background() rather than the layout, so each is an RGB_565
		// BitmapDrawable, the type that showFirstFragment and release() cast to and recycle.
		fl_parent.setBackground(background(R.drawable.background_zongchou));
		
		dinglanbowei=(ImageView) findViewById(R.id.dinglanbowei);
		dinglanbowei.setBackground(background(R.drawable.dinglanbowen));
		dilanleft=(RelativeLayout) findViewById(R.id.dilanleft);
		dilanleft.setBackground(background(R.drawable.background_dilantiao));
		dilanright=(RelativeLayout) findViewById(R.id.dilanright);
		dilanright.setBackground(background(R.drawable.background_dilantiao));
		nullView=findViewById(R.id.nullview);
		nullView.setBackground(background(R.drawable.background_dilantiao));
		center_btn=(ImageButton) findViewById(R.id.center);
		center_btn.setBackground(background(R.drawable.center));
		share_btn=(ImageButton) findViewById(R.id.share);
		share_btn.setBackground(background(R.drawable.share));
		btn_begin=(ImageButton) findViewById(R.id.btn_GO);
		btn_begin.setBackground(background(R.drawable.background_paobu_bg));
		btn_pao=(Button) findViewById(R.id.btn_paobu);
		btn_pao.setBackground(background(R.drawable.background_paobu));
		// btn_intake and btn_rank keep their layout backgrounds and are left out of release().
		btn_intake=(Button) findViewById(R.id.btn_intask);
		btn_main=(Button) findViewById(R.id.btn_main);
		btn_main.setBackground(background(R.drawable.shouye));
		btn_center=(Button) findViewById(R.id.btn_center);
		btn_center.setBackground(background(R.drawable.zhongxin));
		btn_rank=(Button) findViewById(R.id.btn_rank);
		chartview=(Chartview) findViewById(R.id.chartview);
		chartview.setBackground(background(R.drawable.chart_wave));
		chartview.setOnClickListener(this);
		btn_pao.setOnClickListener(this);
		btn_intake.setOnClickListener(this);
		btn_main.setOnClickListener(this);
		btn_center.setOnClickListener(this);
		btn_rank.setOnClickListener(this);

		hand_go = (ImageView)findViewById(R.id.handGO_start);
		hand = (ImageView)findViewById(R.id.hand_start);
		hand_bg= (ImageView)findViewById(R.id.hand_background_start);

		tv_top = (TextView)findViewById(R.id.tv_top);
		tv_consume=(TextView)findViewById(R.id.tv_consume);

		myViewPager = (ViewPager)this.findViewById(R.id.viewPager);
		startcircle1=(ImageView) findViewById(R.id.startcircle1);
		startcircle1.setBackground(background(R.drawable.change_opposite));
		startcircle2=(ImageView) findViewById(R.id.startcircle2);
		startcircle2.setBackground(background(R.drawable.change));
		
		// Page order matters: index 0 is fragment1 and index 1 is fragment2, which onPageSelected
		// maps to the header text and indicator state.
		fragments.add(fragment1);
		fragments.add(fragment2);
		adapter=new FraqAdapter(this.getSupportFragmentManager(), fragments);
		myViewPager.setAdapter(adapter);
		myViewPager.setCurrentItem(0); 
		// The listener is attached after page 0 is selected, so nothing is notified for the
		// initial page; the indicator images set above already match page 0.
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int arg0) {
				// Any page other than 0, which with two fragments can only be page 1, shows the
				// second header and flips the indicator.
				if(arg0 == 0){
					showFirstFragment(true);
					tv_top.setText("今日任务");
				}else {
					showFirstFragment(false);
					tv_top.setText("纵筹任务");
				} 

			}

		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void showFirstFragment(boolean bool){
		// The current indicator bitmaps are detached and recycled before replacement, so each page
		// change decodes two fresh bitmaps; the casts hold because these two backgrounds are only
		// ever set through background().
		BitmapDrawable bd=(BitmapDrawable) startcircle1.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		startcircle1.setBackground(null);
		BitmapDrawable bd1=(BitmapDrawable) startcircle2.getBackground();
		bd1.setCallback(null);
		bd1.getBitmap().recycle();
		startcircle2.setBackground(null);
		// true, for page 0, gives startcircle1 the change_opposite image and startcircle2 the
		// change image; false swaps the two.
		if(bool){
			startcircle1.setBackground(background(R.drawable.change_opposite));
			startcircle2.setBackground(background(R.drawable.change));
		}
		else{
			startcircle1.setBackground(background(R.drawable.change));
			startcircle2.setBackground(background(R.drawable.change_opposite));
		}
	}


	@Override
	public void onClick(View v) {
		// One Intent is built per tap and only given a target in the cases that start another
		// screen.
		Intent intent =new Intent();
		
		switch (v.getId()) {
		case R.id.chartview:
			intent.setClass(Activity_start.this, Activity_chart.class);
	        startActivity(intent);
			break;
		// The two tab buttons only swap which of them shows its opposite image; no screen is
		// started.
		case R.id.btn_main:
			btn_main.setBackgroundResource(R.drawable.shouye_opposite);
			btn_center.setBackgroundResource(R.drawable.zhongxin);
			break;
		case R.id.btn_center:
			btn_main.setBackgroundResource(R.drawable.shouye);
			btn_center.setBackgroundResource(R.drawable.zhongxin_opposite);
			break;
		case R.id.btn_paobu:
			intent.setClass(Activity_start.this, Activity_running.class);
	        startActivity(intent);
			break;
		case R.id.btn_rank:
			intent.setClass(Activity_start.this, Activity_rank.class);
	        startActivity(intent);
			break;

		case R.id.btn_intask:
			intent.setClass(Activity_start.this, Activity_food.class);
	        startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, gained or lost, so the stored figures are reread each time
		// the activity comes back from a screen it started.
		SharedPreferences pref=getSharedPreferences("data",MODE_PRIVATE);
		boolean isFirst=pref.getBoolean("isFirst", true);
		// Missing keys fall back to 0 energy, no place and 0 for haverun.
		consume=pref.getInt("consume", 0);
		name_place=pref.getString("running_place", null);
		haverun=pref.getFloat("haverun", 0);
		tv_consume.setText(consume+"J");
		
		calendar= Calendar.getInstance(); 
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);//int类型，从零开始
		monthday=calendar.get(Calendar.DAY_OF_MONTH);
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		// Reads hour slots 0 to 23 of today; for month index 2, day 14 and hour 9 the key ends
		// "y2m14md9hday". A missing key reads as 0.
		for(int i=0;i<24;i++){
			values[i]=pref.getFloat(year+"y"+month+"m"+monthday+"md"+i+"h"+"day",0);
		}

		// values holds 25 floats, so slot 24 is never written here and stays 0, and the chart
		// receives a count of 25.
		chartview.setValues(values, values.length, 40f);
		
		// A null or empty place means no target has been chosen, so fragment2 is switched to its
		// other mode and given no place data.
		if(name_place==null||name_place.isEmpty()){
			fragment2.changemode1();
		}
		else{
			fragment2.changemode0();
			// The saved place name must be a key of the PlaceInformation maps and be present in
			// places_list; its distance is truncated to whole km for the label, e.g. 10.7 becomes
			// 10.
			fragment2.setText(placeInformation.chinese_places.get(name_place), "目标任务"+placeInformation.distance_places.get(name_place).intValue()+"km");
			// Progress is haverun against the target distance, both passed as floats.
			fragment2.setProgress(haverun, placeInformation.distance_places.get(name_place).floatValue());
			fragment2.setPlacebitmap(placeInformation.imageId_places.get(placeInformation.places_list.indexOf(name_place)));
		}	
		
		// Today's total is summed again with a fresh Calendar from the same hourly keys the chart
		// loop reads, then shown against a goal of 50.
		todayvalues=0f;
		weekvalues=0f;
		Calendar calendar= Calendar.getInstance(); 
		int year1=calendar.get(Calendar.YEAR);
		int month1=calendar.get(Calendar.MONTH);//int类型，从零开始
		int monthday1=calendar.get(Calendar.DAY_OF_MONTH);
		int hour1=calendar.get(Calendar.HOUR_OF_DAY);
		int monthWeek1=calendar.get(Calendar.WEEK_OF_MONTH);
		for(int i=0;i<24;i++){
			todayvalues+=pref.getFloat(year1+"y"+month1+"m"+monthday1+"md"+i+"h"+"day",0);
		}
		fragment1.settodayProgress(todayvalues, 50);
		// The week total adds days 1 to 7 of the current week-of-month within the current month
		// and is shown against a goal of 100.
		for(int i=0;i<7;i++){
			// Week keys use week-of-month and Calendar.DAY_OF_WEEK, 1 to 7, as the running screen
			// stores them. For example, week 2, day 3 gives "...m2mw3wdweek".
			weekvalues+=pref.getFloat(year1+"y"+month1+"m"+monthWeek1+"mw"+(i+1)+"wd"+"week",0);
		}
		fragment1.setweekProgress(weekvalues, 100);

		// The hint runs in two steps through field i: the first focus gain with isFirst true shows
		// hand_go and sets i to 1; the next gain shows hand and saves isFirst as false, so later
		// runs hide all three views. The i!=0 test comes first, so one call never does both steps.
		if(hasFocus){
			if(isFirst&&i!=0){
				hand.setVisibility(View.VISIBLE);
				hand_go.setVisibility(View.INVISIBLE);
				hand_bg.setVisibility(View.VISIBLE);
				SharedPreferences.Editor editor=getSharedPreferences("data", MODE_PRIVATE).edit();
				editor.putBoolean("isFirst", false);
				// commit() writes at once, so the flag is stored before the next focus change
				// rereads it.
				editor.commit();

			}
			if(isFirst&&i==0){
				hand_go.setVisibility(View.VISIBLE);
				hand.setVisibility(View.INVISIBLE); 
				hand_bg.setVisibility(View.VISIBLE); 
				i++;
			}

			if(isFirst==false){
				hand_go.setVisibility(View.INVISIBLE);
				hand.setVisibility(View.INVISIBLE);
				hand_bg.setVisibility(View.INVISIBLE); 
			}  
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed: a press more than 1500 ms after the last recorded one only
		// shows a toast and records the time, while a second press within 1500 ms finishes the
		// activity. time starts at 0, so the first press always takes the toast branch.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			if ((System.currentTimeMillis() - time) > 1500)
			{
				Toast.makeText(Activity_start.this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
				time = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	public void release(){
		// Frees each decoded background by hand; every view listed here must still hold a
		// BitmapDrawable, which is detached from its view by setCallback(null) and recycled before
		// the view drops it.
		BitmapDrawable bd=(BitmapDrawable) fl_parent.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		fl_parent.setBackground(null);
		BitmapDrawable bd1=(BitmapDrawable) dinglanbowei.getBackground();
		bd1.setCallback(null);
		bd1.getBitmap().recycle();
		dinglanbowei.setBackground(null);
		BitmapDrawable bd2=(BitmapDrawable) chartview.getBackground();
		bd2.setCallback(null);
		bd2.getBitmap().recycle();
		chartview.setBackground(null);
		BitmapDrawable bd3=(BitmapDrawable) btn_center.getBackground();
		bd3.setCallback(null);
		bd3.getBitmap().recycle();
		btn_center.setBackground(null);
		BitmapDrawable bd4=(BitmapDrawable) btn_main.getBackground();
		bd4.setCallback(null);
		bd4.getBitmap().recycle();
		btn_main.setBackground(null);
		BitmapDrawable bd5=(BitmapDrawable) btn_begin.getBackground();
		bd5.setCallback(null);
		bd5.getBitmap().recycle();
		btn_begin.setBackground(null);
		BitmapDrawable bd6=(BitmapDrawable) btn_pao.getBackground();
		bd6.setCallback(null);
		bd6.getBitmap().recycle();
		btn_pao.setBackground(null);
		BitmapDrawable bd7=(BitmapDrawable) center_btn.getBackground();
		bd7.setCallback(null);
		bd7.getBitmap().recycle();
		center_btn.setBackground(null);
		BitmapDrawable bd8=(BitmapDrawable) share_btn.getBackground();
		bd8.setCallback(null);
		bd8.getBitmap().recycle();
		share_btn.setBackground(null);
		BitmapDrawable bd9=(BitmapDrawable) dilanleft.getBackground();
		bd9.setCallback(null);
		bd9.getBitmap().recycle();
		dilanleft.setBackground(null);
		BitmapDrawable bd10=(BitmapDrawable) dilanright.getBackground();
		bd10.setCallback(null);
		bd10.getBitmap().recycle();
		dilanright.setBackground(null);
		BitmapDrawable bd11=(BitmapDrawable) nullView.getBackground();
		bd11.setCallback(null);
		bd11.getBitmap().recycle();
		nullView.setBackground(null);
		BitmapDrawable bd12=(BitmapDrawable) startcircle1.getBackground();
		bd12.setCallback(null);
		bd12.getBitmap().recycle();
		startcircle1.setBackground(null);
		BitmapDrawable bd13=(BitmapDrawable) startcircle2.getBackground();
		bd13.setCallback(null);
		bd13.getBitmap().recycle();
		startcircle2.setBackground(null);
		
		// After recycling, the pager's views are removed and each fragment's onDestroyView is
		// called directly; fragment1.release() clears its progress view, so later progress setters
		// do nothing.
		myViewPager.removeAllViews();
		fragment1.onDestroyView();
		fragment1.release();
		fragment2.onDestroyView();
	}
	
	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel against four for ARGB_8888, with the
	 * purgeable and input-shareable flags set. The stream is closed after decoding, and an
	 * IOException on close is only printed.
	 */
	private BitmapDrawable background(int ImgId) {  
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(ImgId);  
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);  
		try {  
			is.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return new BitmapDrawable(getResources(), bitmap);  
	} 



	private List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Both fragments are created with the activity, so onWindowFocusChanged can call them before
	 * their views exist; fragment1 ignores such calls while its progress view is unset.
	 */
	FragmentPager_start1 fragment1 = new FragmentPager_start1();
	FragmentPager_start2 fragment2 = new FragmentPager_start2();
	TextView tv_top,tv_consume;
	float values[]=new float[25];

	private FraqAdapter adapter;
	Startprogress1 mainprogress;

	ViewPager myViewPager;
	ImageButton btn_begin;
	Button btn_pao,btn_intake,btn_main,btn_center,btn_rank;
	private GraphicalView charView; 
	Chartview chartview;
	int year,month,monthday,hour,maxday=30;
	Calendar calendar;
	float todayvalues=0f,weekvalues=0f;

	ImageView startcircle1,startcircle2,hand_go,hand,hand_bg,dinglanbowei;
	RelativeLayout dilanleft,dilanright;
	ImageButton center_btn,share_btn;
	View nullView;

	PlaceInformation placeInformation=new PlaceInformation();
	/**
	 * i counts first-run hint steps and is only ever 0 or 1; consume holds the last energy total
	 * read from preferences.
	 */
	int i=0,consume=0;
	LinearLayout chart;
	float haverun=0f;
	String name_place=null;

	/**
	 * Time in milliseconds of the last back press that showed the toast.
	 */
	long time=0;
}
