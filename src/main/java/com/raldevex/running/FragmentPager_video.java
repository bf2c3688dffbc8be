/*
 * Lists the device's external-storage videos of at least 2 MiB as a stack of cards and plays them
 * with a MediaPlayer that draws on the top card's SurfaceView. It also relays the speed, gradient
 * and volume buttons to the host Activity_running. load() fills paths, and onCreateView builds the
 * card adapter and binds the surface only when that list is non-empty. play() pauses, builds or
 * resumes the player. Once a player is prepared, a worker thread polls its position every 500 ms
 * and posts it to the main-thread handler, which writes the time text. Downward flings and
 * playback completion advance cyclically through paths and set isNext, so the next item is
 * prepared but left paused. The host forwards touch events to the gesture detector through a
 * registered listener, and release() tears everything down.
 */
package com.raldevex.running;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentPager_video extends Fragment implements View.OnClickListener,GestureDetector.OnGestureListener,MediaPlayer.OnCompletionListener{
	private SurfaceView sv_vedio;
	private Button bt_play;
	/**
	 * True while play() treats the player as started; together with isNext it picks one of
	 * play()'s three branches.
	 */
	private boolean isStart = false;
	private MediaPlayer mediaplayer;
	private SeekBar sb_progress;
	private TextView tv_time;
	private TextView tv_musicname;
	private Handler handler;
	/**
	 * Mirrors setUserVisibleHint; onFling switches videos only while this is true.
	 */
	private boolean isShow =false;
	/**
	 * Written on the main thread and read by the polling thread's loop, hence volatile; a false
	 * value ends that loop.
	 */
	private volatile boolean flag;
	/**
	 * Set by onFling and onCompletion to force play() to build a fresh player, and read by
	 * onPrepared to leave that player paused.
	 */
	private boolean isNext = false;
	/**
	 * Playback position in milliseconds, saved when the surface goes away mid-play; it stays 0 if
	 * the player was never playing then.
	 */
	private int currentPosition;
	/**
	 * Index in paths of the next item a fling or completion will load. It starts at 1 because the
	 * first play press uses item 0, and it wraps to 0 on reaching paths.size(), so three videos
	 * give 1, 2, 0, 1.
	 */
	private int position=1;
	private ImageButton bt_speed_up;
	private ImageButton bt_speed_down;
	private ImageButton bt_gradient_up;
	private ImageButton bt_gradient_down;
	private ImageButton bt_music_up;
	private ImageButton bt_music_down;
	private TextView tv_speed;
	private TextView tv_gradient;
	private TextView tv_music;
	Activity activity;
	View rootView;
	CardView cardview;
	private ImageView bt_full;
	View topView;
	List<MediaInformation> paths =new ArrayList<MediaInformation>();
	CardAdapter adapter;
	/**
	 * Item chosen by the last fling or completion; while null, play() and the fullscreen button
	 * fall back to paths.get(0).
	 */
	MediaInformation path;
	Activity_running.MyOntouchListener listener;
	GestureDetector gestureDetector;
	/**
	 * Turns true on the first play press and is never cleared here; fullscreen requires it.
	 */
	boolean isPlay = false;
	/**
	 * Time of the last single onDown, or 0 just after a double tap was detected.
	 */
	long doubletouchtime=0;
	/**
	 * Time of the last accepted fling, used to accept at most one per second.
	 */
	long time=0;
      @Override
      public void onActivityCreated(Bundle savedInstanceState) {
    	activity=getActivity(); 
      	  // The detector gets its events from the host activity through the registered listener,
      	  // not from this fragment's views, so the host must be an Activity_running.
      	  gestureDetector = new GestureDetector(activity,this);
          listener = new Activity_running.MyOntouchListener() {
              @Override
              public void onTouchEvent(MotionEvent event) {
              	gestureDetector.onTouchEvent(event);
              }
          };
          ((Activity_running) activity).registerListener(listener);
  		super.onActivityCreated(savedInstanceState);
  	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Lets onFling ignore swipes while another pager page is shown.
		if(isVisibleToUser){
			isShow=true;
		}else{
			isShow=false;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentpager_video_self, container,
				false);
		// Every control background comes from background() as a fresh BitmapDrawable; release()
		// casts the nine speed, gradient and music backgrounds to BitmapDrawable and recycles
		// their bitmaps.
		bt_full = (ImageView) rootView.findViewById(R.id.fullscreen);
		bt_full.setBackground(background(R.drawable.fullscreen));
		bt_play = (Button) rootView.findViewById(R.id.bt_play);
		bt_play.setBackground(background(R.drawable.start));
			bt_speed_up = (ImageButton) rootView.findViewById(R.id.bt_speed_up);
			bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
			bt_speed_down = (ImageButton) rootView.findViewById(R.id.bt_speed_down);
			bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
			bt_gradient_up = (ImageButton) rootView.findViewById(R.id.bt_gradient_up);
			bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
			bt_gradient_down = (ImageButton) rootView.findViewById(R.id.bt_gradient_down);
			bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
			bt_music_up = (ImageButton) rootView.findViewById(R.id.bt_music_up);
			bt_music_up.setBackground(background(R.drawable.background_running_button_up));
			bt_music_down = (ImageButton) rootView.findViewById(R.id.bt_music_down);
			bt_music_down.setBackground(background(R.drawable.background_running_button_down));
		tv_speed = (TextView) rootView.findViewById(R.id.tx_speed);
		tv_speed.setBackground(background(R.drawable.background_running_button));
		tv_gradient = (TextView) rootView.findViewById(R.id.tx_gradient);
		tv_gradient.setBackground(background(R.drawable.background_running_button));
		tv_music = (TextView) rootView.findViewById(R.id.tx_music);
		tv_music.setBackground(background(R.drawable.background_running_button));
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		tv_musicname = (TextView) rootView.findViewById(R.id.tv_musicname);
		tv_musicname.requestFocus();
		cardview = (CardView) rootView.findViewById(R.id.cardview1);
		// paths must be filled before the adapter is built. With no videos, no surface is bound
		// and sv_vedio stays null, so onClick checks for an empty list before calling play().
		load();
		if(paths.size()!=0){
			tv_musicname.setText(paths.get(0).name);
			adapter = new CardAdapter(getActivity());
			adapter.addpaths(paths);
			cardview.setAdapter(adapter);
			topView = cardview.getTopview();
			initSurfaceView(topView);
		}
	
		// Created on the main thread, so handleMessage runs there, although the polling thread
		// posts to it. A message with what 0 carries the duration under "1" and the position under
		// "2", and it is applied only while flag is still true.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if(flag){
					int max = msg.getData().getInt("1");
					int progress = msg.getData().getInt("2");
					set(progress, max);
					}
					break;
				default:
					break;
				}
			}

			private void set(int progress, int max) {
				tv_time.setText(toTime(progress) + "/" + toTime(max));
			}

			// Turns milliseconds into m:ss without wrapping minutes into hours: 125000 gives s 5
			// and m 2, so "2:05", and 3700000 gives "61:40".
			private String toTime(int progress) {
				StringBuffer sb = new StringBuffer();
				int s = progress / 1000 % 60;
				int m = progress / 1000 / 60;
				sb.append(m + ":");
				if (s < 10) {
					sb.append(0);
				}
				sb.append(progress / 1000 % 60);
				return sb.toString();
			}
		};
		sb_progress = (SeekBar) rootView.findViewById(R.id.sb_progress);
		// Stays disabled until play() creates a player. Seeking happens only when the user lets go
		// of the thumb, so progress set by the polling thread never seeks.
		sb_progress.setEnabled(false);
		sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaplayer != null) {
					int progress = seekBar.getProgress();
					mediaplayer.seekTo(progress);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		bt_play.setOnClickListener(this);
		bt_full.setOnClickListener(this);
		initTouchEven();
		return rootView;
	}
	private void initTouchEven() {
		// Each button grows to twice its size with the alternate background on press and returns
		// on release or cancel. Returning false leaves the event unconsumed, so the view's own
		// touch handling still runs.
		bt_speed_up.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bt_speed_up.setScaleX(2);
					bt_speed_up.setScaleY(2);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					((Activity_running) getActivity()).callSpeedup();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_up.setScaleX(1);
					bt_speed_up.setScaleY(1);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) getActivity()).callSpeedup1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_speed_up.setScaleX(1);
					bt_speed_up.setScaleY(1);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) getActivity()).callSpeedup1();
					break;
				default:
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
					bt_speed_down.setScaleX(2);
					bt_speed_down.setScaleY(2);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down_opposite));
					((Activity_running) getActivity()).callSpeeddown();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_down.setScaleX(1);
					bt_speed_down.setScaleY(1);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) getActivity()).callSpeeddown1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_speed_down.setScaleX(1);
					bt_speed_down.setScaleY(1);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) getActivity()).callSpeeddown1();
					break;
				default:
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
					bt_gradient_up.setScaleX(2);
					bt_gradient_up.setScaleY(2);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					((Activity_running) getActivity()).callGradienup();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_up.setScaleX(1);
					bt_gradient_up.setScaleY(1);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) getActivity()).callGradienup1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_up.setScaleX(1);
					bt_gradient_up.setScaleY(1);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) getActivity()).callGradienup1();
					break;
				default:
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
					bt_gradient_down.setScaleX(2);
					bt_gradient_down.setScaleY(2);
					bt_gradient_down
							.setBackground(background(R.drawable.background_running_button_down_opposite));
					((Activity_running) getActivity()).callGradiendown();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_down.setScaleX(1);
					bt_gradient_down.setScaleY(1);
					bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) getActivity()).callGradiendown1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_down.setScaleX(1);
					bt_gradient_down.setScaleY(1);
					bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) getActivity()).callGradiendown1();
					break;
				default:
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
					bt_music_up.setScaleX(2);
					bt_music_up.setScaleY(2);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					// Unlike speed and gradient, the volume changes only once, on release or
					// cancel, not on press.
					break;
				case MotionEvent.ACTION_UP:
					bt_music_up.setScaleX(1);
					bt_music_up.setScaleY(1);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) activity).setVolumeup();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_up.setScaleX(1);
					bt_music_up.setScaleY(1);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running) activity).setVolumeup();
					break;
				default:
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
					bt_music_down.setScaleX(2);
					bt_music_down.setScaleY(2);
					bt_music_down
							.setBackground(background(R.drawable.background_running_button_down_opposite));
					break;
				case MotionEvent.ACTION_UP:
					bt_music_down.setScaleX(1);
					bt_music_down.setScaleY(1);
					bt_music_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) activity).setVolumedown();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_down.setScaleX(1);
					bt_music_down.setScaleY(1);
					bt_music_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running) activity).setVolumedown();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	private void initSurfaceView(View topView) {
		// Called once for the top card at creation and again after each fling for a new card. It
		// replaces sv_vedio, so the next player built by play() draws on the newest surface.
		sv_vedio = (SurfaceView) topView.findViewById(R.id.sv_video);
		// When the surface is destroyed during playback the position is saved. When it is
		// recreated, the player draws on it again from there. A saved position of 0 resumes
		// nothing.
		sv_vedio.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("销毁了");
				if (mediaplayer != null && mediaplayer.isPlaying()) {
					currentPosition = mediaplayer.getCurrentPosition();
				}
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				System.out.println("创建了");
				// currentPosition is only set while a player was playing, so mediaplayer is
				// non-null whenever this branch runs.
				if (currentPosition > 0) {
					mediaplayer.setDisplay(holder);
					mediaplayer.seekTo(currentPosition);
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				System.out.println("大小改变了");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_play:
			// Only records that playback was requested once; fullscreen checks this.
			if(!isPlay){
				isPlay  = true;
			}
			if (paths.size() == 0) {
				Toast.makeText(getActivity(), "本地视频为空", Toast.LENGTH_SHORT).show();
			}else{
			// path stays null until a fling or completion picks an item, so the first press plays
			// paths.get(0).
			play(0,path);
			}
			break;
		case R.id.fullscreen:
			// Playback is paused first, then the current item goes to the host; path is defaulted
			// to the same first item that play() would use.
			pause();
			if(paths.size()==0){
				Toast.makeText(getActivity(), "本地视频为空", Toast.LENGTH_SHORT).show();
			}else{
				if(isPlay){
					if(path==null){
						path = paths.get(0);
					}
			((Activity_running)getActivity()).callOvervideo(path);
				}else{
					Toast.makeText(getActivity(), "请点击播放视频", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	private void pause() {
		// Does nothing unless a player exists and is currently playing.
		if(mediaplayer!=null&&mediaplayer.isPlaying()){
		isStart = false;
		mediaplayer.pause();
		bt_play.setBackground(background(R.drawable.start));
		}
	}
	@SuppressLint("NewApi")
	private void play(final int startPosition,MediaInformation path) {
		// Three cases: a started, playing player is paused; a missing player, or isNext, builds a
		// new one; an existing player not marked started is resumed. A player that exists and is
		// marked started but is not yet playing, such as one still preparing, matches no case, so
		// the press is ignored.
		if (mediaplayer != null && mediaplayer.isPlaying()&&isStart) {
			isStart = false;
			mediaplayer.pause();
			bt_play.setBackground(background(R.drawable.start));
		} else if ((mediaplayer == null && !isStart)||isNext) {
			if(path==null){
				// Only the local parameter is defaulted; the field path keeps its value.
				path = paths.get(0);
			}
			new File(path.path);
			if (!isStart) {
				isStart = true;
			}
			if (path.tybe == "music") {
				tv_musicname.setText(path.name);
			}else if(path.tybe=="video"){
				tv_musicname.setText(path.name);
				sv_vedio.setBackgroundColor(Color.TRANSPARENT);
			}
			try {
				// The player being replaced is released; its progress thread has seen flag false.
				if (mediaplayer != null) {
					mediaplayer.release();
				}
				mediaplayer = new MediaPlayer();
				mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The display must be attached before preparing, so video frames go to the current
				// card's surface.
				mediaplayer.setDisplay(sv_vedio.getHolder());
				mediaplayer.setDataSource(path.path);
				mediaplayer.prepareAsync();
				// The seek bar is enabled once a player exists, even before it has prepared.
				sb_progress.setEnabled(true);
				mediaplayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// After a fling or completion the new item is prepared but not
								// started. isNext and isStart are cleared, so the next play press
								// falls into the resume case and starts it.
								if (!isNext) {
									mediaplayer.start();
									bt_play.setBackground(background(R.drawable.pause));
								} else {
									isNext = false;
									isStart = false;
									bt_play.setBackground(background(R.drawable.start));
								}
								// The duration sets the seek bar's range and is sent with every
								// progress message.
								final int max = mediaplayer.getDuration();
								sb_progress.setMax(max);
								// Every caller passes 0, so each new player starts from the
								// beginning.
								mediaplayer.seekTo(startPosition);
								// Polls the position every 500 ms while flag is true. Setting flag
								// false ends the loop, and onError, onFling, onCompletion and
								// release all do this. It keeps its own player and handler, which
								// the main thread may replace or clear meanwhile.
								final Handler progressHandler = handler;
								new Thread() {
									@Override
									public void run() {
										flag = true;
										while (flag) {
											// Reads from mp, the player that was prepared, so a
											// later player stored in mediaplayer does not change
											// what this loop reports.
											int progress = mp
													.getCurrentPosition();
										sb_progress.setProgress(progress);
											// 将进度值发送到主线程,并更新控件的显示
											Message message = new Message();
											Bundle bundle = new Bundle();
											message.setData(bundle);// 类似Intent
											bundle.putInt("1", max);
											bundle.putInt("2", progress);
											message.what = 0;//区分发送的是哪一条消息
											progressHandler.sendMessage(message);
											try {
												Thread.sleep(500);// 睡眠500毫秒
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									};
								}.start();
							}
						});
				// Completion advances to the next item through this fragment's onCompletion.
				mediaplayer.setOnCompletionListener(this);
				mediaplayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								// Re-enables the play button and stops polling. Returning false
								// makes MediaPlayer then call the completion listener, so an error
								// also moves on to the next item.
								bt_play.setEnabled(true);
								flag=false;
								return false;
							}
						});
			} catch (Exception e) {
				// Setup failures such as an unreadable data source land here and show a toast. The
				// player created above remains in mediaplayer.
				e.printStackTrace();
				Toast.makeText(getActivity(), "播放失败！", Toast.LENGTH_LONG)
						.show();
			}
		} else if (!isStart) {
			// Resumes the existing, already prepared player.
			mediaplayer.start();
			bt_play.setBackground(background(R.drawable.pause));
			isStart = true;
		}
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Detects a double tap: a down at 1000 ms stores 1000; another at 1300 ms is within 500
		// ms, so the time resets to 0 and the host closes the video. A third tap then starts a new
		// pair.
		if(System.currentTimeMillis()-doubletouchtime>500){
			doubletouchtime=System.currentTimeMillis();
		}else{
			doubletouchtime=0;
			((Activity_running)getActivity()).callclosevideo();
		}
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Accepted only when horizontal travel is under 250 px and downward travel is over 100 px.
		// From (100,200) to (150,350) is 50 across and 150 down, so it counts; an upward swipe
		// never does.
		if(Math.abs(e1.getX()-e2.getX())<250){
			if(e2.getY()-e1.getY()>100){
				if(System.currentTimeMillis()-time>1*1000){
				time  = System.currentTimeMillis();
				if(isShow){
					if (paths.size() == 0) {
						Toast.makeText(getActivity(), "本地视频为空", Toast.LENGTH_SHORT).show();
						return true;
					}else{
					cardview.goDown();
					// The surface callback is bound to the second-to-last card after goDown, and
					// sv_vedio is replaced before play() builds the next player.
					initSurfaceView(cardview.getChildAt(cardview.getChildCount() - 2));
					isNext = true;
					// position equals paths.size() right after the last item, so it wraps to the
					// first.
					if(position==paths.size()){
						position=0;
					}
					if (mediaplayer != null && mediaplayer.isPlaying()) {
						// The playing player is stopped here; play() releases it when it builds
						// the next one.
						mediaplayer.stop();
					}
					path = paths.get(position);
					position++;
					try {
						// Blocks the main thread for one polling period after clearing flag,
						// giving the old polling thread time to see false before the next prepared
						// player sets it true again.
						flag=false;
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// isNext is true, so play() takes the build case and prepares this item
					// paused.
					play(0, path);
					}
				}
				}
			}
		}
		return false;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Same cyclic advance as a fling, but without stopping the player, which has already
		// finished, and with a 700 ms wait.
		isNext = true;
		if(position==paths.size()){
			position=0;
		}
		path = paths.get(position);
		position++;
		try {
			flag=false;
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		play(0, path);
	}
	private void load() {
		// album_id and song_id count only the kept rows, so both equal an item's 1-based index in
		// paths.
		int album_id = 0;
		int song_id = 0;
		int video_id =0;
		ContentResolver resolver = getActivity().getContentResolver();
		String title = null;
		String path = null;
		long size = 0;
		// Rows come sorted by title, so card order follows title order.
		Cursor cursor = resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.TITLE); // 默认递增排序
		int fileNum = cursor.getCount();
		for (int counter = 0; counter < fileNum; counter++) {
			video_id++;
			cursor.moveToNext();
			size = cursor
					.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)); // 跳过不符合条件视频
			// Skips videos under 2 MiB (2 * 1024 * 1024 = 2097152 bytes).
			if (size < 1024 * 1024 * 2) {
				continue;
			}
			album_id++;
			song_id++;
			path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));
			title = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.TITLE));
			paths.add(new MediaInformation(path, album_id,
						song_id, title, "video"));
		}
		cursor.close();
	}
	public void setSpeedtext(float speed){
		// Shows the value as plain text; a speed of 2.5f appears as "2.5".
		tv_speed.setText(speed+"");
	}
	public void setGradienttext(int gradient){
		tv_gradient.setText(gradient+"");
		
	}
	public void setMusicText(int volume){
		tv_music.setText(volume+"");
	}
	/**
	 * Releases the player, ends the polling thread, recycles the control backgrounds and drops
	 * references. Afterwards paths and the views are null, so the fragment cannot be used again
	 * and this must run only once.
	 */
	public void release(){
		activity=null;
		flag=false;
		if(mediaplayer!=null){
			mediaplayer.release();
		}
		BitmapDrawable bd ;
		// setCallback(null) detaches each drawable from its view before its bitmap is recycled,
		// and the background is then cleared so the view no longer refers to it.
		bd= (BitmapDrawable) bt_speed_up.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_speed_up.setBackground(null);
		bd= (BitmapDrawable) bt_speed_down.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_speed_down.setBackground(null);
		bd= (BitmapDrawable) bt_gradient_up.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_gradient_up.setBackground(null);
		bd= (BitmapDrawable) bt_gradient_down.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_gradient_down.setBackground(null);
		bd= (BitmapDrawable) bt_music_up.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_music_up.setBackground(null);
		bd= (BitmapDrawable) bt_music_down.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		bt_music_down.setBackground(null);
		bd= (BitmapDrawable) tv_speed.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		tv_speed.setBackground(null);
		bd= (BitmapDrawable) tv_gradient.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		tv_gradient.setBackground(null);
		bd= (BitmapDrawable) tv_music.getBackground();bd.setCallback(null);bd.getBitmap().recycle();
		tv_music.setBackground(null);
		mediaplayer=null;
		bt_play=null;
		bt_speed_up=null;
		bt_speed_down=null;
		bt_gradient_up=null;
		bt_gradient_down=null;
		bt_music_up=null;
		bt_music_down=null;
		handler=null;
		rootView=null;
		activity=null;
		listener=null;
		paths.clear();
		paths=null;
		path=null;
		adapter=null;
		// Removes every card view from the stack before the stack reference is dropped.
		cardview.removeViews(0, cardview.getChildCount());
		cardview=null;
		topView=null;
	}
		private BitmapDrawable background(int ImgId) {
			// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. Each call decodes a
			// new bitmap, so every press and release of a control decodes one.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = getResources().openRawResource(ImgId);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			try {
				// The stream is closed once decoding has finished; a failure to close is only
				// printed.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return new BitmapDrawable(getResources(), bitmap);
		}
}
