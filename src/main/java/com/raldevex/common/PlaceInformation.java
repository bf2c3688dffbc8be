/*
 * Holds a fixed catalogue of sixteen places, each identified by a short key string, together with
 * a distance, a Chinese display name, a status key and three drawable IDs (plain, running and
 * finished). The constructor fills five parallel lists in the same order, so index i in each of
 * them describes the same place. The two maps are looked up by key instead. The static float
 * fields repeat the distance figures but are not read here, and changing one does not change
 * distance_places.
 */
package com.raldevex.common;

import com.raldevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceInformation {

	/**
	 * Class-level values shared by every instance; they are separate from the per-instance
	 * distance_places map built in the constructor.
	 */
	public static float distance_nanji = 14500;
	public static float distance_madajiasijia = 14000;
	public static float distance_xibanya = 14500;
	public static float distance_nanfei = 14000;
	public static float distance_jianada = 14500;
	public static float distance_baxi = 14000;
	public static float distance_faguo = 14500;
	public static float distance_eluosi = 14000;
	public static float distance_guilin = 14500;
	public static float distance_danxiashan = 14000;
	public static float distance_sahala = 14500;
	public static float distance_aijia = 14000;
	public static float distance_america = 10000;
	public static float distance_beijing = 6000;
	public static float distance_xiaomanyao = 5000;
	/**
	 * Far smaller than every other distance: 3 against 5000 to 14500.
	 */
	public static float distance_baiyunshan = 3;
	
	/**
	 * Distance per place key. Unboxing get() for a key that was never put yields null and throws
	 * NullPointerException.
	 */
	public Map<String,Float> distance_places = new HashMap<String,Float>();
	/**
	 * Display name per place key, with the same sixteen keys as distance_places.
	 */
	public Map<String,String> chinese_places = new HashMap<String,String>();
	/**
	 * Fixes the index order for places_status and the three image lists, which must stay aligned
	 * with it position by position.
	 */
	public List<String>       places_list = new ArrayList<String>();
	/**
	 * Each entry is the place key plus "_status", in the same order as places_list; for example,
	 * index 0 is "nanji_status".
	 */
	public List<String>       places_status = new ArrayList<String>();
	/**
	 * Finished-state drawable per place, aligned by index with places_list.
	 */
	public List<Integer>      imageId_places_finish = new ArrayList<Integer>();
	/**
	 * Running-state drawable per place, aligned by index with places_list.
	 */
	public List<Integer>      imageId_places_running = new ArrayList<Integer>();
	/**
	 * Plain drawable per place, aligned by index with places_list.
	 */
	public List<Integer>      imageId_places = new ArrayList<Integer>();
	/**
	 * Each instance builds its own maps and lists. To add a place, put it into both maps and
	 * append it to all five lists at the same position, or index lookups will pair the wrong name,
	 * status and image.
	 */
	public PlaceInformation(){
		distance_places.put("nanji",14500f);
		distance_places.put("madajiasijia", 14000f);
		distance_places.put("xibanya",14500f);
		distance_places.put("nanfei",14000f);
		distance_places.put("jianada",14500f);
		distance_places.put("baxi",14000f);
		distance_places.put("faguo",14500f);
		distance_places.put("eluosi", 14000f);
		distance_places.put("guilin", 14500f);
		distance_places.put("danxiashan",14000f);
		distance_places.put("sahala",14500f);
		distance_places.put("aiji",14000f);
		distance_places.put("america",10000f);
		distance_places.put("beijing",6000f);
		distance_places.put("xiaomanyao", 5000f);
		distance_places.put("baiyunshan",3f);
		
		chinese_places.put("nanji","南极");
		chinese_places.put("madajiasijia","马达加斯加");
		chinese_places.put("xibanya","西班牙");
		chinese_places.put("nanfei","南非");
		chinese_places.put("jianada","加拿大");
		chinese_places.put("baxi","巴西");
		chinese_places.put("faguo","法国");
		chinese_places.put("eluosi","俄罗斯");
		chinese_places.put("guilin","桂林");
		chinese_places.put("danxiashan","丹霞山");
		chinese_places.put("sahala","撒哈拉沙漠");
		chinese_places.put("aiji","埃及");
		chinese_places.put("america","美国");
		chinese_places.put("beijing","北京");
		chinese_places.put("xiaomanyao","小蛮腰");
		chinese_places.put("baiyunshan","白云山");
		
		// Order here is the canonical index: nanji is 0 and baiyunshan is 15.
		places_list.add("nanji");
		places_list.add("madajiasijia");
		places_list.add("xibanya");
		places_list.add("nanfei");
		places_list.add("jianada");
		places_list.add("baxi");
		places_list.add("faguo");
		places_list.add("eluosi");
		places_list.add("guilin");
		places_list.add("danxiashan");
		places_list.add("sahala");
		places_list.add("aiji");
		places_list.add("america");
		places_list.add("beijing");
		places_list.add("xiaomanyao");
		places_list.add("baiyunshan");
		
		places_status.add("nanji_status");
		places_status.add("madajiasijia_status");
		places_status.add("xibanya_status");
		places_status.add("nanfei_status");
		places_status.add("jianada_status");
		places_status.add("baxi_status");
		places_status.add("faguo_status");
		places_status.add("eluosi_status");
		places_status.add("guilin_status");
		places_status.add("danxiashan_status");
		places_status.add("sahala_status");
		places_status.add("aiji_status");
		places_status.add("america_status");
		places_status.add("beijing_status");
		places_status.add("xiaomanyao_status");
		places_status.add("baiyunshan_status");
		
		// R.drawable IDs are generated from resource files; each name used here must exist as a
		// drawable or the build fails.
		imageId_places.add(R.drawable.nanji);
		imageId_places.add(R.drawable.madajiasijia);
		imageId_places.add(R.drawable.xibanya);
		imageId_places.add(R.drawable.nanfei);
		imageId_places.add(R.drawable.jianada);
		imageId_places.add(R.drawable.baxi);
		imageId_places.add(R.drawable.faguo);
		imageId_places.add(R.drawable.eluosi);
		imageId_places.add(R.drawable.guilin);
		imageId_places.add(R.drawable.danxiashan);
		imageId_places.add(R.drawable.sahala);
		imageId_places.add(R.drawable.aiji);
		imageId_places.add(R.drawable.america);
		imageId_places.add(R.drawable.beijing);
		imageId_places.add(R.drawable.xiaomanyao);
		imageId_places.add(R.drawable.baiyunshan);
		
		imageId_places_running.add(R.drawable.nanji_running);
		imageId_places_running.add(R.drawable.madajiasijia_running);
		imageId_places_running.add(R.drawable.xibanya_running);
		imageId_places_running.add(R.drawable.nanfei_running);
		imageId_places_running.add(R.drawable.jianada_running);
		imageId_places_running.add(R.drawable.baxi_running);
		imageId_places_running.add(R.drawable.faguo_running);
		imageId_places_running.add(R.drawable.eluosi_running);
		imageId_places_running.add(R.drawable.guilin_running);
		imageId_places_running.add(R.drawable.danxiashan_running);
		imageId_places_running.add(R.drawable.sahala_running);
		imageId_places_running.add(R.drawable.aiji_running);
		imageId_places_running.add(R.drawable.america_running);
		imageId_places_running.add(R.drawable.beijing_running);
		imageId_places_running.add(R.drawable.xiaomanyao_running);
		imageId_places_running.add(R.drawable.baiyunshan_running);
		
		imageId_places_finish.add(R.drawable.nanji_finish);
		imageId_places_finish.add(R.drawable.madajiasijia_finish);
		imageId_places_finish.add(R.drawable.xibanya_finish);
		imageId_places_finish.add(R.drawable.nanfei_finish);
		imageId_places_finish.add(R.drawable.jianada_finish);
		imageId_places_finish.add(R.drawable.baxi_finish);
		imageId_places_finish.add(R.drawable.faguo_finish);
		imageId_places_finish.add(R.drawable.eluosi_finish);
		imageId_places_finish.add(R.drawable.guilin_finish);
		imageId_places_finish.add(R.drawable.danxiashan_finish);
		imageId_places_finish.add(R.drawable.sahala_finish);
		imageId_places_finish.add(R.drawable.aiji_finish);
		imageId_places_finish.add(R.drawable.america_finish);
		imageId_places_finish.add(R.drawable.beijing_finish);
		imageId_places_finish.add(R.drawable.xiaomanyao_finish);
		imageId_places_finish.add(R.drawable.baiyunshan_finish);
	}
}
