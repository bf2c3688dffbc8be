/*
 * Shows a scrolling timeline of sixteen place entries with the user's progress along it, and
 * routes taps to Activity_task, Activity_start or Activity_running. init looks up every entry's
 * views and files them into seven lists in one fixed order, index 0 for nanji up to index 15 for
 * baiyunshan, an order the code assumes matches PlaceInformation's per-index lists. Each time the
 * window gains focus, initPlace stacks the entries upward with translations, reads each entry's
 * status and the current running_place from the "data" preferences, restyles the entries and
 * positions the rocket and finish views to show progress. The back and go buttons call release,
 * which empties the shared lists and recycles the decoded bitmaps, so it is only reached on paths
 * that also finish the activity.
 */
package com.raldevex.myrunningapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.raldevex.R;
import com.raldevex.common.PlaceInformation;
import com.raldevex.running.Activity_running;
import com.raldevex.start.Activity_start;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so one onClick serves the back and go buttons and every
 * place image and name, told apart by view id.
 */
public class Activity_time extends Activity implements View.OnClickListener {
	/**
	 * Only its measured height is used: initPlace stores it in textHeight and subtracts it when
	 * sizing the finish views.
	 */
	LinearLayout ll_textHeight;// 方便计算text高度
	ScrollView scrollView;
	FrameLayout parent_fl;
	FrameLayout go_fl;
	/**
	 * The cloud's measured height sets margin_bottom in initPlace, so it decides where the lowest
	 * entry and the rocket's starting point sit.
	 */
	ImageView cloud;// 云
	ImageView earth;// 地球
	ImageView moon;// 月
	ImageView star;// 星空
	ImageView shijianzhou;// 时间轴
	GifView gif1;
	/**
	 * 800 is only a starting value; initPlace overwrites it with twice the cloud's height before
	 * any entry is placed.
	 */
	float margin_bottom = 800;
	/**
	 * Vertical step between entries: initPlace adds margin_height and margin_place alternately
	 * while walking up the entries, so consecutive indexes sit 300 apart while both values stay
	 * 300.
	 */
	float margin_place = 300;// 地标间距离
	/**
	 * If this is changed away from margin_place, the gap between consecutive indexes alternates
	 * between the two values, and the leg length initPlace computes for the rocket changes with
	 * it.
	 */
	float margin_height = 300;// 地标偏移量
	/**
	 * Overwritten with the rocket's measured height in initPlace; half of it is added to several
	 * rocket translations as an offset.
	 */
	float margin_rocket = 100;// 火箭初始负偏移量
	ImageButton back_btn;// 返回键
	ImageButton share_btn;
	ImageButton go_btn;// 跑步按钮
	ImageView madajiasijia_iv;// 马达加斯加
	ImageView nanfei_iv;// 南非
	ImageView nanji_iv;// 南极
	ImageView xibanya_iv;// 西班牙
	ImageView jianada_iv;// 加拿大
	ImageView baxi_iv;// 巴西
	ImageView faguo_iv;// 法国
	ImageView eluosi_iv;// 俄罗斯
	ImageView guilin_iv;// 桂林
	ImageView danxiashan_iv;// 丹霞山
	ImageView sahala_iv;// 撒哈拉
	ImageView aiji_iv;// 埃及
	ImageView america_iv;// 美国
	ImageView beijing_iv;// 北京
	ImageView xiaomanyao_iv;// 小蛮腰
	ImageView baiyunshan_iv;// 白云山
	LinearLayout madajiasijia_ll;// 马达加斯加
	LinearLayout nanfei_ll;// 南非
	LinearLayout nanji_ll;// 南极
	LinearLayout xibanya_ll;// 西班牙
	LinearLayout jianada_ll;// 加拿大
	LinearLayout baxi_ll;// 巴西
	LinearLayout faguo_ll;// 法国
	LinearLayout eluosi_ll;// 俄罗斯
	LinearLayout guilin_ll;// 桂林
	LinearLayout danxiashan_ll;// 丹霞山
	LinearLayout sahala_ll;// 撒哈拉
	LinearLayout aiji_ll;// 埃及
	LinearLayout america_ll;// 美国
	LinearLayout beijing_ll;// 北京
	LinearLayout xiaomanyao_ll;// 小蛮腰
	LinearLayout baiyunshan_ll;// 白云山
	ImageView madajiasijia_point;// 马达加斯加
	ImageView nanfei_point;// 南非
	ImageView nanji_point;// 南极
	ImageView xibanya_point;// 西班牙
	ImageView jianada_point;// 加拿大
	ImageView baxi_point;// 巴西
	ImageView faguo_point;// 法国
	ImageView eluosi_point;// 俄罗斯
	ImageView guilin_point;// 桂林
	ImageView danxiashan_point;// 丹霞山
	ImageView sahala_point;// 撒哈拉
	ImageView aiji_point;// 埃及
	ImageView america_point;// 美国
	ImageView beijing_point;// 北京
	ImageView xiaomanyao_point;// 小蛮腰
	ImageView baiyunshan_point;// 白云山
	ImageView madajiasijia_line;// 马达加斯加
	ImageView nanfei_line;// 南非
	ImageView nanji_line;// 南极
	ImageView xibanya_line;// 西班牙
	ImageView jianada_line;// 加拿大
	ImageView baxi_line;// 巴西
	ImageView faguo_line;// 法国
	ImageView eluosi_line;// 俄罗斯
	ImageView guilin_line;// 桂林
	ImageView danxiashan_line;// 丹霞山
	ImageView sahala_line;// 撒哈拉
	ImageView aiji_line;// 埃及
	ImageView america_line;// 美国
	ImageView beijing_line;// 北京
	ImageView xiaomanyao_line;// 小蛮腰
	ImageView baiyunshan_line;// 白云山
	/**
	 * Gold markers: initPlace shows the gold drawable on finished entries and on the running
	 * entry, and clears it on unfinished ones.
	 */
	ImageView nanji_gold;
	ImageView madajiasijia_gold;
	ImageView xibanya_gold;
	ImageView nanfei_gold;
	ImageView jianada_gold;
	ImageView baxi_gold;
	ImageView faguo_gold;
	ImageView eluosi_gold;
	ImageView guilin_gold;
	ImageView danxiashan_gold;
	ImageView sahala_gold;
	ImageView aiji_gold;
	ImageView america_gold;
	ImageView beijing_gold;
	ImageView xiaomanyao_gold;
	ImageView baiyunshan_gold;
	TextView madajiasijia_tv;// 马达加斯加
	TextView nanfei_tv;// 南非
	TextView nanji_tv;// 南极
	TextView xibanya_tv;// 西班牙
	TextView jianada_tv;// 加拿大
	TextView baxi_tv;// 巴西
	TextView faguo_tv;// 法国
	TextView eluosi_tv;// 俄罗斯
	TextView guilin_tv;// 桂林
	TextView danxiashan_tv;// 丹霞山
	TextView sahala_tv;// 撒哈拉
	TextView aiji_tv;// 埃及
	TextView america_tv;// 美国
	TextView beijing_tv;// 北京
	TextView xiaomanyao_tv;// 小蛮腰
	TextView baiyunshan_tv;// 白云山
	TextView madajiasijia_time;// 马达加斯加
	TextView nanfei_time;// 南非
	TextView nanji_time;// 南极
	TextView xibanya_time;// 西班牙
	TextView jianada_time;// 加拿大
	TextView baxi_time;// 巴西
	TextView faguo_time;// 法国
	TextView eluosi_time;// 俄罗斯
	TextView guilin_time;// 桂林
	TextView danxiashan_time;// 丹霞山
	TextView sahala_time;// 撒哈拉
	TextView aiji_time;// 埃及
	TextView america_time;// 美国
	TextView beijing_time;// 北京
	TextView xiaomanyao_time;// 小蛮腰
	TextView baiyunshan_time;// 白云山
	/**
	 * Guide overlays; onWindowFocusChanged switches among them based on the isFirst preference and
	 * the field i.
	 */
	ImageView hand;
	ImageView hand_go;
	ImageView hand_bg;
	/**
	 * Progress views whose scaleY and translationY initPlace first resets and then sets from the
	 * distance already run.
	 */
	ImageView finish_backgound_iv;
	ImageView finish_line;
	ImageView finish_line1;
	ImageView rocket_iv;
	/**
	 * Seven parallel lists filled in init in the same order, so one index names the same place in
	 * each of them and in PlaceInformation's per-index lists.
	 */
	List<LinearLayout> layout_places = new ArrayList<LinearLayout>();
	List<ImageView> point_places = new ArrayList<ImageView>();
	List<ImageView> line_places = new ArrayList<ImageView>();
	List<ImageView> gold_places = new ArrayList<ImageView>();
	List<ImageView> image_places = new ArrayList<ImageView>();
	List<TextView> name_places = new ArrayList<TextView>();
	List<TextView> time_places = new ArrayList<TextView>();
	/**
	 * Supplies per-index status keys, image ids and names, plus distances looked up by place name;
	 * release clears its lists.
	 */
	PlaceInformation placeInformation = new PlaceInformation();
	/**
	 * ProgressRunable sends each of its messages through this handler.
	 */
	Handler handler;
	/**
	 * Keeps ProgressRunable's loop running; onClick and onPause set it to false, which ends the
	 * loop after its current sleep.
	 */
	boolean tag = true;
	int distance;
	/**
	 * Set in initPlace from ll_textHeight's measured height, so it is zero if read before the
	 * first layout pass.
	 */
	int textHeight;
	/**
	 * Half of the minimum height of nanji_point's background, read in initPlace after that
	 * background has been decoded in its loop.
	 */
	int lineHeight;

	/**
	 * init must run after setContentView, since every findViewById in it searches the layout set
	 * here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		init();
		
	}

	/**
	 * Adds nothing to the superclass; the timeline is rebuilt in onWindowFocusChanged rather than
	 * on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * NewApi is suppressed because View.setBackground, used throughout, needs API level 16. Binds
	 * every view, fills the seven lists and decodes the fixed backgrounds; it does no positioning,
	 * because no view has been measured yet at this point.
	 */
	@SuppressLint("NewApi")
	private void init() {
		ll_textHeight = (LinearLayout) findViewById(R.id.ll_textHeight);
		cloud = (ImageView) findViewById(R.id.cloud);
		earth = (ImageView) findViewById(R.id.earth);
		moon = (ImageView) findViewById(R.id.moon);
		star = (ImageView) findViewById(R.id.star);
		shijianzhou = (ImageView) findViewById(R.id.shijianzhou);
		parent_fl = (FrameLayout) findViewById(R.id.fl_parent);
		gif1 = (GifView) findViewById(R.id.gif1);
		// Loads the pbu animation into the GifView from the imported library.
		gif1.setGifImage(R.drawable.pbu);

		back_btn = (ImageButton) findViewById(R.id.btn_back);
		share_btn = (ImageButton) findViewById(R.id.share);
		go_btn = (ImageButton) findViewById(R.id.btn_go);
		madajiasijia_iv = (ImageView) findViewById(R.id.iv_madajiasijia);
		nanfei_iv = (ImageView) findViewById(R.id.iv_nanfei);
		nanji_iv = (ImageView) findViewById(R.id.iv_nanji);
		xibanya_iv = (ImageView) findViewById(R.id.iv_xibanya);
		jianada_iv = (ImageView) findViewById(R.id.iv_jianada);
		baxi_iv = (ImageView) findViewById(R.id.iv_baxi);
		faguo_iv = (ImageView) findViewById(R.id.iv_faguo);
		eluosi_iv = (ImageView) findViewById(R.id.iv_eluosi);
		guilin_iv = (ImageView) findViewById(R.id.iv_guilin);
		danxiashan_iv = (ImageView) findViewById(R.id.iv_danxiashan);
		sahala_iv = (ImageView) findViewById(R.id.iv_sahala);
		aiji_iv = (ImageView) findViewById(R.id.iv_aiji);
		america_iv = (ImageView) findViewById(R.id.iv_america);
		beijing_iv = (ImageView) findViewById(R.id.iv_beijing);
		xiaomanyao_iv = (ImageView) findViewById(R.id.iv_xiaomanyao);
		baiyunshan_iv = (ImageView) findViewById(R.id.iv_baiyunshan);

		// The add order, nanji first and baiyunshan last, is the index order every other list and
		// initPlace rely on; changing it in one list but not in the others mixes entries up.
		image_places.add(nanji_iv);
		image_places.add(madajiasijia_iv);
		image_places.add(xibanya_iv);
		image_places.add(nanfei_iv);
		image_places.add(jianada_iv);
		image_places.add(baxi_iv);
		image_places.add(faguo_iv);
		image_places.add(eluosi_iv);
		image_places.add(guilin_iv);
		image_places.add(danxiashan_iv);
		image_places.add(sahala_iv);
		image_places.add(aiji_iv);
		image_places.add(america_iv);
		image_places.add(beijing_iv);
		image_places.add(xiaomanyao_iv);
		image_places.add(baiyunshan_iv);

		// Only these two buttons get listeners here; place views get theirs in initPlace once
		// their stored status is known.
		back_btn.setOnClickListener(this);
		go_btn.setOnClickListener(this);
		hand = (ImageView) findViewById(R.id.hand_time);
		hand_go = (ImageView) findViewById(R.id.handGO_time);
		hand_bg = (ImageView) findViewById(R.id.hand_background_time);
		scrollView = (ScrollView) findViewById(R.id.scrview);
		finish_backgound_iv = (ImageView) findViewById(R.id.iv_finish_background);
		rocket_iv = (ImageView) findViewById(R.id.rocket);
		madajiasijia_ll = (LinearLayout) findViewById(R.id.ll_madajiasijia);
		nanfei_ll = (LinearLayout) findViewById(R.id.ll_nanfei);
		baxi_ll = (LinearLayout) findViewById(R.id.ll_baxi);
		eluosi_ll = (LinearLayout) findViewById(R.id.ll_eluosi);
		danxiashan_ll = (LinearLayout) findViewById(R.id.ll_danxiashan);
		aiji_ll = (LinearLayout) findViewById(R.id.ll_aiji);
		beijing_ll = (LinearLayout) findViewById(R.id.ll_beijing);
		baiyunshan_ll = (LinearLayout) findViewById(R.id.ll_baiyunshan);
		nanji_ll = (LinearLayout) findViewById(R.id.ll_nanji);
		xibanya_ll = (LinearLayout) findViewById(R.id.ll_xibanya);
		jianada_ll = (LinearLayout) findViewById(R.id.ll_jianada);
		faguo_ll = (LinearLayout) findViewById(R.id.ll_faguo);
		guilin_ll = (LinearLayout) findViewById(R.id.ll_guilin);
		sahala_ll = (LinearLayout) findViewById(R.id.ll_sahala);
		america_ll = (LinearLayout) findViewById(R.id.ll_amercia);
		xiaomanyao_ll = (LinearLayout) findViewById(R.id.ll_xiaomanyao);

		// The translations initPlace gives these layouts are the positions the rocket and finish
		// views are measured against.
		layout_places.add(nanji_ll);
		layout_places.add(madajiasijia_ll);
		layout_places.add(xibanya_ll);
		layout_places.add(nanfei_ll);
		layout_places.add(jianada_ll);
		layout_places.add(baxi_ll);
		layout_places.add(faguo_ll);
		layout_places.add(eluosi_ll);
		layout_places.add(guilin_ll);
		layout_places.add(danxiashan_ll);
		layout_places.add(sahala_ll);
		layout_places.add(aiji_ll);
		layout_places.add(america_ll);
		layout_places.add(beijing_ll);
		layout_places.add(xiaomanyao_ll);
		layout_places.add(baiyunshan_ll);

		nanji_point = (ImageView) findViewById(R.id.nanji_point);
		madajiasijia_point = (ImageView) findViewById(R.id.madajiasijia_point);
		xibanya_point = (ImageView) findViewById(R.id.xibanya_point);
		nanfei_point = (ImageView) findViewById(R.id.nanfei_point);
		jianada_point = (ImageView) findViewById(R.id.jianada_point);
		baxi_point = (ImageView) findViewById(R.id.baxi_point);
		faguo_point = (ImageView) findViewById(R.id.faguo_point);
		eluosi_point = (ImageView) findViewById(R.id.eluosi_point);
		guilin_point = (ImageView) findViewById(R.id.guilin_point);
		danxiashan_point = (ImageView) findViewById(R.id.danxiashan_point);
		sahala_point = (ImageView) findViewById(R.id.sahala_point);
		aiji_point = (ImageView) findViewById(R.id.aiji_point);
		america_point = (ImageView) findViewById(R.id.america_point);
		beijing_point = (ImageView) findViewById(R.id.beijing_point);
		xiaomanyao_point = (ImageView) findViewById(R.id.xiaomanyao_point);
		baiyunshan_point = (ImageView) findViewById(R.id.baiyunshan_point);

		point_places.add(nanji_point);
		point_places.add(madajiasijia_point);
		point_places.add(xibanya_point);
		point_places.add(nanfei_point);
		point_places.add(jianada_point);
		point_places.add(baxi_point);
		point_places.add(faguo_point);
		point_places.add(eluosi_point);
		point_places.add(guilin_point);
		point_places.add(danxiashan_point);
		point_places.add(sahala_point);
		point_places.add(aiji_point);
		point_places.add(america_point);
		point_places.add(beijing_point);
		point_places.add(xiaomanyao_point);
		point_places.add(baiyunshan_point);

		nanji_gold = (ImageView) findViewById(R.id.gold_nanji);
		madajiasijia_gold = (ImageView) findViewById(R.id.gold_madajiasijia);
		xibanya_gold = (ImageView) findViewById(R.id.gold_xibanya);
		nanfei_gold = (ImageView) findViewById(R.id.gold_nanfei);
		jianada_gold = (ImageView) findViewById(R.id.gold_jianada);
		baxi_gold = (ImageView) findViewById(R.id.gold_baxi);
		faguo_gold = (ImageView) findViewById(R.id.gold_faguo);
		eluosi_gold = (ImageView) findViewById(R.id.gold_eluosi);
		guilin_gold = (ImageView) findViewById(R.id.gold_guilin);
		danxiashan_gold = (ImageView) findViewById(R.id.gold_danxiashan);
		sahala_gold = (ImageView) findViewById(R.id.gold_sahala);
		aiji_gold = (ImageView) findViewById(R.id.gold_aiji);
		america_gold = (ImageView) findViewById(R.id.gold_america);
		beijing_gold = (ImageView) findViewById(R.id.gold_beijing);
		xiaomanyao_gold = (ImageView) findViewById(R.id.gold_xiaomanyao);
		baiyunshan_gold = (ImageView) findViewById(R.id.gold_baiyunshan);
		gold_places.add(nanji_gold);
		gold_places.add(madajiasijia_gold);
		gold_places.add(xibanya_gold);
		gold_places.add(nanfei_gold);
		gold_places.add(jianada_gold);
		gold_places.add(baxi_gold);
		gold_places.add(faguo_gold);
		gold_places.add(eluosi_gold);
		gold_places.add(guilin_gold);
		gold_places.add(danxiashan_gold);
		gold_places.add(sahala_gold);
		gold_places.add(aiji_gold);
		gold_places.add(america_gold);
		gold_places.add(beijing_gold);
		gold_places.add(xiaomanyao_gold);
		gold_places.add(baiyunshan_gold);

		nanji_line = (ImageView) findViewById(R.id.nanji_line);
		madajiasijia_line = (ImageView) findViewById(R.id.madajiasijia_line);
		xibanya_line = (ImageView) findViewById(R.id.xibanya_line);
		nanfei_line = (ImageView) findViewById(R.id.nanfei_line);
		jianada_line = (ImageView) findViewById(R.id.jianada_line);
		baxi_line = (ImageView) findViewById(R.id.baxi_line);
		faguo_line = (ImageView) findViewById(R.id.faguo_line);
		eluosi_line = (ImageView) findViewById(R.id.eluosi_line);
		guilin_line = (ImageView) findViewById(R.id.guilin_line);
		danxiashan_line = (ImageView) findViewById(R.id.danxiashan_line);
		sahala_line = (ImageView) findViewById(R.id.sahala_line);
		aiji_line = (ImageView) findViewById(R.id.aiji_line);
		america_line = (ImageView) findViewById(R.id.america_line);
		beijing_line = (ImageView) findViewById(R.id.beijing_line);
		xiaomanyao_line = (ImageView) findViewById(R.id.xiaomanyao_line);
		baiyunshan_line = (ImageView) findViewById(R.id.baiyunshan_line);
		// Lines receive plain colours through setBackgroundColor in initPlace, never bitmaps,
		// which is why release only nulls their backgrounds.
		line_places.add(nanji_line);
		line_places.add(madajiasijia_line);
		line_places.add(xibanya_line);
		line_places.add(nanfei_line);
		line_places.add(jianada_line);
		line_places.add(baxi_line);
		line_places.add(faguo_line);
		line_places.add(eluosi_line);
		line_places.add(guilin_line);
		line_places.add(danxiashan_line);
		line_places.add(sahala_line);
		line_places.add(aiji_line);
		line_places.add(america_line);
		line_places.add(beijing_line);
		line_places.add(xiaomanyao_line);
		line_places.add(baiyunshan_line);

		finish_line = (ImageView) findViewById(R.id.finish_line);
		finish_line1 = (ImageView) findViewById(R.id.finish_line1);
		nanji_tv = (TextView) findViewById(R.id.tv_nanji);
		madajiasijia_tv = (TextView) findViewById(R.id.tv_madajiasijia);
		xibanya_tv = (TextView) findViewById(R.id.tv_xibanya);
		nanfei_tv = (TextView) findViewById(R.id.tv_nanfei);
		jianada_tv = (TextView) findViewById(R.id.tv_jianada);
		baxi_tv = (TextView) findViewById(R.id.tv_baxi);
		faguo_tv = (TextView) findViewById(R.id.tv_faguo);
		eluosi_tv = (TextView) findViewById(R.id.tv_eluosi);
		guilin_tv = (TextView) findViewById(R.id.tv_guilin);
		danxiashan_tv = (TextView) findViewById(R.id.tv_danxiashan);
		sahala_tv = (TextView) findViewById(R.id.tv_sahala);
		aiji_tv = (TextView) findViewById(R.id.tv_aiji);
		america_tv = (TextView) findViewById(R.id.tv_america);
		beijing_tv = (TextView) findViewById(R.id.tv_beijing);
		xiaomanyao_tv = (TextView) findViewById(R.id.tv_xiaomanyao);
		baiyunshan_tv = (TextView) findViewById(R.id.tv_baiyunshan);
		name_places.add(nanji_tv);
		name_places.add(madajiasijia_tv);
		name_places.add(xibanya_tv);
		name_places.add(nanfei_tv);
		name_places.add(jianada_tv);
		name_places.add(baxi_tv);
		name_places.add(faguo_tv);
		name_places.add(eluosi_tv);
		name_places.add(guilin_tv);
		name_places.add(danxiashan_tv);
		name_places.add(sahala_tv);
		name_places.add(aiji_tv);
		name_places.add(america_tv);
		name_places.add(beijing_tv);
		name_places.add(xiaomanyao_tv);
		name_places.add(baiyunshan_tv);

		nanji_time = (TextView) findViewById(R.id.nanji_time);
		madajiasijia_time = (TextView) findViewById(R.id.madajiasijia_time);
		xibanya_time = (TextView) findViewById(R.id.xibanya_time);
		nanfei_time = (TextView) findViewById(R.id.nanfei_time);
		jianada_time = (TextView) findViewById(R.id.jianada_time);
		baxi_time = (TextView) findViewById(R.id.baxi_time);
		faguo_time = (TextView) findViewById(R.id.faguo_time);
		eluosi_time = (TextView) findViewById(R.id.eluosi_time);
		guilin_time = (TextView) findViewById(R.id.guilin_time);
		danxiashan_time = (TextView) findViewById(R.id.danxiashan_time);
		sahala_time = (TextView) findViewById(R.id.sahala_time);
		aiji_time = (TextView) findViewById(R.id.aiji_time);
		america_time = (TextView) findViewById(R.id.america_time);
		beijing_time = (TextView) findViewById(R.id.beijing_time);
		xiaomanyao_time = (TextView) findViewById(R.id.xiaomanyao_time);
		baiyunshan_time = (TextView) findViewById(R.id.baiyunshan_time);

		time_places.add(nanji_time);
		time_places.add(madajiasijia_time);
		time_places.add(xibanya_time);
		time_places.add(nanfei_time);
		time_places.add(jianada_time);
		time_places.add(baxi_time);
		time_places.add(faguo_time);
		time_places.add(eluosi_time);
		time_places.add(guilin_time);
		time_places.add(danxiashan_time);
		time_places.add(sahala_time);
		time_places.add(aiji_time);
		time_places.add(america_time);
		time_places.add(beijing_time);
		time_places.add(xiaomanyao_time);
		time_places.add(baiyunshan_time);

		// Every image set here comes from background(), so each is a BitmapDrawable with a bitmap
		// of its own that release can cast and recycle.
		back_btn.setBackground(background(R.drawable.back));
		share_btn.setBackground(background(R.drawable.share));

		parent_fl.setBackground(background(R.drawable.background_zongchou));
		shijianzhou.setBackground(background(R.drawable.shijianzhou));
		star.setBackground(background(R.drawable.star));
		moon.setBackground(background(R.drawable.dinglanbowen_moon));
		rocket_iv.setBackground(background(R.drawable.rocket));
		go_btn.setBackground(background(R.drawable.paobu_button));
		earth.setBackground(background(R.drawable.earth));
		cloud.setBackground(background(R.drawable.cloud));
		finish_backgound_iv.setBackground(background(R.drawable.time_background_finish));

	}

	/**
	 * Counts focus gains that showed the first guide; initPlace's loop declares its own i, so only
	 * onWindowFocusChanged reads or changes this field.
	 */
	int i = 0;

	/**
	 * Runs on every focus gain, not just the first, so statuses that changed while another screen
	 * was in front are redrawn. View heights such as the cloud's are non-zero only after layout,
	 * which is why positioning happens here and not in init.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		// Losing focus does nothing; only gaining it rebuilds the timeline and the guides.
		if (hasFocus) {
			initPlace();
			// Scrolling after initPlace leaves the view at the bottom of the content, where
			// baiyunshan and the rocket's starting point sit.
			moveToBottom();
			// isFirst defaults to true when it has never been written; this method only reads it.
			boolean isFirst = pref.getBoolean("isFirst", true);
			// This check must come before the i == 0 block: that block increments i, so in the
			// other order the first focus gain would fall into both and end up showing hand_go
			// instead of hand.
			if (isFirst == true && i != 0) {
				hand.setVisibility(View.INVISIBLE);
				hand_go.setVisibility(View.VISIBLE);
				hand_bg.setVisibility(View.VISIBLE);
			}
			// First focus gain while isFirst is true: shows hand with its backdrop and sets i to
			// 1, so every later gain takes the branch above.
			if (isFirst == true && i == 0) {
				hand_go.setVisibility(View.INVISIBLE);
				hand.setVisibility(View.VISIBLE);
				hand_bg.setVisibility(View.VISIBLE);
				i++;
			}
			// Once isFirst is false, all three guides stay hidden whatever i holds.
			if (isFirst == false) {
				hand_go.setVisibility(View.INVISIBLE);
				hand.setVisibility(View.INVISIBLE);
				hand_bg.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * Rebuilds every entry's position, colour, image and listeners from the preferences, then
	 * places the rocket and finish views. Each property is set to an absolute value, so calling it
	 * again with the same stored data gives the same layout.
	 */
	@SuppressLint("NewApi")
	private void initPlace() {
		// Example: a 200 px cloud gives margin_bottom 400, so baiyunshan at index 15 sits at -400,
		// xiaomanyao at -700, beijing at -1000, and each lower index another 300 higher, up to
		// nanji at -4900.
		margin_bottom = cloud.getHeight() * 2;
		margin_rocket = rocket_iv.getHeight();
		// Reset first because some branches below never touch these views, and values from an
		// earlier call would otherwise stay on screen.
		finish_backgound_iv.setScaleY(1);
		finish_backgound_iv.setTranslationY(0);
		finish_line.setScaleY(1);
		finish_line.setTranslationY(0);
		finish_line1.setScaleY(1);
		finish_line1.setTranslationY(0);
		// Negative translations lift each layout upward from its laid-out position, so index 0
		// ends highest on screen and index 15 lowest.
		baiyunshan_ll.setTranslationY(-margin_bottom);
		beijing_ll.setTranslationY(-(margin_bottom + margin_place + margin_height));
		aiji_ll.setTranslationY(-(margin_bottom + margin_place * 2 + margin_height * 2));
		danxiashan_ll.setTranslationY(-(margin_bottom + margin_place * 3 + margin_height * 3));
		eluosi_ll.setTranslationY(-(margin_bottom + margin_place * 4 + margin_height * 4));
		baxi_ll.setTranslationY(-(margin_bottom + margin_place * 5 + margin_height * 5));
		nanfei_ll.setTranslationY(-(margin_bottom + margin_place * 6 + margin_height * 6));
		madajiasijia_ll.setTranslationY(-(margin_bottom + margin_place * 7 + margin_height * 7));
		xiaomanyao_ll.setTranslationY(-(margin_bottom + margin_height));
		america_ll.setTranslationY(-(margin_bottom + margin_place + margin_height * 2));
		sahala_ll.setTranslationY(-(margin_bottom + margin_place * 2 + margin_height * 3));
		guilin_ll.setTranslationY(-(margin_bottom + margin_place * 3 + margin_height * 4));
		faguo_ll.setTranslationY(-(margin_bottom + margin_place * 4 + margin_height * 5));
		jianada_ll.setTranslationY(-(margin_bottom + margin_place * 5 + margin_height * 6));
		xibanya_ll.setTranslationY(-(margin_bottom + margin_place * 6 + margin_height * 7));
		nanji_ll.setTranslationY(-(margin_bottom + margin_place * 7 + margin_height * 8));

		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		// Names the place currently in progress; null means none and selects the last branch
		// below.
		String running_place = pref.getString("running_place", null);
		// Distance already run toward running_place, 0 when nothing is stored.
		float haverun_distance = pref.getFloat("haverun", 0);
		// size() acts as a sentinel for no finished entry; the loop replaces it with the lowest
		// finished index, which is the highest finished entry on screen.
		int topFinish = point_places.size();
		for (int i = 0; i < point_places.size(); i++) {

			// The preference key comes from places_status at the same index, and a missing key
			// reads as 0. Only 0 and 1 are styled here; any other stored value leaves the entry as
			// it already was.
			int status = pref.getInt(placeInformation.places_status.get(i), 0);
			// Unfinished: blue point, line and texts, the normal image and no gold. No listener is
			// added here, so the entry is only tappable if another step adds one.
			if (status == 0) {
				point_places.get(i).setBackground(background(R.drawable.time_unfinish));
				line_places.get(i).setBackgroundColor(Color.argb(255, 0, 182, 255));
				name_places.get(i).setTextColor(Color.argb(255, 0, 182, 255));
				time_places.get(i).setTextColor(Color.argb(255, 0, 182, 255));
				image_places.get(i).setBackground(background(placeInformation.imageId_places.get(i)));
				gold_places.get(i).setBackground(null);

			} else if (status == 1) {
				// Only the first finished index is kept, because once topFinish changes no later
				// index compares equal to the sentinel.
				if (topFinish == point_places.size()) {
					topFinish = i;
				}
				point_places.get(i).setBackground(background(R.drawable.time_finish));
				line_places.get(i).setBackgroundColor(Color.WHITE);
				name_places.get(i).setTextColor(Color.WHITE);
				time_places.get(i).setTextColor(Color.WHITE);
				gold_places.get(i).setBackground(background(R.drawable.gold));
				image_places.get(i).setBackground(background(placeInformation.imageId_places.get(i)));
				// Listeners are only ever added, never removed, so an entry made tappable by an
				// earlier call stays tappable for the life of the activity.
				image_places.get(i).setOnClickListener(this);
				name_places.get(i).setOnClickListener(this);
				// Index 0 has no entry at i - 1, so the neighbour step is skipped for it.
				if (i == 0) {
					continue;
				}
				// 下方的地标未完成时，显示为可进入的下一站
				int status_bottom = pref.getInt(
						placeInformation.places_status.get(i - 1),0);
				// Index i - 1 sits one step higher on screen. The loop already styled it as
				// unfinished on an earlier pass, so this overwrite lasts: blue colours stay, but
				// it gets the imageId_places_finish image and tap listeners. Running the loop in
				// reverse would undo this.
				if (status_bottom == 0) {
				
					point_places.get(i - 1).setBackground(
							background(R.drawable.time_unfinish));
					line_places.get(i - 1).setBackgroundColor(
							Color.argb(255, 0, 182, 255));
					name_places.get(i - 1).setTextColor(
							Color.argb(255, 0, 182, 255));
					time_places.get(i - 1).setTextColor(
							Color.argb(255, 0, 182, 255));
					image_places
							.get(i - 1)
							.setBackground(
									background(placeInformation.imageId_places_finish
											.get(i - 1)));
					gold_places.get(i - 1).setBackground(null);
					image_places.get(i-1).setOnClickListener(this);
					name_places.get(i-1).setOnClickListener(this);
				}
			}
		}
		// Read after the loop so nanji_point already carries a decoded background; both values are
		// layout sizes and are zero before measurement.
		textHeight = ll_textHeight.getHeight();
		lineHeight = nanji_point.getBackground().getMinimumHeight() / 2;
		// A running place decides the rocket's position ahead of any finished entry.
		if (running_place != null) {
			// running_place must be one of the names in places_list; otherwise indexOf gives -1
			// and the get calls below throw.
			int place_num = placeInformation.places_list.indexOf(running_place);
			// Share of the current leg already covered, e.g. 1500 run of a 3000 distance gives
			// 0.5. It is not clamped, so running past the full distance moves the rocket beyond
			// the running entry.
			float percent = haverun_distance / placeInformation.distance_places.get(running_place);
			image_places
					.get(place_num)
					.setBackground(
							background(placeInformation.imageId_places_running
									.get(place_num)));
			// The running entry always gets the gold marker, even while its own stored status is
			// still 0.
			gold_places.get(place_num).setBackground(
					background(R.drawable.gold));
			// Listeners are attached only when the image has none yet; the empty branch covers
			// entries the loop above already made tappable.
			if (image_places.get(place_num).hasOnClickListeners())
				;
			else {
				image_places.get(place_num).setOnClickListener(this);
				name_places.get(place_num).setOnClickListener(this);
			}
			// Every index except the last has a lower neighbour at place_num + 1 for the rocket to
			// start from.
			if (place_num != placeInformation.places_list.size() - 1) {
				// Positive because the next index sits lower on screen; 300 while both margins are
				// 300.
				float distance = layout_places.get(place_num + 1).getTranslationY() - layout_places.get(place_num).getTranslationY();
				// The rocket starts at the lower entry and climbs as percent grows. Example:
				// place_num 14 at -700, next entry at -400, distance 300, percent 0.5 gives -400 -
				// 150 + margin_rocket / 2 = -550 + margin_rocket / 2.
				rocket_iv.setTranslationY(layout_places.get(place_num + 1).getTranslationY() - percent * distance + margin_rocket / 2);
				// Both the scale and the shift of finish_line use half the climbed distance; in
				// the example above the scale is 75 and the translation is -400 - textHeight -
				// lineHeight - 75.
				finish_line.setScaleY(percent * distance / 2);
				finish_line
						.setTranslationY(layout_places.get(place_num + 1)
								.getTranslationY()
								- textHeight
								- lineHeight
								- percent
								* distance / 2);
				// finish_line1 is sized from the lower entry's translation less the text and point
				// heights; the finish background uses the same value less the full climbed
				// distance, 150 in the example.
				finish_line1.setScaleY(layout_places.get(place_num + 1).getTranslationY() - textHeight - lineHeight);
				finish_backgound_iv
						.setScaleY(layout_places.get(place_num + 1)
								.getTranslationY()
								- textHeight
								- lineHeight
								- percent
								* distance);
			} else {

				// The last index has no lower entry, so -margin_bottom / 2 serves as the start.
				// Example: margin_bottom 400 and baiyunshan at -400 give distance -200 - (-400) =
				// 200, so percent 0.5 puts the rocket at -300.
				float distance = -margin_bottom / 2 - layout_places.get(place_num).getTranslationY();
				rocket_iv.setTranslationY(-margin_bottom / 2 - percent * distance);
				finish_line.setScaleY(percent * distance / 2);
				// Unlike the branch above, the offsets here use margin_rocket / 2 instead of
				// textHeight and lineHeight.
				finish_line.setTranslationY(-margin_bottom / 2 - margin_rocket / 2 - percent * distance / 2);
				finish_line1.setScaleY(-margin_bottom / 2 - margin_rocket / 2);
				finish_backgound_iv.setScaleY(-margin_bottom / 2 - margin_rocket / 2 - percent * distance);
			}
		} else {
			// No running place: the rocket rests on the topmost finished entry, and finish_line
			// keeps its reset values.
			if (topFinish != point_places.size()) {
				// Looking the name up again with indexOf gives back topFinish itself as long as
				// places_list holds no duplicate names.
				String finish_place = placeInformation.places_list.get(topFinish);
				rocket_iv.setTranslationY(layout_places.get(
						placeInformation.places_list.indexOf(finish_place)).getTranslationY() + margin_rocket / 2);
				// finish_line1 and the background are measured from the finished entry itself
				// here, not from a lower neighbour as in the running case.
				finish_line1.setScaleY(layout_places.get(placeInformation.places_list.indexOf(finish_place)).getTranslationY()- textHeight - lineHeight);
				finish_backgound_iv.setScaleY(
						layout_places.get(placeInformation.places_list.indexOf(finish_place)).getTranslationY()
								- textHeight - lineHeight);
			} else if (topFinish == point_places.size()) {
				// Nothing finished and nothing running: the rocket waits at -margin_bottom / 2,
				// and baiyunshan, the bottom entry, gets its finish image and tap listeners as the
				// first stop.
				rocket_iv.setTranslationY(-margin_bottom/2);
				baiyunshan_iv.setBackground(background(R.drawable.baiyunshan_finish));
				baiyunshan_iv.setOnClickListener(this);
				baiyunshan_tv.setOnClickListener(this);
			}
	
		}

	}

	/**
	 * Loop that posts a rising float to handler about every 10 ms while tag stays true. The
	 * counter starts at 1 and is incremented before each send, so the first value sent is 2; it
	 * goes in a new Message whose Bundle holds it under the key "1".
	 */
	class ProgressRunable implements Runnable {
		float i = 1;
		int h = (int) rocket_iv.getY();

		@Override
		public void run() {

			// Ends only when tag turns false; an interrupt during the sleep is printed and the
			// loop carries on.
			while (tag) {
				i = i + 1;
				Log.v("test", "send");
				Message msgMessage = new Message();
				Bundle b = new Bundle();
				b.putFloat("1", i);
				msgMessage.setData(b);
				handler.sendMessage(msgMessage);
				Log.v("test", "ok");
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * ScrollView clamps scrollTo to its range, so asking for the full child height lands at the
	 * very bottom of the content.
	 */
	private void moveToBottom() {
		scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
	}

	/**
	 * Every click first sets tag false, stopping ProgressRunable. Each place has a name case and
	 * an image case that build identical Activity_task intents: a display name, a distance string,
	 * an image resource, the status preference key and that key's stored value copied into
	 * button_tv.
	 */
	@Override
	public void onClick(View v) {
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		Intent intent = new Intent();
		tag = false;
		switch (v.getId()) {

		// finish and startActivity come before release, so the next screen is already requested
		// when this one's bitmaps are recycled; overridePendingTransition then applies to that
		// transition.
		case R.id.btn_back:
			finish();
			intent.setClass(this, Activity_start.class);
			startActivity(intent);
			release();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.tv_madajiasijia:
			intent.setClass(this, Activity_task.class);
			// placename and placename_pinyin are literals here rather than values from
			// PlaceInformation, so renaming a place means editing both of its cases.
			intent.putExtra("placename", "马达加斯加");
			// The distance extra is a display string with its unit, separate from the
			// distance_places values initPlace divides by.
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.madajiasijia);
			intent.putExtra("placename_pinyin", "madajiasijia");
			// The status extra carries the preference key name, not its value; the value travels
			// separately in button_tv.
			intent.putExtra("status", "madajiasijia_status");
			// A place never written to the preferences reads as 0. Values 0, 1 and 2 are copied
			// unchanged into button_tv; any other value leaves button_tv out of the intent.
			int status = pref.getInt("madajiasijia_status", 0);
			if (status == 0) {

				intent.putExtra("button_tv", 0);
			} else if (status == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status == 2) {
				intent.putExtra("button_tv", 2);
			}

			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		// Same intent as the name case above, so tapping the image or the name of a place behaves
		// the same.
		case R.id.iv_madajiasijia:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "马达加斯加");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.madajiasijia);
			intent.putExtra("placename_pinyin", "madajiasijia");
			intent.putExtra("status", "madajiasijia_status");
			int status_iv = pref.getInt("madajiasijia_status", 0);
			if (status_iv == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv == 2) {
				intent.putExtra("button_tv", 2);
			}

			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		// Every further pair follows the madajiasijia pattern with its own name, distance string,
		// image and status key; a new place needs both its tv and iv ids handled here and its
		// views given listeners in initPlace.
		case R.id.tv_nanfei:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "南非");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.nanfei);
			intent.putExtra("placename_pinyin", "nanfei");
			intent.putExtra("status", "nanfei_status");
			int status2 = pref.getInt("nanfei_status", 0);
			if (status2 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status2 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status2 == 2) {
				intent.putExtra("button_tv", 2);
			}

			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_nanfei:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "南非");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.nanfei);
			intent.putExtra("placename_pinyin", "nanfei");
			intent.putExtra("status", "nanfei_status");
			int status_iv2 = pref.getInt("nanfei_status", 0);
			if (status_iv2 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv2 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv2 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_baxi:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "巴西");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.baxi);
			intent.putExtra("placename_pinyin", "baxi");
			intent.putExtra("status", "baxi_status");
			int status3 = pref.getInt("baxi_status", 0);
			if (status3 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status3 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status3 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_baxi:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "巴西");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.baxi);
			intent.putExtra("placename_pinyin", "baxi");
			intent.putExtra("status", "baxi_status");
			int status_iv3 = pref.getInt("baxi_status", 0);
			if (status_iv3 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv3 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv3 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_eluosi:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "俄罗斯");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.eluosi);
			intent.putExtra("placename_pinyin", "eluosi");
			intent.putExtra("status", "eluosi_status");
			int status4 = pref.getInt("eluosi_status", 0);
			if (status4 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status4 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status4 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_eluosi:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "俄罗斯");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.eluosi);
			intent.putExtra("placename_pinyin", "eluosi");
			intent.putExtra("status", "eluosi_status");
			int status_iv4 = pref.getInt("eluosi_status", 0);
			if (status_iv4 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv4 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv4 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_danxiashan:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "丹霞山");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.danxiashan);
			intent.putExtra("placename_pinyin", "danxiashan");
			intent.putExtra("status", "danxiashan_status");
			int status5 = pref.getInt("danxiashan_status", 0);
			if (status5 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status5 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status5 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_danxiashan:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "丹霞山");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.danxiashan);
			intent.putExtra("placename_pinyin", "danxiashan");
			intent.putExtra("status", "danxiashan_status");
			int status_iv5 = pref.getInt("danxiashan_status", 0);
			if (status_iv5 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv5 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv5 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_aiji:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "埃及");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.aiji);
			intent.putExtra("placename_pinyin", "aiji");
			intent.putExtra("status", "aiji_status");
			int status6 = pref.getInt("aiji_status", 0);
			if (status6 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status6 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status6 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_aiji:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "埃及");
			intent.putExtra("distance", "14000km");
			intent.putExtra("placeimage", R.drawable.aiji);
			intent.putExtra("placename_pinyin", "aiji");
			intent.putExtra("status", "aiji_status");
			int status_iv6 = pref.getInt("aiji_status", 0);
			if (status_iv6 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv6 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv6 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_beijing:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "北京");
			intent.putExtra("distance", "6000km");
			intent.putExtra("placeimage", R.drawable.beijing);
			intent.putExtra("placename_pinyin", "beijing");
			intent.putExtra("status", "beijing_status");
			int status7 = pref.getInt("beijing_status", 0);
			if (status7 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status7 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status7 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_beijing:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "北京");
			intent.putExtra("distance", "6000km");
			intent.putExtra("placeimage", R.drawable.beijing);
			intent.putExtra("placename_pinyin", "beijing");
			intent.putExtra("status", "beijing_status");
			int status_iv7 = pref.getInt("beijing_status", 0);
			if (status_iv7 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv7 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv7 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		// baiyunshan is also made tappable when no place is finished or running, so this pair can
		// be reached before any other.
		case R.id.tv_baiyunshan:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "白云山");
			intent.putExtra("distance", "3km");
			intent.putExtra("placeimage", R.drawable.baiyunshan);
			intent.putExtra("placename_pinyin", "baiyunshan");
			intent.putExtra("status", "baiyunshan_status");
			int status8 = pref.getInt("baiyunshan_status", 0);
			if (status8 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status8 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status8 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_baiyunshan:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "白云山");
			intent.putExtra("distance", "3km");
			intent.putExtra("placeimage", R.drawable.baiyunshan);
			intent.putExtra("placename_pinyin", "baiyunshan");
			intent.putExtra("status", "baiyunshan_status");
			int status_iv8 = pref.getInt("baiyunshan_status", 0);
			if (status_iv8 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv8 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv8 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_nanji:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "南极");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.nanji);
			intent.putExtra("placename_pinyin", "nanji");
			intent.putExtra("status", "nanji_status");
			int status9 = pref.getInt("nanji_status", 0);
			if (status9 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status9 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status9 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			break;
		// nanji is index 0, the top of the timeline; its pair is handled like every other.
		case R.id.iv_nanji:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "南极");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.nanji);
			intent.putExtra("placename_pinyin", "nanji");
			intent.putExtra("status", "nanji_status");
			int status_iv9 = pref.getInt("nanji_status", 0);
			if (status_iv9 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv9 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv9 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_xibanya:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "西班牙");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.xibanya);
			intent.putExtra("placename_pinyin", "xibanya");
			intent.putExtra("status", "xibanya_status");
			int status10 = pref.getInt("xibanya_status", 0);
			if (status10 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status10 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status10 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_xibanya:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "西班牙");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.xibanya);
			intent.putExtra("placename_pinyin", "xibanya");
			intent.putExtra("status", "xibanya_status");
			int status_iv10 = pref.getInt("xibanya_status", 0);
			if (status_iv10 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv10 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv10 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_jianada:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "加拿大");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.jianada);
			intent.putExtra("placename_pinyin", "jianada");
			intent.putExtra("status", "jianada_status");
			int status11 = pref.getInt("jianada_status", 0);
			if (status11 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status11 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status11 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_jianada:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "加拿大");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.jianada);
			intent.putExtra("placename_pinyin", "jianada");
			intent.putExtra("status", "jianada_status");
			int status_iv11 = pref.getInt("jianada_status", 0);
			if (status_iv11 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv11 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv11 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_faguo:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "法国");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.faguo);
			intent.putExtra("placename_pinyin", "faguo");
			intent.putExtra("status", "faguo_status");
			int status12 = pref.getInt("faguo_status", 0);
			if (status12 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status12 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status12 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_faguo:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "法国");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.faguo);
			intent.putExtra("placename_pinyin", "faguo");
			intent.putExtra("status", "faguo_status");
			int status_iv12 = pref.getInt("faguo_status", 0);
			if (status_iv12 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv12 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv12 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_guilin:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "桂林");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.guilin);
			intent.putExtra("placename_pinyin", "guilin");
			intent.putExtra("status", "guilin_status");
			int status13 = pref.getInt("guilin_status", 0);
			if (status13 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status13 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status13 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_guilin:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "桂林");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.guilin);
			intent.putExtra("placename_pinyin", "guilin");
			intent.putExtra("status", "guilin_status");
			int status_iv13 = pref.getInt("guilin_status", 0);
			if (status_iv13 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv13 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv13 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_sahala:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "撒哈拉沙漠");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.sahala);
			intent.putExtra("placename_pinyin", "sahala");
			intent.putExtra("status", "sahala_status");
			int status14 = pref.getInt("sahala_status", 0);
			if (status14 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status14 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status14 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_sahala:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "撒哈拉沙漠");
			intent.putExtra("distance", "14500km");
			intent.putExtra("placeimage", R.drawable.sahala);
			intent.putExtra("placename_pinyin", "sahala");
			intent.putExtra("status", "sahala_status");
			int status_iv14 = pref.getInt("sahala_status", 0);
			if (status_iv14 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv14 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv14 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_america:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "美国");
			intent.putExtra("distance", "10000km");
			intent.putExtra("placeimage", R.drawable.america);
			intent.putExtra("placename_pinyin", "america");
			intent.putExtra("status", "america_status");
			int status15 = pref.getInt("america_status", 0);
			if (status15 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status15 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status15 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.iv_america:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "美国");
			intent.putExtra("distance", "10000km");
			intent.putExtra("placeimage", R.drawable.america);
			intent.putExtra("placename_pinyin", "america");
			intent.putExtra("status", "america_status");
			int status_iv15 = pref.getInt("america_status", 0);
			if (status_iv15 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv15 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv15 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.tv_xiaomanyao:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "小蛮腰");
			intent.putExtra("distance", "5000km");
			intent.putExtra("placeimage", R.drawable.xiaomanyao);
			intent.putExtra("placename_pinyin", "xiaomanyao");
			intent.putExtra("status", "xiaomanyao_status");
			int status16 = pref.getInt("xiaomanyao_status", 0);
			if (status16 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status16 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status16 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			break;
		case R.id.iv_xiaomanyao:
			intent.setClass(this, Activity_task.class);
			intent.putExtra("placename", "小蛮腰");
			intent.putExtra("distance", "5000km");
			intent.putExtra("placeimage", R.drawable.xiaomanyao);
			intent.putExtra("placename_pinyin", "xiaomanyao");
			intent.putExtra("status", "xiaomanyao_status");
			int status_iv16 = pref.getInt("xiaomanyao_status", 0);
			if (status_iv16 == 0) {
				intent.putExtra("button_tv", 0);
			} else if (status_iv16 == 1) {
				intent.putExtra("button_tv", 1);
			} else if (status_iv16 == 2) {
				intent.putExtra("button_tv", 2);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		// Goes to Activity_running the same way back goes to Activity_start: finish, start, then
		// release, with the zoom animation.
		case R.id.btn_go:
			finish();
			intent.setClass(this, Activity_running.class);
			startActivity(intent);
			release();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		}

	}

	/**
	 * Setting tag false here ends ProgressRunable's loop whenever the activity leaves the
	 * foreground, including when Activity_task opens over it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		tag = false;
	}

	/**
	 * Empties the seven lists and PlaceInformation's lists, then recycles bitmaps one view at a
	 * time. Afterwards initPlace would index empty lists, so both callers finish the activity
	 * before calling it.
	 */
	@SuppressLint("NewApi")
	public void release() {
		// One try covers every block: a background that is null or not a BitmapDrawable throws,
		// the catch prints it, and every block after that point is skipped.
		try {
			layout_places.clear();
			point_places.clear();
			line_places.clear();
			gold_places.clear();
			image_places.clear();
			name_places.clear();
			time_places.clear();
			// Once these are cleared, a later initPlace would find no status keys, names or image
			// ids.
			placeInformation.chinese_places.clear();
			placeInformation.distance_places.clear();
			placeInformation.imageId_places.clear();
			placeInformation.imageId_places_finish.clear();
			placeInformation.imageId_places_running.clear();
			placeInformation.places_list.clear();
			placeInformation.places_status.clear();
			// Pattern for each bitmap: detach the drawable's callback, recycle its bitmap, then
			// remove the drawable from the view so nothing draws a recycled bitmap.
			BitmapDrawable madajiasijiaIvBd = ((BitmapDrawable) madajiasijia_iv
					.getBackground());
			madajiasijiaIvBd.setCallback(null);
			madajiasijiaIvBd.getBitmap().recycle();
			madajiasijia_iv.setBackground(null);

			BitmapDrawable nanfeiIvBd = ((BitmapDrawable) nanfei_iv
					.getBackground());
			nanfeiIvBd.setCallback(null);
			nanfeiIvBd.getBitmap().recycle();
			nanfei_iv.setBackground(null);

			BitmapDrawable nanjiIvBd = ((BitmapDrawable) nanji_iv
					.getBackground());
			nanjiIvBd.setCallback(null);
			nanjiIvBd.getBitmap().recycle();
			nanji_iv.setBackground(null);

			BitmapDrawable xibanyaIvBd = ((BitmapDrawable) xibanya_iv
					.getBackground());
			xibanyaIvBd.setCallback(null);
			xibanyaIvBd.getBitmap().recycle();
			xibanya_iv.setBackground(null);

			BitmapDrawable jianadaIvBd = ((BitmapDrawable) jianada_iv
					.getBackground());
			jianadaIvBd.setCallback(null);
			jianadaIvBd.getBitmap().recycle();
			jianada_iv.setBackground(null);

			BitmapDrawable baxiIvBd = ((BitmapDrawable) baxi_iv.getBackground());
			baxiIvBd.setCallback(null);
			baxiIvBd.getBitmap().recycle();
			baxi_iv.setBackground(null);

			BitmapDrawable faguoIvBd = ((BitmapDrawable) faguo_iv
					.getBackground());
			faguoIvBd.setCallback(null);
			faguoIvBd.getBitmap().recycle();
			faguo_iv.setBackground(null);

			BitmapDrawable eluosiIvBd = ((BitmapDrawable) eluosi_iv
					.getBackground());
			eluosiIvBd.setCallback(null);
			eluosiIvBd.getBitmap().recycle();
			eluosi_iv.setBackground(null);

			BitmapDrawable guilinIvBd = ((BitmapDrawable) guilin_iv
					.getBackground());
			guilinIvBd.setCallback(null);
			guilinIvBd.getBitmap().recycle();
			guilin_iv.setBackground(null);

			BitmapDrawable danxiashanIvBd = ((BitmapDrawable) danxiashan_iv
					.getBackground());
			danxiashanIvBd.setCallback(null);
			danxiashanIvBd.getBitmap().recycle();
			danxiashan_iv.setBackground(null);

			BitmapDrawable sahalaIvBd = ((BitmapDrawable) sahala_iv
					.getBackground());
			sahalaIvBd.setCallback(null);
			sahalaIvBd.getBitmap().recycle();
			sahala_iv.setBackground(null);

			BitmapDrawable aijiIvBd = ((BitmapDrawable) aiji_iv.getBackground());
			aijiIvBd.setCallback(null);
			aijiIvBd.getBitmap().recycle();
			aiji_iv.setBackground(null);

			BitmapDrawable americaIvBd = ((BitmapDrawable) america_iv
					.getBackground());
			americaIvBd.setCallback(null);
			americaIvBd.getBitmap().recycle();
			america_iv.setBackground(null);

			BitmapDrawable beijingIvBd = ((BitmapDrawable) beijing_iv
					.getBackground());
			beijingIvBd.setCallback(null);
			beijingIvBd.getBitmap().recycle();
			beijing_iv.setBackground(null);

			BitmapDrawable xiaomanyaoIvBd = ((BitmapDrawable) xiaomanyao_iv
					.getBackground());
			xiaomanyaoIvBd.setCallback(null);
			xiaomanyaoIvBd.getBitmap().recycle();
			xiaomanyao_iv.setBackground(null);

			BitmapDrawable baiyunshanIvBd = ((BitmapDrawable) baiyunshan_iv
					.getBackground());
			baiyunshanIvBd.setCallback(null);
			baiyunshanIvBd.getBitmap().recycle();
			baiyunshan_iv.setBackground(null);

			BitmapDrawable finishBackgoundIvBd = ((BitmapDrawable) finish_backgound_iv
					.getBackground());
			finishBackgoundIvBd.setCallback(null);
			finishBackgoundIvBd.getBitmap().recycle();
			finish_backgound_iv.setBackground(null);
			
			// Point backgrounds were set in initPlace through background(), so each is its own
			// BitmapDrawable and recycling one leaves the others intact.
			BitmapDrawable nanjiPointBd = ((BitmapDrawable) nanji_point
					.getBackground());
			nanjiPointBd.setCallback(null);
			nanjiPointBd.getBitmap().recycle();
			nanji_point.setBackground(null);
			
			BitmapDrawable madajiasijiaPointBd = ((BitmapDrawable) madajiasijia_point
					.getBackground());
			madajiasijiaPointBd.setCallback(null);
			madajiasijiaPointBd.getBitmap().recycle();
			madajiasijia_point.setBackground(null);
			
			BitmapDrawable xibanyaPointBd = ((BitmapDrawable) xibanya_point
					.getBackground());
			xibanyaPointBd.setCallback(null);
			xibanyaPointBd.getBitmap().recycle();
			xibanya_point.setBackground(null);
			
			BitmapDrawable nanfeiPointBd = ((BitmapDrawable) nanfei_point
					.getBackground());
			nanfeiPointBd.setCallback(null);
			nanfeiPointBd.getBitmap().recycle();
			nanfei_point.setBackground(null);
			
			BitmapDrawable jianadaPointBd = ((BitmapDrawable) jianada_point
					.getBackground());
			jianadaPointBd.setCallback(null);
			jianadaPointBd.getBitmap().recycle();
			jianada_point.setBackground(null);
			
			BitmapDrawable baxiPointBd = ((BitmapDrawable) baxi_point
					.getBackground());
			baxiPointBd.setCallback(null);
			baxiPointBd.getBitmap().recycle();
			baxi_point.setBackground(null);
			
			BitmapDrawable faguoPointBd = ((BitmapDrawable) faguo_point
					.getBackground());
			faguoPointBd.setCallback(null);
			faguoPointBd.getBitmap().recycle();
			faguo_point.setBackground(null);
			
			BitmapDrawable eluosiPointBd = ((BitmapDrawable) eluosi_point
					.getBackground());
			eluosiPointBd.setCallback(null);
			eluosiPointBd.getBitmap().recycle();
			eluosi_point.setBackground(null);
			
			BitmapDrawable guilinPointBd = ((BitmapDrawable) guilin_point
					.getBackground());
			guilinPointBd.setCallback(null);
			guilinPointBd.getBitmap().recycle();
			guilin_point.setBackground(null);
			
			BitmapDrawable danxiashanPointBd = ((BitmapDrawable) danxiashan_point
					.getBackground());
			danxiashanPointBd.setCallback(null);
			danxiashanPointBd.getBitmap().recycle();
			danxiashan_point.setBackground(null);
			
			BitmapDrawable sahalaPointBd = ((BitmapDrawable) sahala_point
					.getBackground());
			sahalaPointBd.setCallback(null);
			sahalaPointBd.getBitmap().recycle();
			sahala_point.setBackground(null);
			
			BitmapDrawable aijiPointBd = ((BitmapDrawable) aiji_point
					.getBackground());
			aijiPointBd.setCallback(null);
			aijiPointBd.getBitmap().recycle();
			aiji_point.setBackground(null);
			
			BitmapDrawable americaPointBd = ((BitmapDrawable) america_point
					.getBackground());
			americaPointBd.setCallback(null);
			americaPointBd.getBitmap().recycle();
			america_point.setBackground(null);
			
			BitmapDrawable beijingPointBd = ((BitmapDrawable) beijing_point
					.getBackground());
			beijingPointBd.setCallback(null);
			beijingPointBd.getBitmap().recycle();
			beijing_point.setBackground(null);
			
			BitmapDrawable xiaomanyaoPointBd = ((BitmapDrawable) xiaomanyao_point
					.getBackground());
			xiaomanyaoPointBd.setCallback(null);
			xiaomanyaoPointBd.getBitmap().recycle();
			xiaomanyao_point.setBackground(null);
			
			BitmapDrawable baiyunshanPointBd = ((BitmapDrawable) baiyunshan_point
					.getBackground());
			baiyunshanPointBd.setCallback(null);
			baiyunshanPointBd.getBitmap().recycle();
			baiyunshan_point.setBackground(null);
			
			// Lines hold ColorDrawable backgrounds from setBackgroundColor, which carry no bitmap,
			// so they are only cleared; casting them would throw and skip the rest of the method.
			nanji_line.setBackground(null);
			madajiasijia_line.setBackground(null);
			xibanya_line.setBackground(null);
			nanfei_line.setBackground(null);
			jianada_line.setBackground(null);
			baxi_line.setBackground(null);
			faguo_line.setBackground(null);
			eluosi_line.setBackground(null);
			guilin_line.setBackground(null);
			danxiashan_line.setBackground(null);
			sahala_line.setBackground(null);
			aiji_line.setBackground(null);
			america_line.setBackground(null);
			beijing_line.setBackground(null);
			xiaomanyao_line.setBackground(null);
			baiyunshan_line.setBackground(null);
			
			// Gold backgrounds are already null on unfinished entries, so they are cleared without
			// a cast.
			nanji_gold.setBackground(null);
			madajiasijia_gold.setBackground(null);
			xibanya_gold.setBackground(null);
			nanfei_gold.setBackground(null);
			jianada_gold.setBackground(null);
			baxi_gold.setBackground(null);
			faguo_gold.setBackground(null);
			eluosi_gold.setBackground(null);
			guilin_gold.setBackground(null);
			danxiashan_gold.setBackground(null);
			sahala_gold.setBackground(null);
			aiji_gold.setBackground(null);
			america_gold.setBackground(null);
			beijing_gold.setBackground(null);
			xiaomanyao_gold.setBackground(null);
			baiyunshan_gold.setBackground(null);
			
			finish_line.setBackground(null);
			finish_line1.setBackground(null);
			
			// The guide overlays' backgrounds are never set in this class, so they are cleared
			// without recycling.
			hand.setBackground(null);
			hand_bg.setBackground(null);
			hand_go.setBackground(null);

			// The rocket's background came from background() in init, so it can be cast and
			// recycled like the place images.
			BitmapDrawable rocketIvBd = ((BitmapDrawable) rocket_iv
					.getBackground());
			rocketIvBd.setCallback(null);
			rocketIvBd.getBitmap().recycle();
			rocket_iv.setBackground(null);

			BitmapDrawable earthBd = ((BitmapDrawable) earth.getBackground());
			earthBd.setCallback(null);
			earthBd.getBitmap().recycle();
			earth.setBackground(null);

			BitmapDrawable moonBd = ((BitmapDrawable) moon.getBackground());
			moonBd.setCallback(null);
			moonBd.getBitmap().recycle();
			moon.setBackground(null);

			BitmapDrawable cloudBd = ((BitmapDrawable) cloud.getBackground());
			cloudBd.setCallback(null);
			cloudBd.getBitmap().recycle();
			cloud.setBackground(null);

			BitmapDrawable starBd = ((BitmapDrawable) star.getBackground());
			starBd.setCallback(null);
			starBd.getBitmap().recycle();
			star.setBackground(null);

			BitmapDrawable shareBtnBd = ((BitmapDrawable) share_btn.getBackground());
			shareBtnBd.setCallback(null);
			shareBtnBd.getBitmap().recycle();
			share_btn.setBackground(null);

			BitmapDrawable backBtnBd = ((BitmapDrawable) back_btn.getBackground());
			backBtnBd.setCallback(null);
			backBtnBd.getBitmap().recycle();
			back_btn.setBackground(null);

			BitmapDrawable goBtnBd = ((BitmapDrawable) go_btn.getBackground());
			goBtnBd.setCallback(null);
			goBtnBd.getBitmap().recycle();
			go_btn.setBackground(null);

			// The parent frame's background is recycled last, so a failure in any earlier block
			// leaves it and every block before it untouched.
			BitmapDrawable parentFlBd = ((BitmapDrawable) parent_fl.getBackground());
			parentFlBd.setCallback(null);
			parentFlBd.getBitmap().recycle();
			parent_fl.setBackground(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 以RGB_565解码图片资源，减少内存占用
	 */
	private BitmapDrawable background(int imgId) {
		// Decodes a resource into a new bitmap on every call, so no two views share a bitmap and
		// each can be recycled alone. RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 when
		// the decoder honours the preference.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// inPurgeable and inInputShareable are deprecated flags that only older platform releases
		// act on.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// openRawResource hands over the encoded file, so decodeStream applies no screen-density
		// scaling, unlike decodeResource.
		InputStream is = getResources().openRawResource(imgId);
		// decodeStream returns null for data it cannot decode; the BitmapDrawable is still built,
		// and release would then throw at getBitmap().recycle() inside its try, ending it early.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed right after decoding; a failure to close is only printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing getResources() lets the drawable take the display's density for its intrinsic
		// size.
		return new BitmapDrawable(getResources(), bitmap);
	}
}
