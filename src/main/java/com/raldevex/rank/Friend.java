/*
 * Shows a friends leaderboard. Init finds the podium views for the top three and gives each a
 * decoded avatar and crown bitmap. It then fills items with seven fixed entries ranked 4 to 10 and
 * hands them to a Rankadapter, which renders rank_item rows in the list. The podium name and
 * distance TextViews are looked up but get no text here. release recycles all six podium bitmaps
 * that Init set.
 */
package com.raldevex.rank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Friend extends Activity {
	ListView ranklist;
	/**
	 * This list is handed to the adapter in Init and holds only the entries below the podium.
	 */
	List<RankItem> items=new ArrayList<RankItem>();
	Rankadapter rankadapter;
	ImageView image_top;
	ImageView image_second;
	ImageView image_third;
	ImageView image_second_wangguan;
	ImageView image_top_wangguan;
	ImageView image_third_wangguan;
	TextView name_second,name_top,name_third,distance_second,distance_top,distance_third;//前三名名字和距离
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);		
		// Init must run after setContentView, because findViewById searches the inflated layout
		// and would otherwise return null.
		Init();
	}
	private void Init(){
		ranklist=(ListView)findViewById(R.id.ranklist);
		
		image_second=(ImageView)findViewById(R.id.image_second);
		// Each podium view gets its own bitmap from background, so release can recycle each one
		// separately.
		image_second.setBackground(background(R.drawable.touxiang1));
		image_top=(ImageView)findViewById(R.id.image_top);
		image_top.setBackground(background(R.drawable.touxiang2));
		image_third=(ImageView)findViewById(R.id.image_third);
		image_third.setBackground(background(R.drawable.touxiang3));

		image_second_wangguan=(ImageView)findViewById(R.id.image_second_wangguan);
		image_second_wangguan.setBackground(background(R.drawable.paihangbanwangguan2));
		image_top_wangguan=(ImageView)findViewById(R.id.image_top_wangguan);
		image_top_wangguan.setBackground(background(R.drawable.paihangbanwangguan1));
		image_third_wangguan=(ImageView)findViewById(R.id.image_third_wangguan);
		image_third_wangguan.setBackground(background(R.drawable.paihangbanwangguan3));

		name_second=(TextView)findViewById(R.id.rank_second_name);
		name_top=(TextView)findViewById(R.id.rank_top_name);
		name_third=(TextView)findViewById(R.id.rank_third_name);
		
		distance_second=(TextView)findViewById(R.id.rank_second_distance);
		distance_top=(TextView)findViewById(R.id.rank_top_distance);
		distance_third=(TextView)findViewById(R.id.rank_third_distance);
		
		// Entries start at rank "4" because places 1 to 3 are on the podium. They are added from
		// 16km down to 1km, and nothing here sorts them, so this order is the display order. Rank
		// and distance are text, not numbers.
		items.add(new RankItem("Kevin","16km", "4",R.drawable.touxiang4));
		items.add(new RankItem("Jimmy","12km", "5",R.drawable.touxiang5));
		items.add(new RankItem("Amanda","10km", "6",R.drawable.touxiang6));
		items.add(new RankItem("Cassie","9km", "7",R.drawable.touxiang7));
		items.add(new RankItem("Amber","8km", "8",R.drawable.touxiang8));
		items.add(new RankItem("Jackson","4km", "9",R.drawable.touxiang9));
		items.add(new RankItem("Martin","1km", "10",R.drawable.touxiang10));

		// The adapter gets this activity as context, the row layout and the list built above.
		rankadapter=new Rankadapter(this, R.layout.rank_item, items);
		ranklist.setAdapter(rankadapter);
	}
	private void release() {
		// The cast relies on Init having set a BitmapDrawable; if release ran before Init,
		// image_second would be null and this line would throw.
		BitmapDrawable bd = (BitmapDrawable) image_second.getBackground();
        bd.setCallback(null);
        bd.getBitmap().recycle();
        // Clearing the background after recycling leaves the view no reference to the freed
        // bitmap.
        image_second.setBackground(null);
        
        BitmapDrawable bd2 = (BitmapDrawable) image_second_wangguan.getBackground();
        bd2.setCallback(null);
        bd2.getBitmap().recycle();
        image_second_wangguan.setBackground(null);
		
        BitmapDrawable bd3 = (BitmapDrawable) image_third_wangguan.getBackground();
        bd3.setCallback(null);
        bd3.getBitmap().recycle();
        image_third_wangguan.setBackground(null);
		
        BitmapDrawable bd4 = (BitmapDrawable) image_third.getBackground();
        bd4.setCallback(null);
        bd4.getBitmap().recycle();
        image_third.setBackground(null);
		
        BitmapDrawable bd5 = (BitmapDrawable) image_top.getBackground();
        bd5.setCallback(null);
        bd5.getBitmap().recycle();
        image_top.setBackground(null);
        
        BitmapDrawable bd6 = (BitmapDrawable) image_top_wangguan.getBackground();
        bd6.setCallback(null);
        bd6.getBitmap().recycle();
        image_top_wangguan.setBackground(null);
}
	private BitmapDrawable background(int imgId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel, so a 200x200 avatar takes 80,000 bytes instead of
        // 160,000.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(imgId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failed close is only logged, and the decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
       
    }
}
