/*
 * Shows one place's task screen and lets the user start, continue, restart or give up running
 * there. onCreate fills text from the launching intent's extras and gives views backgrounds
 * decoded by background(); onWindowFocusChanged then picks the buttons and progress from the
 * button_tv extra and the running_place and haverun entries of the private "data" preferences.
 * Each button handler writes any preference change, finishes, calls release() to recycle the
 * decoded bitmaps and clear the placeInformation collections, then sets the exit animation.
 */
package com.raldevex.myrunningapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldevex.R;
import com.raldevex.common.PlaceInformation;

import java.io.IOException;
import java.io.InputStream;

public class Activity_task extends Activity implements View.OnClickListener{
	
	ImageButton btn_back,btn_share;
	TextView tv_place,tv_distance,tv_progress;
	ImageView iv_place,iv_yuanjiao,dinglanbowen,hand_bg,earth;
	ImageView hand;
	Button btn_start,btn_restart,btn_giveup,btn_continue;
	LinearLayout ll_finish;
	/**
	 * place_name comes from the placename_pinyin extra; it is what gets stored as running_place
	 * and searched for in it.
	 */
	String place_name,place_status;
	FrameLayout fl_parent;
	/**
	 * Its distance_places is looked up by the stored running_place to scale the progress bar.
	 */
	PlaceInformation placeInformation=new PlaceInformation();
	ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		
		//获取地点名字
		place_name=getIntent().getExtras().getString("placename_pinyin");
		place_status=getIntent().getExtras().getString("status");
		
		tv_place=(TextView)findViewById(R.id.tv_place);
		tv_place.setText(getIntent().getExtras().getString("placename"));
		
		tv_distance=(TextView)findViewById(R.id.tv_distance);
		tv_distance.setText(getIntent().getExtras().getString("distance"));
		
		iv_place=(ImageView)findViewById(R.id.iv_place);
		// placeimage is a resource id; the bitmap decoded from it is later recycled by release().
		iv_place.setBackground(background(getIntent().getExtras().getInt("placeimage")));
		
		btn_start=(Button)findViewById(R.id.btn_start);
		btn_start.setBackground(background(R.drawable.background_task_button));
		
		btn_restart=(Button)findViewById(R.id.btn_restart);
		btn_restart.setBackground(background(R.drawable.background_task_button));
		
		btn_giveup=(Button)findViewById(R.id.btn_giveup);
		btn_giveup.setBackground(background(R.drawable.background_task_button));
		
		btn_continue=(Button)findViewById(R.id.btn_continue);
		btn_continue.setBackground(background(R.drawable.background_task_button));
		
		fl_parent=(FrameLayout)findViewById(R.id.fl_parent);
		fl_parent.setBackground(background(R.drawable.background_zongchou));
		
		ll_finish=(LinearLayout)findViewById(R.id.ll_finish);
		ll_finish.setBackground(background(R.drawable.background_finish));
		
		iv_yuanjiao=(ImageView)findViewById(R.id.yuanjiao);
		iv_yuanjiao.setBackground(background(R.drawable.background_finish_yuanjiao));
		
		dinglanbowen=(ImageView)findViewById(R.id.dinglanbowen);
		dinglanbowen.setBackground(background(R.drawable.dinglanbowen));
		
		earth=(ImageView)findViewById(R.id.earth);
		earth.setBackground(background(R.drawable.earth_welcome));
		
		hand=(ImageView)findViewById(R.id.hand_task);
		hand_bg=(ImageView)findViewById(R.id.hand_background_task);
		
		progress =(ProgressBar)findViewById(R.id.progress_red);
		tv_progress=(TextView)findViewById(R.id.tv_progressnumber_red);
		
		btn_back=(ImageButton)findViewById(R.id.back);
		btn_back.setBackground(background(R.drawable.back));
		
		btn_share=(ImageButton)findViewById(R.id.share);
		btn_share.setBackground(background(R.drawable.share));
		
		btn_start.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		btn_restart.setOnClickListener(this);
		btn_giveup.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getInt returns 0 when the extra is missing, which takes the non-1 branch below.
		int status = getIntent().getExtras().getInt("button_tv");
		
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		// isFirst defaults to true, so the hand shows until something stores false.
		boolean isFirst = pref.getBoolean("isFirst", true);
		String running_place=pref.getString("running_place", null);
		float haverun=pref.getFloat("haverun", 0);
		
		
		//手显示
		if(isFirst){
			hand.setVisibility(View.VISIBLE);
			hand_bg.setVisibility(View.VISIBLE);
		}else{
			hand.setVisibility(View.INVISIBLE);
			hand_bg.setVisibility(View.INVISIBLE);
		}
		
		if(hasFocus){
			// Status 1 always ends with a button set shown; any other status changes the buttons
			// only when this place is in progress, otherwise the layout's own visibility stays.
			if(status==1){
				if(running_place!=null){
					// Substring match, not equality: a stored running_place that contains
					// place_name counts as this place.
					if(running_place.indexOf(place_name)!=-1){//正在进行的就是此地点
						
						
						//显示开始中按钮
						btn_start.setVisibility(View.INVISIBLE);
						btn_continue.setVisibility(View.VISIBLE);
						btn_giveup.setVisibility(View.VISIBLE);
						
						// Values are scaled by 1000 because ProgressBar takes ints; distance 5.0
						// and haverun 3.25 give 3250 of 5000 and the label (int)(3.25/5.0*100) =
						// "65%".
						progress.setMax((int)(placeInformation.distance_places.get(running_place)*1000));
						progress.setProgress((int)(haverun*1000));
						
						tv_progress.setText(String.valueOf((int)(haverun/placeInformation.distance_places.get(running_place)*100))+"%");
					}else{
						btn_start.setVisibility(View.INVISIBLE);
						btn_restart.setVisibility(View.VISIBLE);
						
						
						progress.setMax(1);
						progress.setProgress(1);
						tv_progress.setText("100%");
					}
				}else{
					// Nothing is in progress, so restart is offered with a full bar, as in the
					// other-place branch above.
					btn_start.setVisibility(View.INVISIBLE);
					btn_restart.setVisibility(View.VISIBLE);
					
					
					progress.setMax(1);
					progress.setProgress(1);
					tv_progress.setText("100%");
				}
				
				
			}else if(running_place!=null&&running_place.indexOf(place_name)!=-1){
				//显示进行中按钮
				btn_start.setVisibility(View.INVISIBLE);
				btn_continue.setVisibility(View.VISIBLE);
				btn_giveup.setVisibility(View.VISIBLE);
				
				
				progress.setMax((int)(placeInformation.distance_places.get(running_place)*1000));
				progress.setProgress((int)(haverun*1000));
				tv_progress.setText(String.valueOf((int)(haverun/placeInformation.distance_places.get(running_place)*100))+"%");
			}
		
		}
		
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {
		// Changes are collected on one editor and written with commit(), which writes
		// synchronously before the activity finishes.
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		switch (v.getId()) {
		case R.id.back:
			// finish() returns before the activity is destroyed, so release() can still reach the
			// views; overridePendingTransition follows finish() to replace the closing animation.
			finish();
			release();
			this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.btn_start:
			
			// Records this place as the one in progress and resets the distance run to 0.
			editor.putString("running_place", place_name);
			editor.putFloat("haverun",0);
			
			

			editor.commit();
			finish();
			release();
			this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.btn_restart:
			editor.putString("running_place", place_name);
			editor.putFloat("haverun",0);
			
			editor.commit();
			finish();
			release();
			this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.btn_continue:
				finish();
				release();
				this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.btn_giveup:

			// A null value for putString removes the key, so later reads of running_place get the
			// null default.
			editor.putString("running_place",null);
			editor.putFloat("haverun",0);

			editor.commit();
			
			finish();
			release();
			this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		}
	}	

	
	/**
	 * Decodes a raw resource as an RGB_565 bitmap, two bytes per pixel and no alpha, wrapped with
	 * this activity's resources so their density applies.
	 */
	private BitmapDrawable background(int img){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获得图片的数据流
		InputStream inputStream = getResources().openRawResource(img);
		//解码数据
		Bitmap bitmap=BitmapFactory.decodeStream(inputStream,null, opt);
		//并且要记得关闭数据流
		try {
			// A failed close is only logged; the decoded bitmap is still returned.
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		return new BitmapDrawable(getResources(), bitmap);
	}
	
	/**
	 * Expects each view below to still hold a BitmapDrawable from background(); for each, the
	 * callback is dropped, recycle() frees the pixels, and the background is cleared so the view
	 * never draws a recycled bitmap. Afterwards those backgrounds are null.
	 */
	public void release(){
		//释放图片资源
  		BitmapDrawable bd=(BitmapDrawable)fl_parent.getBackground();
  		bd.setCallback(null);
  		bd.getBitmap().recycle();
  		fl_parent.setBackground(null);
  		BitmapDrawable bd1=(BitmapDrawable)dinglanbowen.getBackground();
  		bd1.setCallback(null);
  		bd1.getBitmap().recycle();
  		dinglanbowen.setBackground(null);
  		BitmapDrawable bd2=(BitmapDrawable)ll_finish.getBackground();
  		bd2.setCallback(null);
  		bd2.getBitmap().recycle();
  		ll_finish.setBackground(null);
  		BitmapDrawable bd3=(BitmapDrawable)iv_yuanjiao.getBackground();
  		bd3.setCallback(null);
  		bd3.getBitmap().recycle();
  		iv_yuanjiao.setBackground(null);
  		BitmapDrawable bd4=(BitmapDrawable)btn_back.getBackground();
  		bd4.setCallback(null);
  		bd4.getBitmap().recycle();
  		btn_back.setBackground(null);
  		BitmapDrawable bd5=(BitmapDrawable)btn_share.getBackground();
  		bd5.setCallback(null);
  		bd5.getBitmap().recycle();
  		btn_share.setBackground(null);
  		BitmapDrawable bd6=(BitmapDrawable)iv_place.getBackground();
  		bd6.setCallback(null);
  		bd6.getBitmap().recycle();
  		iv_place.setBackground(null);
  		BitmapDrawable bd7=(BitmapDrawable)btn_start.getBackground();
  		bd7.setCallback(null);
  		bd7.getBitmap().recycle();
  		btn_start.setBackground(null);
  		BitmapDrawable bd8=(BitmapDrawable)btn_restart.getBackground();
  		bd8.setCallback(null);
  		bd8.getBitmap().recycle();
  		btn_restart.setBackground(null);
  		BitmapDrawable bd9=(BitmapDrawable)btn_continue.getBackground();
  		bd9.setCallback(null);
  		bd9.getBitmap().recycle();
  		btn_continue.setBackground(null);
  		BitmapDrawable bd10=(BitmapDrawable)btn_giveup.getBackground();
  		bd10.setCallback(null);
  		bd10.getBitmap().recycle();
  		btn_giveup.setBackground(null);
  		
  		// Empties the place lookups, including distance_places read by onWindowFocusChanged, so
  		// lookups after this call find nothing.
  		placeInformation.chinese_places.clear();
  		placeInformation.distance_places.clear();
  		placeInformation.imageId_places.clear();
  		placeInformation.imageId_places_finish.clear();
  		placeInformation.imageId_places_running.clear();
  		placeInformation.places_list.clear();
  		placeInformation.places_status.clear();
	}

}
