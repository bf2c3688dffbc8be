/*
 * Lists the user's food records through Foodadapter over a shared list. Index 0 holds a blank
 * placeholder that the adapter draws as a header row with an add button, followed by five sample
 * entries. A row's button calls changeFood with its index, which starts Activity_choosefood for a
 * result. The back button finishes the activity and frees the decoded background bitmaps, the
 * adapter's context and the progress view.
 */
package com.raldevex.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Activity_food extends Activity {

    ListView listview;
    Foodprogress myprogress;
    ImageView dinglanbowen,tips;
    FrameLayout fl_parent;
    ImageButton btn_back;
    Foodadapter foodadapter;

    /**
     * Handed to Foodadapter, which works on this same list object rather than a copy.
     */
    List<Food> foods=new ArrayList<Food>();
    int progress=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        listview=(ListView)findViewById(R.id.listview);
        dinglanbowen=(ImageView)findViewById(R.id.dinglanbowen);
        dinglanbowen.setBackground(background(R.drawable.dinglanbowen));
        fl_parent=(FrameLayout)findViewById(R.id.fl_parent);
        fl_parent.setBackground(background(R.drawable.background_zongchou));
        tips=(ImageView)findViewById(R.id.tips);
        tips.setBackground(background(R.drawable.tips));
        // Placeholder for the header row: the adapter draws position 0 with its top layout and
        // never reads these fields or the image ID of 0.
        foods.add(new Food(" "," "," ",0));
        foods.add(new Food("黄元帅苹果","100g","2015.01.15 7:20",R.drawable.food1));
        foods.add(new Food("番茄", "50g", "2015.01.15 11:26", R.drawable.food2));  
        foods.add(new Food("北京烤鸭", "250g", "2015.03.16 17:20", R.drawable.food3));
        foods.add(new Food("小白菜", "30g", "2015.03.25 12:30", R.drawable.food4));
        foods.add(new Food("马铃薯", "150g", "2015.04.15 17:10", R.drawable.food5));

        // The adapter keeps this same list, so foodadapter.clear() in the back handler empties it
        // and tells the ListView.
        foodadapter=new Foodadapter(this, R.layout.food_item_middle, foods);
        listview=(ListView)findViewById(R.id.listview);
        listview.setAdapter(foodadapter);


        // Foodprogress is a custom view from the layout; its release() is called on back.
        myprogress=(Foodprogress)findViewById(R.id.foodprogress);

        btn_back=(ImageButton)findViewById(R.id.back);
        btn_back.setBackground(background(R.drawable.back));
        btn_back.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View v) {  
                // finish() only schedules teardown, so the views are still present for the cleanup
                // below.
                finish(); 
                // Drops the adapter's context first; clear() then empties foods and notifies the
                // ListView.
                foodadapter.release();
                foodadapter.clear();
                // Each block recycles a bitmap made by background() and then detaches it, so the
                // view cannot draw it after recycling.
                BitmapDrawable bd=(BitmapDrawable) fl_parent.getBackground();
				bd.setCallback(null);
				
				bd.getBitmap().recycle();
				fl_parent.setBackground(null);
				
				BitmapDrawable bd1=(BitmapDrawable) btn_back.getBackground();
				bd1.setCallback(null);
				bd1.getBitmap().recycle();
				btn_back.setBackground(null);
				
				BitmapDrawable bd2=(BitmapDrawable) dinglanbowen.getBackground();
				bd2.setCallback(null);
				bd2.getBitmap().recycle();
				dinglanbowen.setBackground(null);
				
				myprogress.release();
            }  
        });  

    }
    
    /**
     * Called by Foodadapter with the clicked row index, which is passed on as the "position"
     * extra; request code 0 marks the result that comes back from Activity_choosefood.
     */
    public void changeFood(int position){
    	Intent intent = new Intent();
        // 指定intent要启动的类
        intent.setClass(this, Activity_choosefood.class);
        intent.putExtra("position", position);
		startActivityForResult(intent, 0);
    }
    /**
     * Uses the same RGB_565 decode as Activity_choosefood, so each image takes 2 bytes per pixel.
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
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(getResources(), bitmap);
	}

}
