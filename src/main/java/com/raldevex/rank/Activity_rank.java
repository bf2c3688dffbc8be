/*
 * Builds a two-tab ranking screen. onCreate sets decoded bitmaps as backgrounds for the root
 * layout and the back button. It then adds two tabs that embed the Friend and Quanzi activities,
 * and wires a RadioGroup whose checked button picks a tab by tag. The tags given to addTab must
 * equal the tags used in the listener for the buttons to reach those tabs.
 */
package com.raldevex.rank;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;

public class Activity_rank extends TabActivity {
	
	ImageButton btn_back;
	RelativeLayout rl_parent;
	
	private TabHost tabHost;
	
	TabHost.TabSpec spec;
	RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		rl_parent = (RelativeLayout) this.findViewById(R.id.rl_parent);
		rl_parent.setBackground(background(R.drawable.background_zongchou));
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setBackground(background(R.drawable.back)); 
		//返回
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getTabHost needs the layout inflated just above, so setContentView must come first.
		tabHost = getTabHost();
		//切换按钮初始化
		tabHost.addTab(tabHost.newTabSpec("friend").setIndicator("friend").setContent(new Intent(this,Friend.class)));
		tabHost.addTab(tabHost.newTabSpec("quanzi").setIndicator("quanzi").setContent(new Intent(this,Quanzi.class)));
		radioGroup=(RadioGroup) findViewById(R.id.radiogroup);
		// The listener field is set when the activity is constructed, so it is not null here.
		radioGroup.setOnCheckedChangeListener(listener);
	}
	
	private RadioGroup.OnCheckedChangeListener listener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id leaves the current tab unchanged.
			switch (checkedId) {
			case R.id.btn_friend:
				tabHost.setCurrentTabByTag("friend");
				break;
			case R.id.btn_quanzi:
				tabHost.setCurrentTabByTag("quanzi");
				break;
			default:
		        break;
			}
		}
		
	};
	private void release() {
        // The cast relies on the backgrounds set in onCreate, so release must only run after
        // onCreate.
        BitmapDrawable bd = (BitmapDrawable) rl_parent.getBackground();
        bd.setCallback(null);
        bd.getBitmap().recycle();
        // Clearing the background leaves the view no reference to the recycled bitmap.
        rl_parent.setBackground(null);
        BitmapDrawable bd1 = (BitmapDrawable) btn_back.getBackground();
        bd1.setCallback(null);
        bd1.getBitmap().recycle();
        btn_back.setBackground(null);
      
    }
	
	private BitmapDrawable background(int imgId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, so a 1080x1920 image takes about 4 MB
        // instead of about 8 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(imgId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // A failed close is only logged; the decoded bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
       
    }
}
