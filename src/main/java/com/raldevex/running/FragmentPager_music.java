/*
 * Plays local audio tracks longer than three minutes through a MediaPlayer drawn onto a
 * SurfaceView in the top card of a card view, shows the playback time, and forwards speed,
 * gradient and volume button presses to the hosting Activity_running. onCreateView reads the track
 * list from the media store, builds the card adapter and the main-thread handler, and wires the
 * buttons. play creates a player; once it is prepared, a polling thread posts the position to the
 * handler. A downward fling, or the end of an item while the fragment is visible, moves to the
 * next card and plays the next track. The fields flag, isStart, isNext, position and
 * currentPosition carry state between these callbacks, and release must be the last call.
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
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.R;
import com.raldevex.running.Activity_running.MyOntouchListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be an Activity_running, since several callbacks cast to it;
 * OnGestureListener receives the activity's touch events once onActivityCreated registers the
 * forwarding listener.
 */
public class FragmentPager_music extends Fragment implements OnClickListener,OnGestureListener{
	private  Button bt_play;
	private  ImageButton bt_speed_up,bt_speed_down,bt_gradient_up,bt_gradient_down,bt_music_up,bt_music_down;
	private  TextView tv_speed,tv_gradient,tv_music,tv_time,tv_musicname;   //显示文字

	private  SurfaceView sv_vedio; //头节点中的播放信息
	private  SeekBar sb_progress;  //头节点中的播放信息
	/**
	 * Volatile because the main thread clears it and the polling thread reads it; the polling
	 * thread sets it true itself, and release, the error listener and both advance paths set it
	 * false.
	 */
	private  volatile boolean flag;         //线程运行控制
	/**
	 * onClick pauses only when the player is playing and this is true; play's resume branch starts
	 * the player only when this is false.
	 */
	private  boolean isStart = false;  //判断刚打开程序是暂停还是播放
	private  boolean isShow = false; //判断Fragment是否在前面
	/**
	 * Written only when the surface is destroyed while playing; surfaceCreated passes it to play
	 * only when it is above zero.
	 */
	private  int currentPosition;  //SurfaceView销毁时记录的播放位置
	/**
	 * Makes play take its rebuild branch even though a player already exists; onPrepared clears
	 * it.
	 */
	private  boolean isNext = false; //是否是全屏放完自动播放下一首而且还没有“正常”开始
	/**
	 * Starts at 1 because item 0 is the first one played; with 3 items, successive advances play
	 * items 1 and 2, then position equals 3, wraps to 0, and item 0 plays.
	 */
	private int position = 1;      //下一首在列表中的位置
	
	private  Handler handler;
	
	private  MediaPlayer mediaplayer;
	
	Activity activity;
	
	MyOntouchListener listener;
	GestureDetector gestureDetector = null;
	/**
	 * Filled by load in title order; its size decides whether the play button shows a toast or
	 * plays.
	 */
	List<MediaInformation> paths = new ArrayList<MediaInformation>();
	
	View rootView;                 //主视图
	CardView cardview;             //大型动画视图类
	CardAdapter adapter;           //CardView动画数据源
	View topView;                  //CardView的头节点视图，用于外部操作
	/**
	 * Stays null until a fling stores the next item here; play treats null as the first list
	 * entry.
	 */
	MediaInformation path;
	Thread thread;                 //更新播放进度

	
	/**
	 * Time of the last accepted fling in milliseconds, used to accept at most one fling per
	 * second.
	 */
	long time = 0;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 把Activity的触摸事件交给手势识别
		activity = getActivity();
		// The detector calls back into this fragment's gesture methods, and only onFling acts.
		gestureDetector = new GestureDetector(activity,this);
		listener = new MyOntouchListener(){
			@Override
			public void onTouchEvent(MotionEvent event) {
				gestureDetector.onTouchEvent(event);
			}
		};
		((Activity_running)activity).registerListener(listener);
		super.onActivityCreated(savedInstanceState);
	}
	
	//判断是否在前台
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// isShow decides whether the end of an item advances to the next card or just resets
			// the play button.
			if(isVisibleToUser)
				isShow = true;
			else
				isShow = false; 
		}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		 //控件初始化
		 rootView = inflater.inflate(R.layout.fragmentpager_music_self, container, false);
		 bt_play = (Button)rootView.findViewById(R.id.bt_play);
		 // Each background call decodes its own bitmap, and release later recycles the ones given
		 // to the nine control views.
		 bt_play.setBackground(background(R.drawable.start));
		 bt_speed_up = (ImageButton)rootView.findViewById(R.id.bt_speed_up);
		 bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
		 bt_speed_down = (ImageButton)rootView.findViewById(R.id.bt_speed_down);
		 bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
		 bt_gradient_up = (ImageButton)rootView.findViewById(R.id.bt_gradient_up);
		 bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
		 bt_gradient_down = (ImageButton)rootView.findViewById(R.id.bt_gradient_down);
		 bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
		 bt_music_up = (ImageButton)rootView.findViewById(R.id.bt_music_up);
		 bt_music_up.setBackground(background(R.drawable.background_running_button_up));
		 bt_music_down = (ImageButton)rootView.findViewById(R.id.bt_music_down);
		 bt_music_down.setBackground(background(R.drawable.background_running_button_down));
		 tv_speed = (TextView)rootView.findViewById(R.id.tx_speed);
		 tv_speed.setBackground(background(R.drawable.background_running_button));
		 tv_gradient = (TextView)rootView.findViewById(R.id.tx_gradient);
		 tv_gradient.setBackground(background(R.drawable.background_running_button));
		 tv_music = (TextView)rootView.findViewById(R.id.tx_music);
		 tv_music.setBackground(background(R.drawable.background_running_button));
		 tv_time = (TextView)rootView.findViewById(R.id.tv_time);
		 tv_musicname = (TextView)rootView.findViewById(R.id.tv_musicname);
		 tv_musicname.requestFocus();
		 cardview = (CardView)rootView.findViewById(R.id.cardview1);
		 
		 // Must run before the size check below, which depends on the loaded list.
		 load();  //加载音乐的路径
		 
		 // With no tracks, no adapter or surface callback is set up and sv_vedio stays null;
		 // onClick then only shows a toast.
		 if(paths.size()!=0){
			 tv_musicname.setText(paths.get(0).name);
			 adapter = new CardAdapter(getActivity());
			 adapter.addpaths(paths);
			 cardview.setAdapter(adapter);
			 
			 topView = cardview.getTopview();
			 initSurfaceView(topView);
		 }
		 
		 //播放辅助
		 handler = new Handler(){
			 public void handleMessage(Message msg){
				 switch(msg.what){
				 case 0:
					 // Messages that arrive after flag has been cleared are dropped, so no text is
					 // written once playback stops or the fragment is released.
					 if(flag){    //退出销毁置false
						 int max = msg.getData().getInt("1");
						 int progress = msg.getData().getInt("2");
						 set(progress,max);
					 }
				 }
			 }
			 
			 private void set(int progress, int max) {
				tv_time.setText(toTime(progress)+"/"+toTime(max));
			}
			 
			 // Splits milliseconds into minutes and zero-padded seconds without an hour field;
			 // 125000 gives "2:05" and 3725000 gives "62:05".
			 private String toTime(int progress) {
				StringBuffer sb =  new StringBuffer();
				int s = progress/1000%60;
				int m = progress/1000/60;
				sb.append(m);
				sb.append(":");
				if(s<10)
					sb.append(0);
				sb.append(s);
				return sb.toString();
			}
		 };
		 
		 //两个监听器
		 sb_progress = (SeekBar)rootView. findViewById(R.id.sb_progress);
		 // Stays disabled until play builds a player; its max is set to the duration, so its
		 // progress is in milliseconds.
		 sb_progress.setEnabled(false);
		 sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the drag ends, not on every change, so the player jumps once to
				// the released position.
				if(mediaplayer!=null){
					int progress = seekBar.getProgress();      //得到进度条
					mediaplayer.seekTo(progress);               //设置当前播放位置 ms
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		 });
		 
		 bt_play.setOnClickListener(this);
		 
		 initTouchEven();
        return rootView;
        
	}


	/**
	 * Each of the six buttons grows to twice its size with the alternate image while pressed and
	 * returns to normal on up or cancel; returning false lets the button's own touch handling run
	 * as well.
	 */
	private void initTouchEven() {
		bt_speed_up.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_speed_up.setScaleX(2);
					bt_speed_up.setScaleY(2);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					((Activity_running)getActivity()).callSpeedup();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_up.setScaleX(1);
					bt_speed_up.setScaleY(1);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)getActivity()).callSpeedup1();
					break;
				// Cancel is handled like up so that the release call and the normal size still
				// follow when the gesture is taken away from the button.
				case MotionEvent.ACTION_CANCEL:
					bt_speed_up.setScaleX(1);
					bt_speed_up.setScaleY(1);
					bt_speed_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)getActivity()).callSpeedup1();
					break;
				}
				return false;
			}
		});
		bt_speed_down.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_speed_down.setScaleX(2);
					bt_speed_down.setScaleY(2);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down_opposite));
					((Activity_running)getActivity()).callSpeeddown();
					break;
				case MotionEvent.ACTION_UP:
					bt_speed_down.setScaleX(1);
					bt_speed_down.setScaleY(1);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)getActivity()).callSpeeddown1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_speed_down.setScaleX(1);
					bt_speed_down.setScaleY(1);
					bt_speed_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)getActivity()).callSpeeddown1();
					break;
				}
				return false;
			}
		});
		bt_gradient_up.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_gradient_up.setScaleX(2);
					bt_gradient_up.setScaleY(2);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					((Activity_running)getActivity()).callGradienup();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_up.setScaleX(1);
					bt_gradient_up.setScaleY(1);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)getActivity()).callGradienup1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_up.setScaleX(1);
					bt_gradient_up.setScaleY(1);
					bt_gradient_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)getActivity()).callGradienup1();
					break;
				}
				return false;
			}
		});
		bt_gradient_down.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_gradient_down.setScaleX(2);
					bt_gradient_down.setScaleY(2);
					bt_gradient_down.setBackground(background(R.drawable.background_running_button_down_opposite));
					((Activity_running)getActivity()).callGradiendown();
					break;
				case MotionEvent.ACTION_UP:
					bt_gradient_down.setScaleX(1);
					bt_gradient_down.setScaleY(1);
					bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)getActivity()).callGradiendown1();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_gradient_down.setScaleX(1);
					bt_gradient_down.setScaleY(1);
					bt_gradient_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)getActivity()).callGradiendown1();
					break;
				}
				return false;
			}
		});
		// The volume buttons act only on up or cancel, so a cancelled press still changes the
		// volume; they use the stored activity field rather than getActivity.
		bt_music_up.setOnTouchListener(new OnTouchListener() {
		
			 @SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_music_up.setScaleX(2);
					bt_music_up.setScaleY(2);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up_opposite));
					break;
				case MotionEvent.ACTION_UP:
					bt_music_up.setScaleX(1);
					bt_music_up.setScaleY(1);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)activity).setVolumeup();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_up.setScaleX(1);
					bt_music_up.setScaleY(1);
					bt_music_up.setBackground(background(R.drawable.background_running_button_up));
					((Activity_running)activity).setVolumeup();
					break;
				}
				return false;
			}
		});
		bt_music_down.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					bt_music_down.setScaleX(2);
					bt_music_down.setScaleY(2);
					bt_music_down.setBackground(background(R.drawable.background_running_button_down_opposite));
					break;
				case MotionEvent.ACTION_UP:
					bt_music_down.setScaleX(1);
					bt_music_down.setScaleY(1);
					bt_music_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)activity).setVolumedown();
					break;
				case MotionEvent.ACTION_CANCEL:
					bt_music_down.setScaleX(1);
					bt_music_down.setScaleY(1);
					bt_music_down.setBackground(background(R.drawable.background_running_button_down));
					((Activity_running)activity).setVolumedown();
					break;
				}
				return false;
			}
		});
	}
	
	//SurfaceView重新初始化
	private void initSurfaceView(View topView) {
		// Sets sv_vedio, the surface that play renders to; it is called for the top card at
		// creation and for the card that becomes current after each advance.
		sv_vedio = (SurfaceView) topView.findViewById(R.id.sv_video);
		sv_vedio.getHolder().addCallback(new Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				System.out.println("销毁了");
				// The position is kept only if the player is playing, so a paused player leaves
				// the previous value in place.
				if (mediaplayer != null && mediaplayer.isPlaying()) {
					currentPosition = mediaplayer.getCurrentPosition();
				}
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				System.out.println("创建了");
				// When a player exists and isNext is false, play takes its resume branch, which
				// ignores the position passed here.
				if (currentPosition > 0) {
					play(currentPosition,path);
				}
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				System.out.println("大小改变了");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bt_play:
				if(paths.size()==0)
					Toast.makeText(getActivity(), "本地歌曲为空", Toast.LENGTH_SHORT).show();		
				else{
					// A tap pauses only a player that is both playing and marked started; anything
					// else goes to play, where an existing paused player resumes in place and
					// startPosition is not used.
					if(mediaplayer!=null&&mediaplayer.isPlaying()&&isStart)
					{
						mediaplayer.pause();
						bt_play.setBackground(background(R.drawable.start));
						isStart = false;
					}
					else
						play(0,path);
				}
				break;
		}			
	}
	
	/**
	 * 暂停
	 */
	private void pause() {
		// Clears isStart so that the next play call resumes the paused player instead of building
		// a new one.
		if(mediaplayer!=null&&mediaplayer.isPlaying()){
			mediaplayer.pause();
			bt_play.setText("播放");
			isStart = false;
		}
	}
	
	/**
	 * 播放
	 * @param startPosition 开始播放的位置 ms
	 * @param path 要播放的媒体，为null时播放第一首
	 */
	@SuppressLint("NewApi")
	private void play(final int startPosition, MediaInformation path) {
		// The rebuild branch runs for the very first play, when no player exists and nothing is
		// started, or for any advance that set isNext; every other call falls to the resume branch
		// at the end.
		if((mediaplayer==null&&isStart==false)||isNext)
		{
			// A null argument means the first list entry; on the first tap path is still null, so
			// item 0 plays.
			if(path==null)
				path = paths.get(0);
			File file = new File(path.path);
			// isStart turns true before preparation ends, so a tap in that window, with isNext
			// clear, reaches the resume branch and does nothing.
			if(!isStart)
				isStart = true;
			
			if(path.tybe=="music"){
				tv_musicname.setText(path.name);
			}
			else if(path.tybe=="video"){
				tv_musicname.setText(path.name);
				// A transparent background lets the video frames drawn to the surface be seen.
				sv_vedio.setBackgroundColor(Color.TRANSPARENT);
			}
			try {
				// The player being replaced is released; its progress thread has seen flag false.
				if(mediaplayer!=null)
					mediaplayer.release();
				mediaplayer = new MediaPlayer();
				mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The player draws to whichever surface initSurfaceView last bound, which after an
				// advance is the new card's surface.
				mediaplayer.setDisplay(sv_vedio.getHolder());
				mediaplayer.setDataSource(path.path);
				mediaplayer.prepareAsync();
				// Seeking is allowed from here on; the seek listener itself checks only that a
				// player exists.
				sb_progress.setEnabled(true);
				mediaplayer.setOnPreparedListener(new OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
							// After an automatic or swiped advance, isNext is cleared and isStart set
							// here once the new item is ready and playing, so the next tap on play
							// pauses it.
							if(!isNext){
								mediaplayer.start();
								bt_play.setBackground(background(R.drawable.pause));
							}else{
								isNext = false;
								isStart = true;
								mediaplayer.start();
								bt_play.setBackgroundResource(R.drawable.pause);
					    	}
						
						// The duration becomes both the seek bar maximum and the "1" value posted
						// with every progress message.
						int max = mediaplayer.getDuration(); 
						sb_progress.setMax(max);
						// The seek happens after start; taps and advances pass 0, and only
						// surfaceCreated passes a saved position.
						mediaplayer.seekTo(startPosition); 
						
						// Polls the position every 500 ms until flag turns false; the seek bar is
						// updated directly and the time text through the handler on the main
						// thread. It keeps its own player and handler, which the main thread may
						// replace or clear meanwhile.
						final Handler progressHandler = handler;
						thread = new Thread(){
							@Override
							public void run() {
								flag = true;
								while(flag==true)
								{	
									int progress = mp.getCurrentPosition();
									sb_progress.setProgress(progress);
									Message message = new Message();
									Bundle bundle = new Bundle();
									message.setData(bundle);
									// These keys must match the ones handleMessage reads, with "1"
									// for the duration and "2" for the position.
									bundle.putInt("1", max);
									bundle.putInt("2", progress);
									message.what=0;
									progressHandler.sendMessage(message);
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						};
						thread.start();
					}
				});
				//全屏自动播放下一首
				mediaplayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(paths.size()==0){
							Toast.makeText(getActivity(), "本地歌曲为空", Toast.LENGTH_SHORT).show();		
						}
						// While the fragment is visible, the end of an item advances exactly as a
						// downward fling does, except that the next item stays in a local variable
						// instead of the field path.
						if(isShow){
							cardview.goDown();
							// The child second from the end becomes the new surface target, and it
							// must be bound before play calls setDisplay.
							initSurfaceView(cardview.getChildAt(cardview.getChildCount()-2));
							isNext = true;
							// Wraps to the first item once the index has passed the last one.
							if(position==paths.size())
								position=0;
							if(mediaplayer!=null &&mediaplayer.isPlaying()){
								mediaplayer.stop();
							}
							MediaInformation nextPath = paths.get(position);
							position++;
							try {
								// Clearing flag stops the old polling loop; the 500 ms sleep
								// equals one polling interval and blocks the thread running this
								// callback.
								flag= false;
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							play(0, nextPath);
						}else{
							// Playback has ended, so the next tap on play starts the item again.
							isStart = false;
							bt_play.setBackground(background(R.drawable.start));
						}
					}
				});
				
				mediaplayer.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Clearing flag stops the polling loop, and returning false makes
						// MediaPlayer also invoke the completion listener, so an error while
						// visible advances to the next item.
						bt_play.setEnabled(true);
						flag = false;
						return false;
					}
				});
				
			} catch (Exception e) {
				// Any failure while setting up the player lands here with isStart already true,
				// and the user sees a toast.
				e.printStackTrace();
				Toast.makeText(getActivity(), "播放失败！", Toast.LENGTH_LONG).show();
			}
		}else{
			if(!isStart){
			    // Resumes from the paused position without seeking, and only when isStart is
			    // false, so repeated calls while playing do nothing.
			    mediaplayer.start();
			    bt_play.setBackground(background(R.drawable.pause));
				isStart = true;
			}
		}
	}
	
	//手势方法
	@Override
	public boolean onDown(MotionEvent e) {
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

	/**
	 * A mostly vertical downward swipe, at most once per second and only while visible, stops the
	 * current item, moves the card view down and plays the next track from the start.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// x is the absolute horizontal distance and y the signed downward distance; from (100,200)
		// to (180,400) gives x 80 and y 200, which is accepted, while any upward swipe gives a
		// negative y and is ignored.
		double x = Math.abs(e1.getX()-e2.getX());
		double y = e2.getY()-e1.getY();
		if(x<250&&y>100)
			if(System.currentTimeMillis()-time>1000)
			{
				// The timestamp is updated before the visibility check, so a fling while hidden
				// still starts the one-second wait.
				time=System.currentTimeMillis();
				if(isShow)
				{
					if(paths.size()==0){
						Toast.makeText(getActivity(), "本地歌曲为空", Toast.LENGTH_SHORT).show();		
					}else{
						cardview.goDown();
						initSurfaceView(cardview.getChildAt(cardview.getChildCount()-2));
						isNext = true;
						if(position==paths.size())
							position=0;
						if(mediaplayer!=null &&mediaplayer.isPlaying()){
							mediaplayer.stop();
						}
						// The next item is stored in the field path, so later taps and surface
						// recreation use it.
						path = paths.get(position);
						position++;
						try {
							flag= false;
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						play(0, path);
					}
				}
			}
		// Returns true for every fling, whether or not it caused an advance.
		return true;
	}
	
	//读取音乐
	private void load()
	{
		int music = 0;
		ContentResolver musicContentResolver = getActivity().getContentResolver();
		//使用getContentResovler()获取ContentResolver的实例
		//调用ContentResolver 的query()方法来查询系统的多媒体库， 
		//并将返回的结果保存在Cursor对象中。
		Cursor musicCursor = musicContentResolver.query(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								//EXTERNAL_CONTENT_URI查看外部存储中的多媒体信息
								null,
								// 查询所有列
								null,
								// 字段条件，无条件查询所有条件
								null,
								//字段条件值，无条件，自然为null
								MediaStore.Audio.AudioColumns.TITLE
								// 排序
								);
		// A null or empty cursor leaves paths empty, which the play button reports with a toast.
		if (musicCursor != null && musicCursor.getCount() > 0)
		{
			for (int i = 0; i < musicCursor.getCount(); i++)
			{
				// Moves one row forward for each of the cursor's rows, starting from before the
				// first.
				musicCursor.moveToNext();
				music++;
				int ms = musicCursor.getInt(musicCursor.getColumnIndexOrThrow("duration"));
				// Only tracks strictly longer than 180000 ms are kept; one of exactly 180000 ms is
				// skipped and one of 180001 ms is added.
				if(ms>180000)
				{
				String path = musicCursor.getString(musicCursor.getColumnIndex("_data")); // 音乐的路径
				int album_id = musicCursor.getInt(musicCursor.getColumnIndexOrThrow("album_id")); //专辑id
				int song_id = musicCursor.getInt(musicCursor.getColumnIndex("_id")); // 歌曲id
				String name = musicCursor.getString(musicCursor.getColumnIndex("title")); // 音乐的标题
				// Every entry added here has the tybe value "music".
				paths.add(new MediaInformation(path,album_id,song_id,name,"music"));
				}
			}
		}
		if (musicCursor != null)
			musicCursor.close();
	}
	
	/**
	 * Called by the hosting activity to show values; the text views exist only after onCreateView
	 * has run.
	 */
	public void setSpeedtext(float speed)
	{
		tv_speed.setText(speed+"");
	}
	
	public void setGradienttext(int gradient)
	{
		tv_gradient.setText(gradient+"");
	}
	
	public void setMusicText(int volume)
	{
		tv_music.setText(volume+"");
	}
	
	//销毁了
	public void release(){
		// Clearing flag early stops the polling loop and makes handleMessage drop messages still
		// in the queue, since the polling thread holds its own handler reference.
		activity = null;
		flag = false;
		if(mediaplayer!=null)
			mediaplayer.release();
		mediaplayer = null;
		
		// The cast relies on background having set these nine backgrounds; each bitmap is recycled
		// and the view's background cleared so nothing draws the recycled bitmap.
		BitmapDrawable bd = (BitmapDrawable) bt_speed_up.getBackground();
		bd.setCallback(null);
		bd.getBitmap().recycle();
		bt_speed_up.setBackground(null);

		BitmapDrawable bd1 = (BitmapDrawable) bt_speed_down.getBackground();
		bd1.setCallback(null);
		bd1.getBitmap().recycle();
		bt_speed_down.setBackground(null);

		BitmapDrawable bd2 = (BitmapDrawable) bt_gradient_up.getBackground();
		bd2.setCallback(null);
		bd2.getBitmap().recycle();
		bt_gradient_up.setBackground(null);

		BitmapDrawable bd3 = (BitmapDrawable) bt_gradient_down.getBackground();
		bd3.setCallback(null);
		bd3.getBitmap().recycle();
		bt_gradient_down.setBackground(null);
		
		BitmapDrawable bd4 = (BitmapDrawable) bt_music_up.getBackground();
		bd4.setCallback(null);
		bd4.getBitmap().recycle();
		bt_music_up.setBackground(null);

		BitmapDrawable bd5 = (BitmapDrawable) bt_music_down.getBackground();
		bd5.setCallback(null);
		bd5.getBitmap().recycle();
		bt_music_down.setBackground(null);
		
		BitmapDrawable bd6 = (BitmapDrawable) tv_speed.getBackground();
		bd6.setCallback(null);
		bd6.getBitmap().recycle();
		tv_speed.setBackground(null);

		BitmapDrawable bd7 = (BitmapDrawable) tv_gradient.getBackground();
		bd7.setCallback(null);
		bd7.getBitmap().recycle();
		tv_gradient.setBackground(null);
		
		BitmapDrawable bd8 = (BitmapDrawable) tv_music.getBackground();
		bd8.setCallback(null);
		bd8.getBitmap().recycle();
		tv_music.setBackground(null);
		
		
		bt_play = null;	
		bt_speed_up = null;
		bt_speed_down = null;
		bt_gradient_up = null;
		bt_gradient_down = null;
		bt_music_up = null;
		bt_music_down = null;

		handler = null;
		rootView = null;
		activity = null;
		listener = null;
		
		// paths and cardview become null, and other methods here read them, so no callback may run
		// after release.
		paths.clear();
		paths = null;
		path = null;
		adapter = null;
		cardview.removeViews(0, cardview.getChildCount());
		cardview = null;
		topView = null;
	}
	
	private BitmapDrawable background(int ImgId)
	{
         BitmapFactory.Options opt = new BitmapFactory.Options();  
         // RGB_565 stores two bytes per pixel and has no alpha, half the memory of ARGB_8888.
         opt.inPreferredConfig = Bitmap.Config.RGB_565;    
         opt.inPurgeable = true;  
         opt.inInputShareable = true;  
                  
         //获取资源图片                
         InputStream is = this.getResources().openRawResource(ImgId);  
         Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt); 
         try {
			// The stream is closed once decoding is done, and a failure to close is only printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each call returns a new drawable around its own bitmap, so recycling one view's bitmap
		// does not affect another view.
		return new BitmapDrawable(this.getResources(),bitmap);
	}

	
}
