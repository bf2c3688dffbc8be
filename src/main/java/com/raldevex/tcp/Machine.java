/*
 * Holds one set of device readings: setData takes a name matching a switchString constant plus an
 * integer, and either stores it as a raw part or maps it to a text label. The getters combine the
 * stored parts into display values, recomputing them on every call. The two state strings stay
 * null until a known code arrives or clear runs.
 */
package com.raldevex.tcp;

public class Machine
{
	private int mheart_rate;
	private String mwork_state;
	private String mCur_Work_State;
	private float run_speed;
	private float run_distance;
	private int mCalorie;
	private int mTemperature;
	private int mStepCount;
	private int mKeyString;
	private int mSlope;// 角度;
	private String time;
	private int time_min;
	private int time_sec;

	private int heartRate_h;
	private int heartRate_m;
	private int run_speed_h;
	private int run_speed_m;
	private int run_distance_h;
	private int run_distance_m;
	private int calorie_h;
	private int calorie_m;
	private int temperature;
	private int step_count;
	private int keyString;
	
	
	private boolean flag = false;
	
	
	/**
	 * Constant names match the action strings passed to setData.
	 */
	public enum switchString{
		WORK_STATE,TIME_MIN,TIME_SEC,SLOPE,HEARTRATE_H,HEARTRATE_M,RUN_SPEED_H,RUN_SPEED_M,
		RUN_DISTANCE_H,RUN_DISTANCE_M,CALORIE_H,CALORIE_M,TEMPERATURE,STEP_COUNT,KEYSTRING,CUR_WORK_STATE;
		
		public static switchString getCase(String mString){
			// valueOf throws IllegalArgumentException for a name with no matching constant and
			// NullPointerException for null, so setData fails instead of ignoring the input.
			return  valueOf(mString);
		}
	}
	
	
	/**
	 * Calling the getters fills the derived fields from the zeroed parts. For example, getTime
	 * sets time to "0:0".
	 */
	public Machine()
	{
		//init
		
		getCalorie();
		getCurWorkState();
		getHeartRate();
		getKey();
		getRunDistance();
		getRunSpeed();
		getSlope();
		getState();
		getStepCount();
		getTemperature();
		getTime();
	}

	public void setData(String action,int value)
	{
		
		
		switch (switchString.getCase(action)) {
		case WORK_STATE:
			// Codes outside 0x00 to 0x04 leave the previous state string unchanged.
			switch (value) {
			case 0x00:
				mwork_state = "empty";
				break;

			case 0x01:
				mwork_state = "启动";
				break;

			case 0x02:
				mwork_state = "暂停";
				break;
			case 0x03:
				mwork_state = "停止";
				break;
			case 0x04:
				mwork_state = "安全锁";
				break;

			default:
				break;
			}
			break;
		case TIME_MIN:
			time_min = value;
			break;
		case TIME_SEC:
			time_sec = value;
			break;
		case SLOPE:
			mSlope = value;
			break;

		case HEARTRATE_H:
			heartRate_h = value;

			break;
			// 心率十位个位
		case HEARTRATE_M:
			heartRate_m = value;
			break;
			// 运行速度：
		case RUN_SPEED_H:
			run_speed_h = value;

			break;
		case RUN_SPEED_M:
			run_speed_m = value;
			break;
		case RUN_DISTANCE_H:
			run_distance_h = value;
			break;
		case RUN_DISTANCE_M:
			run_distance_m = value;
			break;
			// 卡路里千位百位
		case CALORIE_H:
			calorie_h = value;

			break;
			// 卡路里十位个位
		case CALORIE_M:
			calorie_m = value;
			break;
			// 温度值：
		case TEMPERATURE:
			temperature = value;
			break;
		case STEP_COUNT:

			step_count = value;
			break;
		case KEYSTRING:
			keyString = value;
			break;

		case CUR_WORK_STATE:

			// Codes above 0x07 keep the previous mode label.
			switch (value) {
			case 0x00:
				mCur_Work_State = "正常模式";
				break;

			case 0x01:
				mCur_Work_State = "时间模式";
				break;

			case 0x02:
				mCur_Work_State = "距离模式";
				break;
			case 0x03:
				mCur_Work_State = "心率模式";
				break;
			case 0x04:
				mCur_Work_State = "颈肩模式";
				break;
			case 0x05:
				mCur_Work_State = "腰部模式";
				break;
			case 0x06:
				mCur_Work_State = "减压模式";
				break;
			case 0x07:
				mCur_Work_State = "倒走模式";
				break;

			default:
				break;
			}
			break;
			
		default:
			break;
		}
	}

	public String getTime()
	{
		// There is no zero padding, so 5 minutes and 7 seconds gives "5:7".
		time = time_min + ":" + time_sec;
		return time;
	}

	public String getState()
	{
		return mwork_state;
	}

	public int getSlope()
	{
		return mSlope;
	}

	public int getHeartRate()
	{
		// The high part counts hundreds, so h=1 and m=25 gives 125.
		mheart_rate = heartRate_h*100+heartRate_m;
		return mheart_rate;
	}

	public float getRunSpeed()
	{
		// The low part counts tenths, so h=6 and m=5 gives 6.5.
		run_speed = run_speed_h+ run_speed_m/ 10.0F;
		return run_speed;
	}

	public float getRunDistance()
	{
		// The low part counts hundredths, so h=2 and m=37 gives 2.37.
		run_distance = run_distance_h + run_distance_m/100.0F;
		return run_distance;
	}

	public int getCalorie()
	{
		// h=3 and m=40 gives 340.
		mCalorie = calorie_h *100+calorie_m;
		return mCalorie;
	}

	public int getTemperature()
	{
		mTemperature = temperature;
		return mTemperature;
	}

	public int getStepCount()
	{
		mStepCount = step_count;
		return mStepCount;
	}

	public int getKey()
	{
		mKeyString = keyString;
		return mKeyString;
	}

	public String getCurWorkState()
	{
		return mCur_Work_State;
	}

	public boolean getFlag()
	{
		return flag;
	}

	public void setFlag(boolean temp)
	{
		this.flag = temp;
	}
	
	//清空数据
	public void clear(){
		// getTime rebuilds time from the minute and second parts, so this value lasts only until
		// the next getTime call. The numeric parts are not reset.
		time = "";
		mwork_state ="";
		mCur_Work_State ="";
	}

}
