/*
 * Turns the list of Food into rows with three layouts: food_item_top for position 0, food_item_end
 * for the last position and the constructor's layout for everything in between. Every getView call
 * inflates a new row and decodes its backgrounds through background(), using the stored context.
 * Each row's button sends its position to Activity_food.changeFood, so the context must be an
 * Activity_food. release() drops that context, so getView and the click handler must not run after
 * it.
 */
package com.raldevex.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Foodadapter extends ArrayAdapter<Food>{
	
	private int resourceId;
	Context context;
	/**
	 * Set to the same list passed to super, so foods.size() follows adds and clears done through
	 * the ArrayAdapter.
	 */
	List<Food> foods=new ArrayList<Food>();
	public Foodadapter(Context context,int resource,List<Food> objects){
		super(context,resource,objects);
		resourceId=resource;
		this.context=context;
		this.foods=objects;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){	
		// Copied into a final local so the anonymous click listener below can capture it.
		final int pos = position;
		Food food=getItem(position);
		//[item 1]=>根据条件，获取到当前正确的Row视图对象
		View view;
		Button btn_choose;
		// With six items, position 0 gets the header, 5 gets the end layout and 1 to 4 get the
		// middle one. With a single item, position 0 matches here first, so it becomes the header.
		if(0 == position )
		{
			view=LayoutInflater.from(getContext()).inflate(R.layout.food_item_top, null);
			// In the header the add button is the click target, so tapping it calls changeFood(0).
			btn_choose = (Button)view.findViewById(R.id.btn_addfood);
			
			
			Button add = (Button)view.findViewById(R.id.btn_addfood);
			add.setBackground(background(R.drawable.food_add));
			ImageView line = (ImageView)view.findViewById(R.id.line);
			line.setBackground(background(R.drawable.food_blueline));
			ImageView point = (ImageView)view.findViewById(R.id.point);
			point.setBackground(background(R.drawable.food_circleline));
		}
		else if(foods.size()-1 == position)
		{//[item 1]=>找到TextView,并以当前item对象中的name,来进行展示
			view=LayoutInflater.from(getContext()).inflate( R.layout.food_item_end, null);
			TextView name=(TextView)view.findViewById(R.id.tv_foodname); 
			TextView weight=(TextView)view.findViewById(R.id.tv_foodweight);
			TextView time=(TextView)view.findViewById(R.id.tv_time);
			//[item 2]=>找到foodImage,并以当前item对象中的foodImage,来进行展示
			ImageView image=(ImageView)view.findViewById(R.id.IV_foodimage);  
			btn_choose = (Button)view.findViewById(R.id.btn_choose);
			
			ImageView point = (ImageView)view.findViewById(R.id.point);
			point.setBackground(background(R.drawable.food_circleline_opposite));
			ImageView line = (ImageView)view.findViewById(R.id.line);
			line.setBackground(background(R.drawable.food_whiteline));
			RelativeLayout rl_foodbg = (RelativeLayout)view.findViewById(R.id.rl_foodbg);
			rl_foodbg.setBackground(background(R.drawable.food_item_bg));
			
			//[item 3]->处理TextView的显示
			name.setText(food.food_name);
			weight.setText(food.food_weight);
			time.setText(food.time);
			
			// Decodes the item's own image; food_imageID must be a real drawable resource, or
			// openRawResource throws.
			image.setBackground(background(food.food_imageID));	
		}
		else
		{
			view=LayoutInflater.from(getContext()).inflate( resourceId, null);
			TextView name=(TextView)view.findViewById(R.id.tv_foodname); 
			TextView weight=(TextView)view.findViewById(R.id.tv_foodweight);
			TextView time=(TextView)view.findViewById(R.id.tv_time);
			//[item 2]=>找到foodImage,并以当前item对象中的foodImage,来进行展示
			ImageView image=(ImageView)view.findViewById(R.id.IV_foodimage);  
			btn_choose = (Button)view.findViewById(R.id.btn_choose);
			
			ImageView point = (ImageView)view.findViewById(R.id.point);
			point.setBackground(background(R.drawable.food_circleline_opposite));
			RelativeLayout rl_foodbg = (RelativeLayout)view.findViewById(R.id.rl_foodbg);
			rl_foodbg.setBackground(background(R.drawable.food_item_bg));
			
			//[item 3]->处理TextView的显示
			name.setText(food.food_name);
			weight.setText(food.food_weight);
			time.setText(food.time);
			
			image.setBackground(background(food.food_imageID));	
		}
			
		
		// The cast succeeds only when the adapter was built with an Activity_food as its context.
		btn_choose.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((Activity_food)context).changeFood(pos);
			}
			
		});
		return view;
		}
	
	/**
	 * Same RGB_565 decode as the activities, but resources are read through the stored context, so
	 * it needs release() not yet called.
	 */
	private BitmapDrawable background(int imgId) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// 获取资源图片
		InputStream is = context.getResources().openRawResource(imgId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * After this, background() and the click cast hit a null context, so call it only once no more
	 * rows will be built or clicked.
	 */
	public void release(){
		context = null;
	}
}
