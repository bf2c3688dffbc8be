/*
 * Shows a chart screen with three tabs, each launching its own activity (FragementPager_chartday,
 * FragementPager_chartweek, FragementPager_chartyear), picked through a RadioGroup. onCreate must
 * run first: it finds the buttons, gives the day button the highlight background, builds the tabs
 * and only then registers the listener. Each selection change switches the tab by tag, recycles
 * every bitmap behind the three buttons and decodes a fresh highlight for the chosen one.
 * background() is the one decoder used for all button images.
 */
package com.raldevex.chart;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;

public class Activity_chart extends TabActivity{
    /**
     * After onCreate, at most one of btn_day, btn_week and btn_year has a non-null background, and
     * the listener relies on each being either null or a BitmapDrawable.
     */
    Button btn_back,btn_day,btn_week,btn_year;
    RadioGroup radioGroup;
    TabHost.TabSpec spec;
    private TabHost tabHost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        btn_day = (Button)findViewById(R.id.btn_day);
        btn_week = (Button)findViewById(R.id.btn_week);
        btn_year = (Button)findViewById(R.id.btn_year);
        // The day tab is added first and so is shown first, which is why its button starts
        // highlighted and the other two start with no background.
        btn_day.setBackground(background(R.drawable.chart_button_choosed));
        btn_week.setBackground(null);
        btn_year.setBackground(null);
        btn_back = (Button)findViewById(R.id.back);
        btn_back.setBackground(background(R.drawable.back));

        // These tag strings must match the ones passed to setCurrentTabByTag in the listener; the
        // indicator text is the same string.
        tabHost = this.getTabHost();
        tabHost.addTab(tabHost.newTabSpec("day").setIndicator("day").setContent(new Intent(this,FragementPager_chartday.class)));
        tabHost.addTab(tabHost.newTabSpec("week").setIndicator("week").setContent(new Intent(this,FragementPager_chartweek.class)));
        tabHost.addTab(tabHost.newTabSpec("year").setIndicator("year").setContent(new Intent(this,FragementPager_chartyear.class)));
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);

        // Registered after the tabs exist, because the listener's first action in each tab case is
        // tabHost.setCurrentTabByTag.
        radioGroup.setOnCheckedChangeListener(listener);
    }


    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every tab case releases all three backgrounds, not only the old highlight, and then
            // assigns a newly decoded one. The recycled bitmaps are replaced within the same call,
            // before any redraw, so they are never drawn.
            switch (checkedId){
                case R.id.btn_day:
                    tabHost.setCurrentTabByTag("day");
                    if(btn_week.getBackground()!=null){
                        // The cast holds only while these backgrounds are ones set by background()
                        // or null; any other drawable type set on these buttons would throw
                        // ClassCastException here.
                        BitmapDrawable bd= (BitmapDrawable) btn_week.getBackground();
                        // Detaching the callback stops the drawable from asking the button to
                        // redraw with a bitmap that is about to be recycled.
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_day.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_day.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_year.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_year.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    btn_day.setBackground(background(R.drawable.chart_button_choosed));
                    btn_week.setBackground(null);
                    btn_year.setBackground(null);
                    break;
                case R.id.btn_week:
                    tabHost.setCurrentTabByTag("week");
                    if(btn_week.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_week.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_day.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_day.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_year.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_year.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    btn_week.setBackground(background(R.drawable.chart_button_choosed));
                    btn_day.setBackground(null);
                    btn_year.setBackground(null);
                    break;
                case R.id.btn_year:
                    tabHost.setCurrentTabByTag("year");
                    if(btn_week.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_week.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_day.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_day.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_year.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_year.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    btn_year.setBackground(background(R.drawable.chart_button_choosed));
                    btn_week.setBackground(null);
                    btn_day.setBackground(null);
                    break;
                // Checking the back item finishes the activity and then frees all three button
                // bitmaps; finish() does not end this method, so the code after it still runs.
                case R.id.back:
                    finish();
                    if(btn_week.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_week.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_day.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_day.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    if(btn_year.getBackground()!=null){
                        BitmapDrawable bd= (BitmapDrawable) btn_year.getBackground();
                        bd.setCallback(null);
                        bd.getBitmap().recycle();
                    }
                    btn_year.setBackground(null);
                    btn_week.setBackground(null);
                    btn_day.setBackground(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes the raw image resource imgId into a drawable. Each call makes a new bitmap owned by
     * the caller; for the three tab buttons, the listener later recycles it.
     */
    private BitmapDrawable background(int imgId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888; a 200x100
        // image takes 40,000 bytes instead of 80,000.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // openRawResource reads the file's bytes directly, so the bitmap is decoded at the image's
        // own pixel size without density scaling.
        InputStream i = getResources().openRawResource(imgId);
        Bitmap bitmap = BitmapFactory.decodeStream(i, null, options);
        // The stream is closed after decoding; a failure to close is only printed, and the decoded
        // bitmap is still returned.
        try {
            i.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bitmap);
    }
}
