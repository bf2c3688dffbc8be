/*
 * Welcome screen that loads its pictures as memory-saving bitmaps and shows a "register first"
 * toast until the user has logged in. The "isFirst" flag in the private "data" preferences links
 * the two: getData reads it, and onClick writes it. Login stores false and register stores true.
 * Either button then opens Activity_start, finishes this screen and recycles the decoded bitmaps.
 */
package com.raldevex.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.R;
import com.raldevex.start.Activity_start;

import java.io.IOException;
import java.io.InputStream;

/**
 * 欢迎界面
 */
public class Activity_welcome extends Activity implements View.OnClickListener{
	/**
	 * Assigned in onCreate; release reads these views again to free their bitmaps.
	 */
	Button btn_login,btn_register,btn_qq,btn_visitor,btn_weixin;
	ImageView earth,dinglanbowei;
	FrameLayout parent_fl;
	TextView tv_use;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome);
		btn_login=(Button) this.findViewById(R.id.btn_login);
		btn_register=(Button) this.findViewById(R.id.btn_register);
		btn_qq=(Button) this.findViewById(R.id.qq);
		btn_visitor=(Button) this.findViewById(R.id.visitor);
		btn_weixin=(Button) this.findViewById(R.id.weixin);
		earth=(ImageView) this.findViewById(R.id.earth_welcome);
		parent_fl=(FrameLayout) this.findViewById(R.id.fl_parent);
		// Every background decoded through background() is a BitmapDrawable, which release relies
		// on when it casts them back.
		parent_fl.setBackground(background(R.drawable.background_zongchou));
		dinglanbowei=(ImageView) this.findViewById(R.id.dinglanbowei);
		dinglanbowei.setBackground(background(R.drawable.dinglanbowen));
		earth.setBackground(background(R.drawable.earth_welcome));
		btn_qq.setBackground(background(R.drawable.background_qq));
		btn_visitor.setBackground(background(R.drawable.background_visitor));
		btn_weixin.setBackground(background(R.drawable.background_wechat));
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		getData();
	}
	private void getData() {
		SharedPreferences sp=this.getSharedPreferences("data", MODE_PRIVATE);
		// A key that was never written reads as true, so a fresh install shows the toast until
		// login stores false.
		boolean isFirst1=sp.getBoolean("isFirst", true);
		if(isFirst1){
			Toast.makeText(this, "请先进行注册", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		// Editor for the same "data" file that getData reads.
		SharedPreferences.Editor sp=this.getSharedPreferences("data", MODE_PRIVATE).edit();
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.btn_login:
			// Stored synchronously with commit so the flag is on disk before this screen finishes.
			sp.putBoolean("isFirst", false);
			sp.commit();
			intent.setClass(this, Activity_start.class);
			startActivity(intent);
			btn_login.setTextColor(Color.argb(255, 109, 207, 246));
			this.finish();
			// Bitmaps are freed right after leaving, rather than waiting for the activity to be
			// destroyed.
			release();
			break;

		case R.id.btn_register:
			sp=this.getSharedPreferences("data", MODE_PRIVATE).edit();
			// Register sets the flag back to true, so the next welcome screen shows the toast
			// again.
			sp.putBoolean("isFirst", true);
			sp.commit();
			intent.setClass(this, Activity_start.class);
			startActivity(intent);
			btn_register.setTextColor(Color.argb(255, 109, 207, 246));
			this.finish();
			release();
			
			break;
		}
	}
	/**
	 * 用来释放加载的欢迎界面图片，以释放内存
	 */
	private void release() {
		BitmapDrawable bd=(BitmapDrawable) parent_fl.getBackground();
		// Each block unhooks the drawable, recycles its pixels and clears the view's background,
		// so the view no longer draws a recycled bitmap.
		bd.setCallback(null);
		bd.getBitmap().recycle();
		parent_fl.setBackground(null);
		bd=(BitmapDrawable) btn_weixin.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		btn_weixin.setBackground(null);
		bd=(BitmapDrawable) btn_qq.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		btn_qq.setBackground(null);
		bd=(BitmapDrawable) btn_visitor.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		btn_visitor.setBackground(null);
		bd=(BitmapDrawable) earth.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		earth.setBackground(null);
	}
	/**加载背景图片    */
	private BitmapDrawable background(int img) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Two bytes per pixel instead of four: a 1080x1920 image takes about 4 MB rather than 8
        // MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(img);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failed close is only logged; the decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passing Resources lets the drawable take on the screen density.
        return new BitmapDrawable(this.getResources(), bitmap);
    }

}
