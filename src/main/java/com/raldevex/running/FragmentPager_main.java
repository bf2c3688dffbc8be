/*
 * Runs one treadmill session screen. Touch and click handlers send numeric command codes through a
 * Tcp connection. TCPstart starts a timer that reads the current Machine every 500 ms and posts
 * the readings to a Handler on the UI thread, which updates the Myprogress view and the host
 * Activity_running. Mode 1 measures progress as distance against the view's maximum progress; any
 * other mode measures it as calories through food levels. Either way a finished run ends in
 * stop(), which adds this session's progress to day, week and year totals in the "data"
 * preferences. onCreateView must run before TCPstart, because the timer task posts to the handler
 * created there.
 */
package com.raldevex.running;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.R;
import com.raldevex.common.PlaceInformation;
import com.raldevex.myrunningapp.Activity_time;
import com.raldevex.start.Activity_start;
import com.raldevex.tcp.Machine;
import com.raldevex.tcp.Tcp;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentPager_main extends Fragment implements View.OnClickListener {
	private TextView tv_speed, tv_gradient, tv_finishpercent, tv_music, tv_finish;
	private ImageButton bt_speed_up, bt_speed_down, bt_gradient_up,
			bt_gradient_down, bt_music_up, bt_music_down, stopcircle_btn;
	private Button menu_btn;
	private ImageView iv_center, iv_finish;
	private Myprogress myprogress;
	public int progress;
	public Activity_running activity;
	/**
	 * Mode picks the branch in handleMessage: 1 follows distance, and every other value, including
	 * the default 0, follows calories. It changes only through setMode.
	 */
	private int Mode = 0, viewHeigth, viewWidth;
	private View rootView;
	/**
	 * Calorie target of the current level. It starts at 90 and is raised to 200, 300, 400, 500 and
	 * then 700 as levels are passed. In calorie mode it is the divisor of the percentage text.
	 */
	private float max = 90;
	/**
	 * isShow follows the pager's visibility hint, and together with isStart it gates the menu
	 * button. isStop records whether the last accepted stop-button tap paused the run.
	 */
	public boolean isShow = false, isStart = false, isStop = false;
	PlaceInformation placeInformation = new PlaceInformation();
	public Tcp tcp = new Tcp();
	/**
	 * Taken once when the fragment is built. beginTCP reads every value it posts from this
	 * instance on the timer thread.
	 */
	Machine tMachine = Tcp.getCurMachine();

	float f = 0;
	/**
	 * True while the run is active. It ends the ProgressRunable loop, and once it is cleared the
	 * handler drops all further updates.
	 */
	boolean tag = true;
	// 数据保存
	float oldrun = 0;
	/**
	 * Start of the countdown. It is taken when the fragment object is built, not when TCPstart
	 * runs, so time spent before TCPstart shortens the countdown.
	 */
	long time = System.currentTimeMillis();
	/**
	 * Makes sure setTime(true, 0) is sent only once after the countdown.
	 */
	boolean isTime = false;
	/**
	 * Lets only the first of onDestroy and closeTCP run the teardown.
	 */
	boolean haveSave = false;
	/**
	 * Set only after placeFinish commits. It makes stop write haverun as 0, and it makes
	 * savethread skip its write.
	 */
	boolean isFinish = false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an Activity_running, or this cast throws a ClassCastException.
		this.activity = (Activity_running) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpager_main_self, container,
				false);
		bt_speed_up = (ImageButton) rootView.findViewById(R.id.bt_speed_up);
		bt_speed_up
				.setBackground(background(R.drawable.background_running_button_up));
		bt_speed_down = (ImageButton) rootView.findViewById(R.id.bt_speed_down);
		bt_speed_down
				.setBackground(background(R.drawable.background_running_button_down));
		bt_gradient_up = (ImageButton) rootView
				.findViewById(R.id.bt_gradient_up);
		bt_gradient_up
				.setBackground(background(R.drawable.background_running_button_up));

		bt_gradient_down = (ImageButton) rootView
				.findViewById(R.id.bt_gradient_down);
		bt_gradient_down
				.setBackground(background(R.drawable.background_running_button_down));

		bt_music_up = (ImageButton) rootView.findViewById(R.id.bt_music_up);
		bt_music_up
				.setBackground(background(R.drawable.background_running_button_up));
		bt_music_down = (ImageButton) rootView.findViewById(R.id.bt_music_down);
		bt_music_down
				.setBackground(background(R.drawable.background_running_button_down));
		stopcircle_btn = (ImageButton) rootView.findViewById(R.id.btn_stop);
		// The stop button starts with no background. onClick gives it the stop image while paused
		// and clears it on resume, so release checks it for null.
		stopcircle_btn.setBackground(null);
		tv_speed = (TextView) rootView.findViewById(R.id.tx_speed);
		tv_speed.setBackground(background(R.drawable.background_running_button));
		tv_gradient = (TextView) rootView.findViewById(R.id.tx_gradient);
		tv_gradient.setBackground(background(R.drawable.background_running_button));
		tv_music = (TextView) rootView.findViewById(R.id.tx_music);
		tv_music.setBackground(background(R.drawable.background_running_button));
		tv_finishpercent = (TextView) rootView
				.findViewById(R.id.tv_finishpercent);
		tv_finish = (TextView) rootView.findViewById(R.id.tv_todaytask);
		iv_finish = (ImageView) rootView.findViewById(R.id.iv_finish);
		iv_finish.setBackground(background(R.drawable.candy_finish));
		menu_btn = (Button) rootView.findViewById(R.id.menu_btn);
		menu_btn.setBackground(background(R.drawable.centerpicture));
		iv_center = (ImageView) rootView.findViewById(R.id.menu_iv);
		iv_center.setBackground(background(R.drawable.dabaipicture));
		// Every touch listener returns false, so a tap still reaches onClick after the touch
		// handling.
		initTouchEven();
		menu_btn.setOnClickListener(this);
		bt_speed_up.setOnClickListener(this);
		bt_speed_down.setOnClickListener(this);
		bt_gradient_up.setOnClickListener(this);
		bt_gradient_down.setOnClickListener(this);
		bt_music_up.setOnClickListener(this);
		bt_music_down.setOnClickListener(this);
		stopcircle_btn.setOnClickListener(this);
		// myprogress must be found before any message arrives, because every handler branch reads
		// or writes it.
		myprogress = (Myprogress) rootView.findViewById(R.id.myprogress);
		progress = 0;
		// If the connection fails to start, only a toast is shown and the screen still loads. Each
		// later command checks checkNet before sending.
		try {

			tcp.setContext(getActivity());
			tcp.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "连接跑步机失败", Toast.LENGTH_SHORT).show();
		}
		// Built on the thread that runs onCreateView, so handleMessage runs there too. beginTCP
		// sends to this field from the timer thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Updates still queued when the run has ended (tag cleared by stop) are dropped,
					// so the run is not saved and left a second time.
					if (!tag)
						break;
					try {

						// Distance branch. getprogress() still holds the value set by the previous
						// message, because setProgress for this message runs only after both
						// branches.
						if (Mode == 1) {
							setText(
									"消耗了  " + msg.getData().getInt("consume")
											+ "kcal", null);

							// The host's progress is the distance times 1000. For example, 1.25
							// becomes 1250.
							activity.setProgress(msg.getData()
									.getFloat("distance") * 1000);

							DecimalFormat format2 = new DecimalFormat("##0");
							// Percent is distance over the maximum progress, rounded to a whole
							// number. Distance 0.5 against a maximum of 2 shows "25%".
							String txt = format2.format(msg.getData()
									.getFloat("distance")
									/ getMaxprogress() * 100);
							tv_finishpercent.setText(txt + "%");
							// Each check is a window of ±10 around the maximum divided by a
							// constant. With a maximum of 1000, 1000 / 8.54 ≈ 117.1, so progress
							// from 107.1 to 127.1 scrolls to 0. When the maximum is small the
							// windows overlap, and the first match wins.
							if (getprogress() > getMaxprogress() / 8.54f - 10
									&& getprogress() < getMaxprogress() / 8.54f + 10) {
								activity.nextScroll(0);
							} else if (getprogress() > getMaxprogress() / 3.59f - 10
									&& getprogress() < getMaxprogress() / 3.59f + 10) {
								activity.nextScroll(1);
							} else if (getprogress() > getMaxprogress() / 2.35f - 10
									&& getprogress() < getMaxprogress() / 2.35f + 10) {
								activity.nextScroll(2);
							} else if (getprogress() > getMaxprogress() / 1.75f - 10
									&& getprogress() < getMaxprogress() / 1.75f + 10) {
								activity.nextScroll(3);
							} else if (getprogress() > getMaxprogress() / 1.39f - 10
									&& getprogress() < getMaxprogress() / 1.39f + 10) {
								activity.nextScroll(4);
							} else if (getprogress() > getMaxprogress() / 1.1f - 10
									&& getprogress() < getMaxprogress() / 1.1f + 10) {
								activity.nextScroll(5);
							}
							// placeFinish runs before stop so isFinish is already set, and stop
							// then saves haverun as 0.
							if (getprogress() > getMaxprogress()) {
								timer.cancel();
								placeFinish();
								tag = false;
								stop();
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										Activity_time.class);
								activity.finish();
								startActivity(intent);
							}
						} else {
							// The float argument picks Activity_running.setProgress, not
							// Activity.setProgress(int).
							activity.setProgress((float) msg.getData().getInt(
									"consume"));
							setText(null, "消耗了  " + msg.getData().getInt("consume")
									+ "kcal");
							DecimalFormat format2;
							// Each level is a 10-kcal window. Because readings arrive every 500
							// ms, the level actions repeat on every tick while the calories stay
							// inside the window. For example, 95 kcal finishes the candy, shows
							// the ice-cream image and raises max to 200.
							if (msg.getData().getInt("consume") >= 90
									&& msg.getData().getInt("consume") < 100) {
								activity.nextScroll(0);
								activity.finish_candy();
								iv_finish
										.setBackground(background(R.drawable.icecream_finish));
								max = 200;
								setMaxlevel(max);
							} else if (msg.getData().getInt("consume") >= 200
									&& msg.getData().getInt("consume") < 210) {
								activity.nextScroll(1);
								activity.finish_icecream();
								iv_finish
										.setBackground(background(R.drawable.noodle_finish));
								max = 300;
								setMaxlevel(max);
							} else if (msg.getData().getInt("consume") >= 300
									&& msg.getData().getInt("consume") < 310) {
								activity.nextScroll(2);
								activity.finish_noodle();
								iv_finish
										.setBackground(background(R.drawable.chips_finish));
								max = 400;
								setMaxlevel(max);
							} else if (msg.getData().getInt("consume") >= 400
									&& msg.getData().getInt("consume") < 410) {
								activity.nextScroll(3);
								activity.finish_chips();

								iv_finish
										.setBackground(background(R.drawable.hamburger_finish));
								max = 500;
								setMaxlevel(max);
							} else if (msg.getData().getInt("consume") >= 500
									&& msg.getData().getInt("consume") < 510) {
								activity.nextScroll(4);
								activity.finish_hamburger();
								iv_finish
										.setBackground(background(R.drawable.chicken_finish));
								max = 700;
								setMaxlevel(max);
							} else if (msg.getData().getInt("consume") >= 600
									&& msg.getData().getInt("consume") < 610) {
								activity.nextScroll(5);

							} else if (msg.getData().getInt("consume") > 700
									&& msg.getData().getInt("consume") < 710) {
								activity.finish_chicken();
							}
							format2 = new DecimalFormat("##0");
							// For example, 250 kcal against max 300 shows "83%". Before the first
							// level, 45 kcal against 90 shows "50%".
							String txt = format2.format((float) msg.getData()
									.getInt("consume")
									/ max * 100);
							tv_finishpercent.setText(txt + "%");
							// The calorie branch ends without placeFinish, so isFinish stays false
							// and stop keeps the current progress in haverun. A reading of 701 to
							// 709 calls finish_chicken above and ends here on the same message.
							if (msg.getData().getInt("consume") > 700) {
								timer.cancel();
								tag = false;
								stop();
								
								Intent intent=new Intent();
								intent.setClass(getActivity(), Activity_start.class);
								activity.finish();
								startActivity(intent);
							}
						}
						// Both branches update the ring's progress and calories only after their
						// checks have run.
						setProgress(msg.getData().getFloat("distance"));
						setCal(msg.getData().getInt("consume"));
						tv_gradient.setText(msg.getData().getInt("gradient")
								+ "");
						tv_speed.setText(msg.getData().getFloat("speed") + "");
						((Activity_running) getActivity())
								.setGradienttext(msg.getData().getInt("gradient"));
						((Activity_running) getActivity())
								.setSpeedtext(msg.getData().getFloat("speed"));
						Log.v("distance", "收到le");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};

		return rootView;
	}

	/**
	 * Each arrow button doubles in size and swaps to its opposite image on press, then restores on
	 * release or cancel. Speed up sends 5 on press and 93 on release, speed down 6 and 94,
	 * gradient up 3 and 95, gradient down 4 and 96. The music buttons only animate; their volume
	 * change runs in onClick.
	 */
	private void initTouchEven() {
		bt_speed_up.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_speed_up.setScaleX(2f);
					bt_speed_up.setScaleY(2f);
					bt_speed_up
							.setBackground(background(R.drawable.background_running_button_up_opposite));
					// When offline, a press shows a toast, but a release or cancel skips its code
					// without any message.
					if (tcp.checkNet())
						tcp.judge(5);
					else
						Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_up.setScaleX(1f);
					bt_speed_up.setScaleY(1f);
					bt_speed_up
							.setBackground(background(R.drawable.background_running_button_up));
					if (tcp.checkNet())
						tcp.judge(93);
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_speed_up.setScaleX(1f);
					bt_speed_up.setScaleY(1f);
					bt_speed_up
							.setBackground(background(R.drawable.background_running_button_up));
					if (tcp.checkNet())
						tcp.judge(93);
					break;
				}
				return false;
			}
		});

		bt_speed_down.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_speed_down.setScaleX(2f);
					bt_speed_down.setScaleY(2f);
					bt_speed_down
							.setBackground(background(R.drawable.background_running_button_down_opposite));
					if (tcp.checkNet())
						tcp.judge(6);
					else
						Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_down.setScaleX(1f);
					bt_speed_down.setScaleY(1f);
					bt_speed_down
							.setBackground(background(R.drawable.background_running_button_down));
					if (tcp.checkNet())
						tcp.judge(94);
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_speed_down.setScaleX(1f);
					bt_speed_down.setScaleY(1f);
					bt_speed_down
							.setBackground(background(R.drawable.background_running_button_down));
					if (tcp.checkNet())
						tcp.judge(94);
					break;
				}
				return false;
			}
		});

		bt_gradient_up.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_gradient_up.setScaleX(2f);
					bt_gradient_up.setScaleY(2f);
					bt_gradient_up
							.setBackground(background(R.drawable.background_running_button_up_opposite));
					if (tcp.checkNet())
						tcp.judge(3);
					else
						Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_up.setScaleX(1f);
					bt_gradient_up.setScaleY(1f);
					bt_gradient_up
							.setBackground(background(R.drawable.background_running_button_up));
					if (tcp.checkNet())
						tcp.judge(95);
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_up.setScaleX(1f);
					bt_gradient_up.setScaleY(1f);
					bt_gradient_up
							.setBackground(background(R.drawable.background_running_button_up));
					if (tcp.checkNet())
						tcp.judge(95);
					break;
				}
				return false;
			}
		});
		bt_gradient_down.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_gradient_down.setScaleX(2f);
					bt_gradient_down.setScaleY(2f);
					bt_gradient_down
							.setBackground(background(R.drawable.background_running_button_down_opposite));
					if (tcp.checkNet())
						tcp.judge(4);
					else
						Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_down.setScaleX(1f);
					bt_gradient_down.setScaleY(1f);
					bt_gradient_down
							.setBackground(background(R.drawable.background_running_button_down));
					if (tcp.checkNet())
						tcp.judge(96);
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_down.setScaleX(1f);
					bt_gradient_down.setScaleY(1f);
					bt_gradient_down
							.setBackground(background(R.drawable.background_running_button_down));
					if (tcp.checkNet())
						tcp.judge(96);
					break;
				}
				return false;
			}
		});
		bt_music_up.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_music_up.setScaleX(2f);
					bt_music_up.setScaleY(2f);
					bt_music_up
							.setBackground(background(R.drawable.background_running_button_up_opposite));
					break;
				case MotionEvent.ACTION_UP:
					bt_music_up.setScaleX(1f);
					bt_music_up.setScaleY(1f);
					bt_music_up
							.setBackground(background(R.drawable.background_running_button_up));
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_up.setScaleX(1f);
					bt_music_up.setScaleY(1f);
					bt_music_up
							.setBackground(background(R.drawable.background_running_button_up));
					break;
				}
				return false;
			}
		});
		bt_music_down.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_music_down.setScaleX(2f);
					bt_music_down.setScaleY(2f);
					bt_music_down
							.setBackground(background(R.drawable.background_running_button_down_opposite));
					break;
				case MotionEvent.ACTION_UP:
					bt_music_down.setScaleX(1f);
					bt_music_down.setScaleY(1f);
					bt_music_down
							.setBackground(background(R.drawable.background_running_button_down));
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_down.setScaleX(1f);
					bt_music_down.setScaleY(1f);
					bt_music_down
							.setBackground(background(R.drawable.background_running_button_down));
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isShow follows the pager's visibility, so the menu opens only while this page is on
		// screen.
		if (isVisibleToUser) {
			isShow = true;
		} else {
			isShow = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Speed and gradient taps reach the default case, because their commands are sent from the
		// touch listeners.
		switch (v.getId()) {
		case R.id.menu_btn:
			if (!isStart && isShow)
				activity.showView(true);
			break;
		case R.id.btn_stop:
			// The pause state flips only after checkNet passes. An offline tap shows a toast and
			// leaves isStop as it was. Pause sends 1 and resume sends 0.
			if (!isStop) {
				if (tcp.checkNet()) {
					Toast.makeText(getActivity(), "暂停跑步", Toast.LENGTH_SHORT).show();
					stopcircle_btn.setBackground(background(R.drawable.stop));
					isStop = true;
					tcp.judge(1);
				} else
					Toast.makeText(getActivity(), "无法连接跑步机", Toast.LENGTH_SHORT).show();
			} else {
				if (tcp.checkNet()) {
					Toast.makeText(getActivity(), "开始跑步", Toast.LENGTH_SHORT).show();
					stopcircle_btn.setBackground(null);
					isStop = false;
					tcp.judge(0);
				} else
					Toast.makeText(getActivity(), "无法连接跑步机", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_music_down:
			activity.setVolumedown();
			break;
		case R.id.bt_music_up:
			activity.setVolumeup();
			break;
		default:
			break;
		}

	}

	/**
	 * Sets both the ring's display mode and the branch that handleMessage takes.
	 */
	public void setMode(int mode) {
		myprogress.setmode(mode);
		Mode = mode;
	}

	/**
	 * The current value becomes the oldrun baseline, so saves add only the progress made after it.
	 * With oldrun 300, progress 800 and a stored day value of 1000, the day total becomes 1500.
	 */
	public void setProgress(float current, float max) {
		oldrun = current;
		myprogress.setprogress(current, max);
	}

	/**
	 * Leaves the oldrun baseline unchanged.
	 */
	public void setProgress(float current) {
		myprogress.setprogress(current);
	}

	public void setMaxlevel(float current) {
		myprogress.setMaxlevel(current);
	}

	public void setText(String firstText, String secondText) {
		if (firstText != null)
			myprogress.setfirsttext(firstText);
		if (secondText != null)
			myprogress.setsecondtext(secondText);
	}

	public void setCal(int cal) {
		myprogress.setCal(cal);
	}

	public void setOldCal(int cal) {
		myprogress.setOldCal(cal);
	}

	public int getOldCal() {
		return myprogress.getOldCal();
	}

	public int getCal() {
		return myprogress.getCal();
	}

	public float getPercent() {
		return myprogress.getPercent();
	}

	public float getMaxprogress() {
		return myprogress.getMaxprogress();
	}

	public float getprogress() {
		return myprogress.getprogress();
	}

	public void setTime(boolean isStart, int time) {
		myprogress.setTime(isStart, time);
	}

	/**
	 * Each call creates a new Timer. Its first tick runs at once, and later ticks follow every 500
	 * ms.
	 */
	public void TCPstart() {
		timer = new Timer();
		timer.schedule(new beginTCP(), 0, 500);
	}

	Timer timer;
	Handler handler;

	/**
	 * Runs on the Timer thread. It first updates the countdown, then posts one message of machine
	 * readings with what 0.
	 */
	public class beginTCP extends TimerTask {

		@Override
		public void run() {
			// Countdown example: after 1200 ms it shows 3 - 1 = 2, and after 3200 ms it shows 0.
			// Once 3500 ms have passed, setTime(true, 0) is sent once.
			if (System.currentTimeMillis() - time < 3500)
				setTime(false, ((int) (3 - (System.currentTimeMillis() - time) / 1000)));
			else {
				if (!isTime) {
					setTime(true, 0);
					isTime = true;
				}

			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// These bundle keys must match the keys that handleMessage reads.
			bundle.putFloat("distance", tMachine.getRunDistance());
			Log.v("distance", tMachine.getRunDistance() + "获得");
			bundle.putFloat("speed", tMachine.getRunSpeed());
			bundle.putInt("gradient", tMachine.getSlope());
			bundle.putInt("consume", tMachine.getCalorie());
			msg.setData(bundle);
			msg.what = 0;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Produces rising values instead of machine readings. Every 100 ms it sends f as both the
	 * distance and the calories, then adds 10, until tag is cleared.
	 */
	class ProgressRunable implements Runnable {
		@Override
		public void run() {

			try {
				while (tag) {
					Thread.sleep(100);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putFloat("distance", f);
					Log.v("distance", tMachine.getRunDistance() + "获得");
					bundle.putFloat("speed", tMachine.getRunSpeed());
					bundle.putInt("gradient", tMachine.getSlope());
					bundle.putInt("consume", (int) f);
					msg.setData(bundle);
					msg.what = 0;
					handler.sendMessage(msg);
					f += 10;
				}

			} catch (InterruptedException e) {
				Toast.makeText(getActivity(), "无法连接跑步机", Toast.LENGTH_SHORT).show();

				e.printStackTrace();

			}
		}

	}

	/**
	 * Tears down the connection once, the same way closeTCP does, but does not cancel the timer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!haveSave) {
			if (Mode == 1)
				saveProgress();
			if (tcp.checkNet()) {
				// Disconnect, close and interrupt run only while checkNet reports a connection.
				tcp.disconnect();
				tcp.close();
				tcp.interrupt();
			}
			haveSave = true;
		}
	}

	/**
	 * timer stays null until TCPstart has run, so this method needs TCPstart first.
	 */
	public void closeTCP() {
		if (!haveSave) {
			if (Mode == 1)
				saveProgress();
			timer.cancel();
			if (tcp.checkNet()) {
				tcp.disconnect();
				tcp.close();
				tcp.interrupt();
			}
			haveSave = true;
		}
	}

	public boolean saveProgress() {
		return true;

	}

	/**
	 * 处理结束
	 */
	public void placeFinish() {
		// The place's status key is taken from places_status at the running place's index in
		// places_list. If the place is not in the list, indexOf returns -1, get throws, and the
		// failure toast is shown.
		SharedPreferences.Editor editor;
		try {
			// The day, week and year totals are saved by stop(), which the finish path calls next.
			editor = activity.getSharedPreferences("data",
					Context.MODE_PRIVATE).edit();
			editor.putInt(
					placeInformation.places_status.get(placeInformation.places_list
							.indexOf(activity.getRunning_place())), 1);
			editor.putString("running_place", null);
			editor.putFloat("haverun", 0);
			// The saved calorie count is the ring's current calories plus the previous total.
			editor.putInt("consume", getCal() + getOldCal());
			editor.commit();
			isFinish=true;
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * Sends the same code 0 that resumes a paused run.
	 */
	public void startRun() {

		if (tcp.checkNet())
			tcp.judge(0);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();

	}

	public void stop() {
		// Marks the run ended on every way out, so no queued update saves the run again.
		tag = false;
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		try {
			Toast.makeText(getActivity(), "保存数据中", Toast.LENGTH_SHORT).show();
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so every key built from month starts January at "0".
			String year = calendar.get(Calendar.YEAR) + "";
			String month = calendar.get(Calendar.MONTH) + "";
			String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
			String weekOfmonth = calendar.get(Calendar.WEEK_OF_MONTH) + "";
			String dayOfweek = calendar.get(Calendar.DAY_OF_WEEK) + "";
			String time = calendar.get(Calendar.HOUR_OF_DAY) + "";
			preferences = activity.getSharedPreferences("data",
					Context.MODE_PRIVATE);
			// The "day" key also contains the hour, so each hour has its own entry. The "week" key
			// is built from month, week of month and day of week. The "year" key contains the
			// month, so it starts fresh each month.
			float day_run = preferences.getFloat(year + "y" + month + "m" + day
					+ "md" + time + "h" + "day", 0);

			float week_run = preferences.getFloat(year + "y" + month + "m"
					+ weekOfmonth + "mw" + dayOfweek + "wd" + "week", 0);

			float year_run = preferences.getFloat(year + "y" + month + "m"
					+ "year", 0);
				editor = activity.getSharedPreferences("data",
						Context.MODE_PRIVATE).edit();
				// haverun keeps the current progress, unless placeFinish has finished the place and
				// reset it to 0.
				editor.putFloat("haverun", isFinish ? 0 : getprogress());
				editor.putInt("consume", getCal() + getOldCal());
				// Each total adds only the progress since the oldrun baseline. With stored 1000,
				// progress 800 and oldrun 300, it writes 1500.
				editor.putFloat(year + "y" + month + "m" + day + "md" + time
						+ "h" + "day", getprogress() + day_run - oldrun);
				editor.putFloat(year + "y" + month + "m" + weekOfmonth + "mw"
						+ dayOfweek + "wd" + "week", getprogress() + week_run
						- oldrun);
				editor.putFloat(year + "y" + month + "m" + "year", getprogress()
						+ year_run - oldrun);
				editor.commit();
				// These run after the commit. An exception earlier in the block skips them and is
				// reported as a failed save.
				timer.cancel();
				tcp.judge(1);
				tcp.judge(2);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存数据失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * Each of these sends the same code as the matching touch listener, for callers outside those
	 * listeners. Unlike a touch release, the release variants ending in 1 also show the toast when
	 * offline.
	 */
	public void callSpeedupbutton(){
		if (tcp.checkNet())
			tcp.judge(5);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callSpeedupbutton1(){
		if (tcp.checkNet())
			tcp.judge(93);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callSpeeddownbutton(){
		if (tcp.checkNet())
			tcp.judge(6);
		else
		Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callSpeeddownbutton1(){
		if (tcp.checkNet())
			tcp.judge(94);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callGradientupbutton(){
		if (tcp.checkNet())
			tcp.judge(3);
		else
		Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callGradientupbutton1(){
		if (tcp.checkNet())
			tcp.judge(95);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callGradientdownbutton(){
		if (tcp.checkNet())
			tcp.judge(4);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void callGradientdownbutton1(){
		if (tcp.checkNet())
			tcp.judge(96);
		else
			Toast.makeText(getActivity(), "无法连接到跑步机", Toast.LENGTH_SHORT).show();
	}
	public void setMusicText(int volume){
		// Shows the volume as a plain number.
		tv_music.setText(volume+"");
	}
	 /**
	  * Each call decodes a new bitmap from the raw resource in RGB_565, which uses 2 bytes per
	  * pixel and has no alpha. A 100×100 image takes 20,000 bytes instead of 40,000. release
	  * recycles these bitmaps one by one.
	  */
	 private BitmapDrawable background(int imgId) {
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;
	        opt.inPurgeable = true;
	        opt.inInputShareable = true;
	        //获取资源图片
	        InputStream is = getResources().openRawResource(imgId);
	        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
	        try {
	            // A failure to close is only logged, and the bitmap is still returned.
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return new BitmapDrawable(getResources(), bitmap);
	    }
	 /**
	  * 释放背景
	  * */
	 public void release(){
		 // Every background here must still be the BitmapDrawable set by background(), because
		 // each is cast and recycled. Call it only when these views will not be drawn again.
		 // tv_finishpercent and tv_finish never get a background, so they are skipped.
		 BitmapDrawable bd = (BitmapDrawable) iv_finish.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    iv_finish.setBackground(null);
		    if(stopcircle_btn.getBackground()!=null){
		    	bd = (BitmapDrawable) stopcircle_btn.getBackground();
			    bd.setCallback(null);
			    bd.getBitmap().recycle();
			    stopcircle_btn.setBackground(null);
		    }
		    bd = (BitmapDrawable) bt_speed_up.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_speed_up.setBackground(null);
		    bd = (BitmapDrawable) bt_speed_down.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_speed_down.setBackground(null);
		    bd = (BitmapDrawable) bt_gradient_up.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_gradient_up.setBackground(null);
		    bd = (BitmapDrawable) bt_gradient_down.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_gradient_down.setBackground(null);
		    bd = (BitmapDrawable) bt_music_up.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_music_up.setBackground(null);
		    bd = (BitmapDrawable) bt_music_down.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    bt_music_down.setBackground(null);
		    bd = (BitmapDrawable) menu_btn.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    menu_btn.setBackground(null);
		    bd = (BitmapDrawable) iv_center.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    iv_center.setBackground(null);
		    bd = (BitmapDrawable) tv_speed.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    tv_speed.setBackground(null);
		    bd = (BitmapDrawable) tv_gradient.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    tv_gradient.setBackground(null);
		    bd = (BitmapDrawable) tv_music.getBackground();
		    bd.setCallback(null);
		    bd.getBitmap().recycle();
		    tv_music.setBackground(null);
		    // Hands the ring's own bitmaps to it for release.
		    myprogress.releaseBitmap();
	 }
	 /**
	  * Writes the same totals as stop, without the toast, the timer cancel or the commands. It
	  * does nothing once isFinish is set, and it always saves haverun as the current progress.
	  */
	 class savethread implements Runnable{

		@Override
		public void run() {
			if(!isFinish){
			try{
				SharedPreferences.Editor editor;
				SharedPreferences preferences;
				Calendar calendar = Calendar.getInstance();
				String year = calendar.get(Calendar.YEAR) + "";
				String month = calendar.get(Calendar.MONTH) + "";
				String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
				String weekOfmonth = calendar.get(Calendar.WEEK_OF_MONTH) + "";
				String dayOfweek = calendar.get(Calendar.DAY_OF_WEEK) + "";
				String time = calendar.get(Calendar.HOUR_OF_DAY) + "";
				preferences = activity.getSharedPreferences("data",
						Context.MODE_PRIVATE);
				float day_run = preferences.getFloat(year + "y" + month + "m" + day
						+ "md" + time + "h" + "day", 0);

				float week_run = preferences.getFloat(year + "y" + month + "m"
						+ weekOfmonth + "mw" + dayOfweek + "wd" + "week", 0);

				float year_run = preferences.getFloat(year + "y" + month + "m"
						+ "year", 0);
					editor = activity.getSharedPreferences("data",
							Context.MODE_PRIVATE).edit();
					editor.putFloat("haverun", getprogress());
					editor.putInt("consume", getCal() + getOldCal());
					editor.putFloat(year + "y" + month + "m" + day + "md" + time
							+ "h" + "day", getprogress() + day_run - oldrun);
					editor.putFloat(year + "y" + month + "m" + weekOfmonth + "mw"
							+ dayOfweek + "wd" + "week", getprogress() + week_run
							- oldrun);
					editor.putFloat(year + "y" + month + "m" + "year", getprogress()
							+ year_run - oldrun);
					editor.commit();
					Log.v("save", "save");
				}catch(Exception e){
					Toast.makeText(getActivity(), "保存数据失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
		 
	 }

}
