/*
 * Shows a screen for picking a bowl size and a calorie level, with the picks shown only by
 * changing visuals. One click listener, the activity itself, dispatches on view ID. A bowl pick
 * swaps the three bowl images so that one shows its normal drawable and the other two their
 * "_opposite" drawable. A calorie pick colours one button's text blue and the others white. Every
 * background is decoded through background(), and the back button finishes the activity and then
 * recycles those bitmaps in release().
 */
package com.raldevex.food;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;

public class Activity_choosefood extends Activity implements View.OnClickListener{
	/**
	 * Buttons whose backgrounds are decoded bitmaps; release() recycles them on back.
	 */
	ImageButton bowl_big,bowl_medium,bowl_small,btn_back;
	/**
	 * The calorie buttons keep their layout backgrounds; only their text colour is changed, so
	 * release() does not touch them.
	 */
	Button cal_high,cal_medium,cal_low,btn_OK;
	ImageView dinglanbowen,food;
	LinearLayout ll_bg1,ll_bg2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_choosefood);
		food=(ImageView)findViewById(R.id.food_image);
		food.setBackground(background(R.drawable.food3));
		ll_bg1=(LinearLayout)findViewById(R.id.ll_bg);
		ll_bg1.setBackground(background(R.drawable.background_food_item));
		ll_bg2=(LinearLayout)findViewById(R.id.ll_bg1);
		ll_bg2.setBackground(background(R.drawable.background_food_item));
		bowl_big=(ImageButton)findViewById(R.id.bigbowl);
		bowl_big.setBackground(background(R.drawable.bowl_big_opposite));
		bowl_medium=(ImageButton)findViewById(R.id.mediumbowl);
		// The medium bowl starts in its normal drawable and the other two in "_opposite", so
		// medium looks selected when the screen opens.
		bowl_medium.setBackground(background(R.drawable.bowl_medium));
		bowl_small=(ImageButton)findViewById(R.id.smallbowl);
		bowl_small.setBackground(background(R.drawable.bowl_small_opposite));
		cal_high=(Button)findViewById(R.id.highcal);
		cal_medium=(Button)findViewById(R.id.mediumcal);
		cal_low=(Button)findViewById(R.id.lowcal);
		btn_OK=(Button)findViewById(R.id.btn_OK);
		btn_OK.setBackground(background(R.drawable.background_food_button));
		btn_back=(ImageButton)findViewById(R.id.back_choosefood);
		btn_back.setBackground(background(R.drawable.back));
		// Every listener is this activity, so onClick tells the views apart by getId().
		bowl_big.setOnClickListener(this);
		bowl_small.setOnClickListener(this);
		bowl_medium.setOnClickListener(this);
		cal_high.setOnClickListener(this);
		cal_low.setOnClickListener(this);
		cal_medium.setOnClickListener(this);
		btn_OK.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_choosefood:
			// finish() only schedules teardown, so the views still exist when release() runs right
			// after it.
			finish();
			release();
			break;
		// Each bowl case sets all three backgrounds, which leaves exactly one bowl looking
		// selected. Each press decodes three fresh bitmaps.
		case R.id.smallbowl:
			bowl_small.setBackground(background(R.drawable.bowl_small));
			bowl_big.setBackground(background(R.drawable.bowl_big_opposite));
			bowl_medium.setBackground(background(R.drawable.bowl_medium_opposite));
			break;
		case R.id.mediumbowl:
			bowl_medium.setBackground(background(R.drawable.bowl_medium));
			bowl_big.setBackground(background(R.drawable.bowl_big_opposite));
			bowl_small.setBackground(background(R.drawable.bowl_small_opposite));
			break;
		case R.id.bigbowl:
			bowl_big.setBackground(background(R.drawable.bowl_big));
			bowl_small.setBackground(background(R.drawable.bowl_small_opposite));
			bowl_medium.setBackground(background(R.drawable.bowl_medium_opposite));
			break;
		case R.id.lowcal:
			// Opaque RGB (0, 182, 255) marks the chosen level; the other two are reset to white so
			// only one stays highlighted.
			cal_low.setTextColor(Color.argb(255, 0, 182, 255));
			cal_medium.setTextColor(Color.WHITE);
			cal_high.setTextColor(Color.WHITE);
			break;
		case R.id.mediumcal:
			cal_medium.setTextColor(Color.argb(255, 0, 182, 255));
			cal_high.setTextColor(Color.WHITE);
			cal_low.setTextColor(Color.WHITE);
			break;
		case R.id.highcal:
			cal_high.setTextColor(Color.argb(255, 0, 182, 255));
			cal_low.setTextColor(Color.WHITE);
			cal_medium.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decodes a drawable resource into a bitmap with RGB_565 (2 bytes per pixel, no alpha) instead
	 * of the 4-byte ARGB_8888 default. A 200×100 image therefore takes 40,000 bytes rather than
	 * 80,000.
	 */
	private BitmapDrawable background(int imgId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getResources().openRawResource(imgId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The bitmap is already decoded at this point, so a close failure is only printed and
			// the drawable is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(getResources(), bitmap);
	}
	
	/**
	 * Each block must hit a view whose background came from background(), or the BitmapDrawable
	 * cast fails. The callback is cleared so the drawable no longer refers to the view, and the
	 * bitmap's pixel memory is freed. The background is then set to null so the view never draws a
	 * recycled bitmap.
	 */
	private void release(){
		BitmapDrawable bd=(BitmapDrawable) food.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		food.setBackground(null);
		
		BitmapDrawable bd1=(BitmapDrawable) btn_back.getBackground();
		bd1.setCallback(null);
		bd1.getBitmap().recycle();
		btn_back.setBackground(null);
		
		BitmapDrawable bd2=(BitmapDrawable) btn_OK.getBackground();
		bd2.setCallback(null);
		bd2.getBitmap().recycle();
		btn_OK.setBackground(null);
		
		BitmapDrawable bd3=(BitmapDrawable) bowl_big.getBackground();
		bd3.setCallback(null);
		bd3.getBitmap().recycle();
		bowl_big.setBackground(null);
		
		BitmapDrawable bd4=(BitmapDrawable)bowl_medium.getBackground();
		bd4.setCallback(null);
		bd4.getBitmap().recycle();
		bowl_medium.setBackground(null);
		
		BitmapDrawable bd5=(BitmapDrawable)bowl_small.getBackground();
		bd5.setCallback(null);
		bd5.getBitmap().recycle();
		bowl_small.setBackground(null);
		
		BitmapDrawable bd6=(BitmapDrawable)ll_bg1.getBackground();
		bd6.setCallback(null);
		bd6.getBitmap().recycle();
		ll_bg1.setBackground(null);
		
		BitmapDrawable bd7=(BitmapDrawable)ll_bg2.getBackground();
		bd7.setCallback(null);
		bd7.getBitmap().recycle();
		ll_bg2.setBackground(null);
	}
}
