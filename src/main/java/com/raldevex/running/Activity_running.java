/*
 * Runs the treadmill-style running screen: a three-page ViewPager (music, main, video) with dot
 * indicators, a locked seek bar with a moving gif marker, and a horizontal strip showing either
 * one place image or six food images. onCreate finds the views, decodes their backgrounds through
 * background() and starts a Timer whose myTask posts to mHandler so the distance and time picker
 * labels update on the main thread. onWindowFocusChanged reads the "data" preferences and picks
 * place mode (Mode 1) when a running place is saved, or food mode (Mode 0) otherwise; on the first
 * focused call it starts fragment1 and builds the exit popup. Public methods such as setProgress,
 * nextScroll, the finish_* swaps and the volume and video calls let other code drive the shared
 * views, and bitmap swaps recycle the old bitmap before a new one is set. The popup's start button
 * tears down the fragments, opens Activity_start, finishes and then recycles the remaining bitmaps
 * in release().
 */
package com.raldevex.running;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ant.liao.GifView;
import com.raldevex.R;
import com.raldevex.common.PlaceInformation;
import com.raldevex.start.Activity_start;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_running extends FragmentActivity implements OnClickListener{
	private ImageButton back_btn, menu_btn, 
			back_julipao_btn, ok_btn_julipao,
			back_shijianpao_btn, ok_btn_shijianpao;
	private ImageView chicken, hamburger, chips, 
				noodle, icecream, candy,
				image_place,
				runningcircle1, runningcircle2, runningcircle3;
	private Button bigcircle_btn, smallcircle_btn1, smallcircle_btn2, smallcircle_btn3, smallcircle_btn4, smallcircle_btn5;
	private RelativeLayout rl_Mode;
	private LinearLayout ll_julipao, ll_shijianpao;
	private NumberPicker picker_julipao, picker_shijianpao;
	private View backgroundView;
	private HorizontalScrollView scrollView;
    private TextView choose_tx;
    GifView gif1;
    AnimationDrawable animationDrawable;
	private SeekBar progress;
    private ViewPager myViewPager;
    private FraqAdapter adapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean isStart = false, isShow = false;
    private long time = 0;
	
    /**
     * Loaded from preferences on each focus change; haverun uses the same unit as the place
     * distances and is multiplied by 1000 to become seek bar units.
     */
    public int consume;
    public float haverun;
	saveNum saveNum_julipao = new saveNum();
	saveNum saveNum_shijianpao = new saveNum();
	/**
	 * Pager order puts fragment2 at index 0, fragment1 at 1 and fragment3 at 2, so fragment1 is
	 * the middle page shown first.
	 */
	private FragmentPager_main fragment1 = new FragmentPager_main();
	private FragmentPager_music fragment2 = new FragmentPager_music();
	private FragmentPager_video fragment3 = new FragmentPager_video();
	
    /**
     * maxVolume is read once in onCreate; currentVolume is this activity's own copy, which
     * setVolumeup and setVolumedown keep between 0 and maxVolume.
     */
    public int maxVolume = 0;
    private int currentVolume = 0;
    
    private AudioManager mAudioManager;
    
    SensorManager sensorManager;
    
    /**
     * Each registered listener sees every touch the activity dispatches, before the views do.
     */
    public interface MyOntouchListener{
    	public void onTouchEvent(MotionEvent event);
    }
    PlaceInformation placeInformation = new PlaceInformation();
    public String running_place;
    View root;
	PopupWindow popup;
	Timer timer;
	/**
	 * 1 when a running place is saved (place goal), 0 otherwise (food strip); release() uses it to
	 * decide which bitmaps it recycles.
	 */
	int Mode = 0;
	/**
	 * Set on the first focused onWindowFocusChanged so that startup and image decoding do not
	 * repeat when focus returns, for example after the popup closes.
	 */
	boolean hasrun = false;
	FrameLayout fl_video;
	VideoView overVideoView;
    MediaController mediaController;
	ImageView water;
    private ArrayList<MyOntouchListener> touchListeners=new ArrayList<MyOntouchListener>();
    
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper;
     * myTask posts what 1 for the distance panel and what 2 for the time panel from the timer
     * thread, and this copies the picker value into the label there.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TextView mText;
			switch(msg.what)
			{
				case 1:
					// The label is looked up again on each message; a value of 5 is shown as "5km"
					// and the time label shows the minutes the same way.
					mText = (TextView)findViewById(R.id.num_julipao); 
					//set the value of the textview 
					mText.setText(picker_julipao.getValue() + "km");		
					break;
				case 2:
					mText = (TextView)findViewById(R.id.num_shijianpao);
					mText.setText(picker_shijianpao.getValue() + "分钟");			
					break;
				default:
					break;
			}
		}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);							//隐藏标题栏
		// FLAG_FULLSCREEN is the mask here, and the value shares no bits with it, so the effect is
		// to clear the fullscreen bit and leave the status bar visible.
		getWindow().setFlags(									
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);					//显示状态栏
		 getWindow().setFlags(    
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				//屏幕常亮
		
		setContentView(R.layout.activity_running_self);							//设置布局
		
		// Each field is bound to the id one lower (runningcircle1 to runningcircle0, and so on);
		// these are the page dots, and the dot for the current page gets change_opposite, which at
		// start is the middle one for page 1.
		runningcircle1 = (ImageView)findViewById(R.id.runningcircle0);
		runningcircle1.setBackground(background(R.drawable.change));	
		runningcircle2 = (ImageView)findViewById(R.id.runningcircle1);
		runningcircle2.setBackground(background(R.drawable.change_opposite));	
		runningcircle3 = (ImageView)findViewById(R.id.runningcircle2);
		runningcircle3.setBackground(background(R.drawable.change));
		overVideoView = (VideoView)findViewById(R.id.vv_overvideo);
		fl_video = (FrameLayout)findViewById(R.id.fl_video);
	    // Shared by callOvervideo for each video it plays.
	    mediaController = new MediaController(this);
		//获得传感器管理器
	    sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);		//初始化传感器

	    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		//获得当前音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//音乐的
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    
		gif1 = (GifView)findViewById(R.id.gif2);
		// The gif is the runner marker that setProgress slides along the seek bar.
		gif1.setGifImage(R.drawable.pbu_small);
		
		back_btn = (ImageButton)findViewById(R.id.back);						//识别返回按钮
		back_btn.setBackground(background(R.drawable.back));
		
		bigcircle_btn = (Button)findViewById(R.id.bigcircle_btn);				//识别显示按钮
		bigcircle_btn.setBackground(background(R.drawable.dabaipicture));						
		smallcircle_btn1 = (Button)findViewById(R.id.smallcircle_btn1);			//识别全自由跑
		smallcircle_btn1.setBackground(background(R.drawable.quanzipao));						
		smallcircle_btn2 = (Button)findViewById(R.id.smallcircle_btn2);			//识别好友跑
		smallcircle_btn2.setBackground(background(R.drawable.haoyoupao));						
		smallcircle_btn3 = (Button)findViewById(R.id.smallcircle_btn3);			//识别时间跑
		smallcircle_btn3.setBackground(background(R.drawable.shijianpao));						
		smallcircle_btn4 = (Button)findViewById(R.id.smallcircle_btn4);			//识别距离跑
		smallcircle_btn4.setBackground(background(R.drawable.julipao));						
		smallcircle_btn5 = (Button)findViewById(R.id.smallcircle_btn5);			//识别心律跑
		smallcircle_btn5.setBackground(background(R.drawable.xinlvpao));
		
		scrollView = (HorizontalScrollView)findViewById(R.id.scroll_running);	//识别横向拖动条
		
		menu_btn = (ImageButton)findViewById(R.id.menu_btn);					//识别选择按钮
		menu_btn.setBackground(background(R.drawable.centerpicture_opposite));						

		back_julipao_btn = (ImageButton)findViewById(R.id.btn_julipao_back);	//识别距离跑布局的返回按钮
		ok_btn_julipao = (ImageButton)findViewById(R.id.ok_btn_julipao);		//识别距离跑布局的完成按钮

		back_shijianpao_btn = (ImageButton)findViewById(R.id.btn_shijianpao_back);//识别时间跑布局的返回按钮
		ok_btn_shijianpao = (ImageButton)findViewById(R.id.ok_btn_shijianpao);	//识别时间跑布局的完成按钮
		
		rl_Mode = (RelativeLayout)findViewById(R.id.rl_Mode);       			//识别模式选择布局
		ll_julipao = (LinearLayout)findViewById(R.id.ll_julipao);				//识别距离跑布局
		ll_shijianpao = (LinearLayout)findViewById(R.id.ll_shijianpao);			//识别时间跑布局
		picker_julipao = (NumberPicker)findViewById(R.id.picker_julipao);
		// Distance runs range from 1 to 42 km and time runs from 1 to 120 minutes; mHandler shows
		// the picked values.
		picker_julipao.setMinValue(1);
		picker_julipao.setMaxValue(42);
		picker_shijianpao = (NumberPicker)findViewById(R.id.picker_shijianpao);
		picker_shijianpao.setMinValue(1);
		picker_shijianpao.setMaxValue(120);
		
		// Among the small circles only buttons 3 (time) and 4 (distance) get this activity as
		// their click listener.
		ok_btn_julipao.setOnClickListener(this);							//距离跑确定按钮监听
		ok_btn_shijianpao.setOnClickListener(this);							//时间跑确定按钮监听
		menu_btn.setOnClickListener(this);									//选择模式按钮监听
		back_btn.setOnClickListener(this);									//返回按钮的监听
		back_julipao_btn.setOnClickListener(this);							//距离跑返回按钮监听 
		back_shijianpao_btn.setOnClickListener(this);						//时间跑返回按钮监听
		smallcircle_btn3.setOnClickListener(this);
		smallcircle_btn4.setOnClickListener(this);

		backgroundView = findViewById(R.id.vw_background);			//识别灰色蒙板
		myViewPager = (ViewPager)findViewById(R.id.viewPager);				//识别myviewpager
		progress = (SeekBar)findViewById(R.id.seekbar_running);				//识别progress

		// The list order sets the page indices that onPageSelected and setCurrentItem(1) rely on.
		fragments.add(fragment2);
		fragments.add(fragment1);
		fragments.add(fragment3);
		
		adapter = new FraqAdapter(getSupportFragmentManager(), fragments);

		myViewPager.setAdapter(adapter);
		myViewPager.setCurrentItem(1);
		// With three pages and a limit of 2, every page stays created whichever page is shown, so
		// the setters called on fragment2 and fragment3 reach live pages.
		myViewPager.setOffscreenPageLimit(2);
		//设置页卡切换监听
		myViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			//当视图在滚动的时候，不断调用                         
			//arg1：value在0~1之间  
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			//当选中任一视图时,调到一次
			//arg0：0, 1, 2 代表相应的视图   
			@Override
			public void onPageSelected(int arg0) {
				// For each selected page all three dot bitmaps are recycled and decoded again,
				// with change_opposite on the dot at the selected index; selecting page 2 (video)
				// lights runningcircle3. Each dot's background must be a BitmapDrawable from
				// background() or the cast fails. Each block runs in one main-thread pass, so no
				// view draws a recycled bitmap in between.
				if(arg0==0){

					BitmapDrawable bd = (BitmapDrawable)runningcircle1.getBackground();
					bd.setCallback(null);
					bd.getBitmap().recycle();
					runningcircle1.setBackground(null);
					BitmapDrawable bd1 = (BitmapDrawable)runningcircle2.getBackground();
					bd1.setCallback(null);
					bd1.getBitmap().recycle();
					runningcircle2.setBackground(null);
					BitmapDrawable bd2 = (BitmapDrawable)runningcircle3.getBackground();
					bd2.setCallback(null);
					bd2.getBitmap().recycle();
					runningcircle3.setBackground(null);
					
					runningcircle1.setBackground(background(R.drawable.change_opposite));
					runningcircle2.setBackground(background(R.drawable.change));
					runningcircle3.setBackground(background(R.drawable.change));
				}
				else if(arg0 == 1){
					BitmapDrawable bd = (BitmapDrawable)runningcircle1.getBackground();
					bd.setCallback(null);
					bd.getBitmap().recycle();
					runningcircle1.setBackground(null);
					BitmapDrawable bd1 = (BitmapDrawable)runningcircle2.getBackground();
					bd1.setCallback(null);
					bd1.getBitmap().recycle();
					runningcircle2.setBackground(null);
					BitmapDrawable bd2 = (BitmapDrawable)runningcircle3.getBackground();
					bd2.setCallback(null);
					bd2.getBitmap().recycle();
					runningcircle3.setBackground(null);
					
					runningcircle2.setBackground(background(R.drawable.change_opposite));
					runningcircle1.setBackground(background(R.drawable.change));
					runningcircle3.setBackground(background(R.drawable.change));
				}
				else if(arg0 == 2){
					BitmapDrawable bd = (BitmapDrawable)runningcircle1.getBackground();
					bd.setCallback(null);
					bd.getBitmap().recycle();
					runningcircle1.setBackground(null);
					BitmapDrawable bd1 = (BitmapDrawable)runningcircle2.getBackground();
					bd1.setCallback(null);
					bd1.getBitmap().recycle();
					runningcircle2.setBackground(null);
					BitmapDrawable bd2 = (BitmapDrawable)runningcircle3.getBackground();
					bd2.setCallback(null);
					bd2.getBitmap().recycle();
					runningcircle3.setBackground(null);
					
					runningcircle3.setBackground(background(R.drawable.change_opposite));
					runningcircle1.setBackground(background(R.drawable.change));
					runningcircle2.setBackground(background(R.drawable.change));
				}
			}

			//当滚动状态改变时调用 
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Fires every 500 ms after a 1 ms delay on a background thread until onDestroy; myTask only
		// posts while a picker panel is visible, so the labels track the pickers at about two
		// updates per second.
		timer = new Timer();
		timer.scheduleAtFixedRate(new myTask(), 1, 500);
		// Disabled so the user cannot drag it; only code moves it.
		progress.setEnabled(false);
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// This runs on every focus change, not only once, so the saved place and progress are read
		// again each time and the main page's text and progress are set again in place mode.
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		running_place = sharedata.getString("running_place", null);
		haverun = sharedata.getFloat("haverun", 0);
		consume = sharedata.getInt("consume", 0);
		fragment1.setOldCal(consume);
		if(running_place != null && !running_place.equals(""))
		{ 
			// A place of 5 km with haverun 1.2 gives max 5000 and progress 1200; intValue drops
			// any fraction, so 5.5 km gives max 5000 while fragment1 gets 5.5.
			progress.setMax(placeInformation.distance_places.get(running_place).intValue()*1000);
			progress.setProgress((int)(haverun*1000));
			
			fragment1.setProgress(haverun, placeInformation.distance_places.get(running_place).floatValue());
			fragment1.setText(("消耗了  " + 0 + "J"), "目标任务"+ placeInformation.distance_places.get(running_place).intValue() +"km");
			fragment1.setMode(1);
			Mode = 1;
			// The place view is looked up on every call, but its image is only decoded on the
			// first.
			image_place = (ImageView)findViewById(R.id.image_place);
			// The image is chosen by the place's index in places_list, so both lists must keep the
			// same order. It is decoded on the first call only.
			if(!hasrun)
				image_place.setBackground(background(placeInformation.imageId_places_running.get(placeInformation.places_list.indexOf(running_place))));
			
			// In place mode the food views are looked up but get no backgrounds here.
			candy = (ImageView)findViewById(R.id.candy);
			icecream = (ImageView)findViewById(R.id.icecream);
			noodle = (ImageView)findViewById(R.id.noodle);
			chips = (ImageView)findViewById(R.id.chips);
			hamburger = (ImageView)findViewById(R.id.hamburger);
			chicken = (ImageView)findViewById(R.id.chicken);

		}
		else if(!hasrun){
			// The food images are decoded on the first call only, so later focus changes keep
			// the finished ones.
			candy = (ImageView)findViewById(R.id.candy);
			candy.setBackground(background(R.drawable.candy));
			icecream = (ImageView)findViewById(R.id.icecream);
			icecream.setBackground(background(R.drawable.icecream));
			noodle = (ImageView)findViewById(R.id.noodle);
			noodle.setBackground(background(R.drawable.noodle));
			chips = (ImageView)findViewById(R.id.chips);
			chips.setBackground(background(R.drawable.chips));
			hamburger = (ImageView)findViewById(R.id.hamburger);
			hamburger.setBackground(background(R.drawable.hamburger));
			chicken = (ImageView)findViewById(R.id.chicken);
			chicken.setBackground(background(R.drawable.chicken));
			Mode = 0;
			// Food mode uses a fixed scale of 700, which setProgress then fills directly.
			progress.setMax(700);
			fragment1.setProgress(0, 700);

		}
		// popup stays null until this block runs, and both the back button and the back key show
		// it.
		if(hasFocus && hasrun == false){
			hasrun = true;
			fragment1.TCPstart();
			fragment1.startRun();
			LayoutInflater layoutInflater 
            = LayoutInflater.from(this);
			root = layoutInflater.inflate(R.layout.running_outdialog2, null);
			// The inflated layout has not been measured yet, so these sizes are 0; the next two
			// calls give the popup its real wrap-content size.
			popup = new PopupWindow(root, root.findViewById(R.id.ll_parent).getWidth(), root.findViewById(R.id.ll_parent).getHeight());
			
			// Size the popup to its content
			 popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			 popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			 
			 
			// Both popup buttons are handled by this activity's onClick.
			View btn = root.findViewById(R.id.btn_dialogstart);
			btn.setOnClickListener(this);
			btn = root.findViewById(R.id.btn_dialogback);
			btn.setOnClickListener(this);

		}
		
		// Each focus change pushes the current volume to all three pages.
		fragment1.setMusicText(currentVolume); 
		fragment2.setMusicText(currentVolume); 
		fragment3.setMusicText(currentVolume); 
		
	}
	
	@Override
	public void onClick(View v) {
		// One handler serves the screen's buttons and the popup's buttons, chosen by view id.
		switch(v.getId())
		{						
		case R.id.back:
			// The back button never leaves directly; it shows the confirm popup centred over the
			// myprogress view.
			popup.showAtLocation((View)findViewById(R.id.myprogress), Gravity.CENTER, 0, 0); 
			break;
		case R.id.smallcircle_btn4:
			// Showing the distance panel makes myTask start posting label updates for it.
			rl_Mode.setVisibility(View.INVISIBLE);
	        ll_julipao.setVisibility(View.VISIBLE);
			back_btn.setVisibility(View.INVISIBLE);//返回按钮隐藏
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮隐藏
			break;
		case R.id.smallcircle_btn3:
			rl_Mode.setVisibility(View.INVISIBLE);
	        ll_shijianpao.setVisibility(View.VISIBLE);
			back_btn.setVisibility(View.INVISIBLE);//返回按钮隐藏
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮隐藏

			break;
		case R.id.menu_btn:
	        showView(false);
			break;
		// The back and confirm buttons of both panels only hide the panel and mask and bring back
		// the back button; the picked value stays in the picker and its label.
		case R.id.btn_julipao_back:
			backgroundView.setVisibility(View.INVISIBLE);//灰色蒙板隐藏
	        ll_julipao.setVisibility(View.INVISIBLE);//距离跑模块不显示
			back_btn.setVisibility(View.VISIBLE);//返回按钮可显示
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮不可显示
			break;
		case R.id.ok_btn_julipao:
			backgroundView.setVisibility(View.INVISIBLE);//灰色蒙板隐藏
	        ll_julipao.setVisibility(View.INVISIBLE);//距离跑模块不显示
			back_btn.setVisibility(View.VISIBLE);//返回按钮可显示
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮不可显示
			break;
		case R.id.btn_shijianpao_back:
			backgroundView.setVisibility(View.INVISIBLE);//灰色蒙板隐藏
	        ll_shijianpao.setVisibility(View.INVISIBLE);//时间跑模块不显示
			back_btn.setVisibility(View.VISIBLE);//返回按钮可显示
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮不可显示
			break;
		case R.id.ok_btn_shijianpao:
			backgroundView.setVisibility(View.INVISIBLE);//灰色蒙板隐藏
	        ll_shijianpao.setVisibility(View.INVISIBLE);//时间跑模块不显示
			back_btn.setVisibility(View.VISIBLE);//返回按钮可显示
			menu_btn.setVisibility(View.INVISIBLE);//选择模式按钮不可显示
			break;
			
		// The popup is dismissed before the activity finishes so its window does not outlive it.
		// Then the fragments are released and their views destroyed, Activity_start is opened, and
		// finish() is called; finish only schedules destruction, so release() after it still finds
		// the views.
		case R.id.btn_dialogstart:
			
    		popup.dismiss();
    		
        	fragment2.release();
	        fragment3.release();
	        fragment1.stop();
    		fragment1.release();
			myViewPager.removeAllViews();
			fragment1.onDestroyView();
			fragment2.onDestroyView();
			fragment3.onDestroyView();
    		Intent intent = new Intent();
    		intent.setClass(this, Activity_start.class);
    		this.startActivity(intent);
    		this.finish();
    		release();
			break;
			
		case R.id.btn_dialogback:
    		popup.dismiss();
			break;
		}
	}
	
	/**点击回退键的返回事件处理*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key is consumed and shows the same confirm popup as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			popup.showAtLocation((View)findViewById(R.id.myprogress), Gravity.CENTER, 0, 0); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// Listeners' results are not consulted, so they can watch events but not consume them;
		// normal dispatch always follows.
		for (MyOntouchListener listener : touchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void registerListener(MyOntouchListener listener){
		// A listener added twice receives each event twice.
		touchListeners.add(listener);
	}
	
	public void unRegisterListener(MyOntouchListener listener){
		// Removes one matching entry; removing an unregistered listener leaves the list unchanged.
		touchListeners.remove(listener);
	}
	
    /**
     * true shows the mode panel, grey mask and menu button; false hides all three, which is how
     * menu_btn uses it.
     */
    public void showView(boolean show) 
    {
        if (show) 
        {
        	rl_Mode.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        	menu_btn.setVisibility(View.VISIBLE);
        }
        else {
        	rl_Mode.setVisibility(View.INVISIBLE);
            backgroundView.setVisibility(View.INVISIBLE);
        	menu_btn.setVisibility(View.INVISIBLE);
		}
    }
    public void setProgress(float progress1)
    {
    	// In place mode progress1 is added to the run already saved: haverun 1.2 and progress1 300
    	// give 1500. In food mode progress1 is used as is, against the max of 700.
    	if(Mode == 1)
    		progress.setProgress((int)(haverun*1000+progress1));
    	else 
    		progress.setProgress((int)progress1);
		// Centres the gif on the progress point: a 1000 px bar at 1500 of 5000 puts its centre at
		// 300 px. This relies on onWindowFocusChanged having set a non-zero max.
		gif1.setTranslationX(progress.getWidth()*((float)progress.getProgress()/progress.getMax())-gif1.getWidth()/2);
		// Scrolls the strip to the marker only on the first call; after that isfix keeps the
		// user's scroll position.
		if(isfix == false)
		{	
			scrollView.scrollTo((int)gif1.getX(), 0);
			isfix = true;
		}
    }
    /**
     * Latch for the one-time scroll in setProgress.
     */
    boolean isfix =false;
	public String getRunning_place() {
		return running_place;
	}
	/*=====
	 * 移动到下一个食物的位置
	 */
	public void nextScroll(int index)
	{
		// Indices 0 to 5 map to candy, ice cream, noodle, chips, hamburger and chicken in that
		// order; any other index does nothing.
		switch(index)
		{
			case 0: 
				scrollView.scrollTo((int)candy.getX(), 0);
				break;
			case 1: 
				scrollView.scrollTo((int)icecream.getX(), 0);
				break;
			case 2: 
				scrollView.scrollTo((int)noodle.getX(), 0);
				break;
			case 3: 
				scrollView.scrollTo((int)chips.getX(), 0);
				break;
			case 4: 
				scrollView.scrollTo((int)hamburger.getX(), 0);
				break;
			case 5: 
				scrollView.scrollTo((int)chicken.getX(), 0);
				break;
		}
	}

	public void finish_candy()
	{
		// Swaps in the finished image: the old drawable is detached and its bitmap recycled before
		// a new one is decoded. candy's background must be a BitmapDrawable, which only food mode
		// sets.
		BitmapDrawable bd = (BitmapDrawable)candy.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		candy.setBackground(background(R.drawable.candy_finish));
	}
	
	public void finish_icecream()
	{
		// Same swap as finish_candy, for the ice cream.
		BitmapDrawable bd = (BitmapDrawable)icecream.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		icecream.setBackground(background(R.drawable.icecream_finish));
	}
	
	public void finish_noodle()
	{
		BitmapDrawable bd = (BitmapDrawable)noodle.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		noodle.setBackground(background(R.drawable.noodle_finish));
	}
	
	public void finish_chips()
	{
		BitmapDrawable bd = (BitmapDrawable)chips.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		chips.setBackground(background(R.drawable.chips_finish));
	}
	
	public void finish_hamburger()
	{
		BitmapDrawable bd = (BitmapDrawable)hamburger.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		// Same swap for the hamburger; each finished image comes from background() again, so
		// release() can still recycle it.
		hamburger.setBackground(background(R.drawable.hamburger_finish));
	}
	
	public void finish_chicken()
	{
		BitmapDrawable bd = (BitmapDrawable)chicken.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		chicken.setBackground(background(R.drawable.chicken_finish));
	}
	
	public void callSpeedup()
	{
		// The speed and gradient calls forward to the main page, and the versions ending in 1
		// forward to that page's methods ending in 1.
		fragment1.callSpeedupbutton();
	}
	
	public void callSpeeddown()
	{
		fragment1.callSpeeddownbutton();
	}

	public void callGradienup()
	{
		fragment1.callGradientupbutton();
	}
	
	public void callGradiendown()
	{
		fragment1.callGradientdownbutton();
	}
	
	public void callSpeedup1()
	{
		fragment1.callSpeedupbutton1();
	}
	
	public void callSpeeddown1()
	{
		fragment1.callSpeeddownbutton1();
	}

	public void callGradienup1()
	{
		fragment1.callGradientupbutton1();
	}
	
	public void callGradiendown1()
	{
		fragment1.callGradientdownbutton1();
	}
	
	public void setSpeedtext(float BLEspeed)
	{
		// Speed and gradient readings go only to the music and video pages.
		fragment2.setSpeedtext(BLEspeed);
		fragment3.setSpeedtext(BLEspeed);
	}
	
	public void setGradienttext(int BLEgradient)
	{
		fragment2.setGradienttext(BLEgradient);
		fragment3.setGradienttext(BLEgradient);
	}
	
	public void setVolumeup()
	{
		// At the maximum a toast is shown and nothing changes; with maxVolume 15 and currentVolume
		// 14 one call sets 15, and the next only toasts. Flags 0 changes the music stream without
		// showing the system volume UI.
		if(currentVolume == maxVolume) 
        {
            Toast.makeText(this, "已为最大音量", Toast.LENGTH_SHORT).show();
        } else
        {
            currentVolume++;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,0);
    		fragment1.setMusicText(currentVolume); 
    		fragment2.setMusicText(currentVolume); 
    		fragment3.setMusicText(currentVolume); 
        }		
	}
	
	public void setVolumedown()
	{
		// Mirror of setVolumeup: at 0 it only toasts, otherwise it steps down by one and updates
		// all three pages.
		if(currentVolume == 0) 
        {
            Toast.makeText(this, "已为最小音量", Toast.LENGTH_SHORT).show();
        } else
        { 
            currentVolume--;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,0);
    		fragment1.setMusicText(currentVolume); 
    		fragment2.setMusicText(currentVolume);
    		fragment3.setMusicText(currentVolume);
        }
	}
	
	public void callOvervideo(MediaInformation path)
	{
		// Shows the overlay frame and plays the file at path.path with the shared media
		// controller.
		fl_video.setVisibility(View.VISIBLE);
		overVideoView.setVisibility(View.VISIBLE);
		overVideoView.setVideoPath(path.path);
		overVideoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(overVideoView);
		overVideoView.requestFocus();
		overVideoView.start();
	}
	
	public void callclosevideo()
	{
		// Playback is stopped only if it is running; the video and its frame are hidden either
		// way.
		if(overVideoView.isPlaying()){
			overVideoView.stopPlayback();
		}
		overVideoView.setVisibility(View.INVISIBLE);
		fl_video.setVisibility(View.INVISIBLE);
	}


    //设置背景图片的方法
    private BitmapDrawable background(int id)
    {
    	// Each call decodes a new bitmap, which the caller owns and recycles when it swaps the
    	// image. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	options.inPurgeable = true;
    	options.inInputShareable = true;
    	InputStream is = this.getResources().openRawResource(id);
    	Bitmap bitmap = BitmapFactory.decodeStream(is,null,options);
    	try {
			// The stream is closed after decoding; a close failure is only printed and the decoded
			// bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return new BitmapDrawable(getResources(),bitmap); 
    }
	
	class ProgressRunable implements Runnable
	{
		@Override
		public void run() {
			// Raises the progress by 1 every 100 ms until it reaches 100, about 10 seconds from 0.
			while(progress.getProgress() < 100)
			{
				progress.setProgress(progress.getProgress()+1);
				try {
					Thread.sleep(100);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so myTask no longer posts to mHandler after the activity is
		// destroyed.
		timer.cancel();
	}

	private class myTask extends TimerTask{  
        @Override  
        public void run() {  
            // Runs on the Timer thread, so it only reads panel visibility and hands the view
            // update to mHandler.
            Message message=new Message(); 
            if(ll_julipao.getVisibility() == View.VISIBLE){
                message.what = 1;
                mHandler.sendMessage(message);  
            }
            if(ll_shijianpao.getVisibility() == View.VISIBLE){
                message.what = 2;
                mHandler.sendMessage(message);  
            }
   
        }   
    }
	public void release()
	{
		// Recycles the back button bitmap and then, by Mode, either the place image (1) or the six
		// food images (0). Each must still hold a BitmapDrawable, which the finish_* swaps keep
		// true.
		gif1 = null;

		BitmapDrawable bd = (BitmapDrawable)back_btn.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		back_btn.setBackground(null);
		
		if(Mode == 1)
		{
			bd = (BitmapDrawable)image_place.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			image_place.setBackground(null);
		}
		if(Mode == 0)
		{
			bd = (BitmapDrawable)icecream.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			icecream.setBackground(null);
			bd = (BitmapDrawable)candy.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			candy.setBackground(null);
			bd = (BitmapDrawable)noodle.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			noodle.setBackground(null);

			bd = (BitmapDrawable)chips.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			chips.setBackground(null);

			bd = (BitmapDrawable)hamburger.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			hamburger.setBackground(null);

			bd = (BitmapDrawable)chicken.getBackground();
			bd.setCallback(null);
			bd.getBitmap().recycle();
			chicken.setBackground(null);
		}
	}
}
