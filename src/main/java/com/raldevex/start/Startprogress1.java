/*
 * Draws a circular progress gauge with these layers: a background bitmap scaled around the centre,
 * a radial-gradient disc, a sine-wave fill whose water level follows week progress, and a dark
 * full ring under an arc for today's progress, with centred text lines on top. The constructor
 * reads the Myprogress attributes first, because initVariable sizes its paints from strokeWidth
 * and textSize. onDraw recomputes all geometry from the current view size and advances the wave
 * phase. While flag stays true it posts another invalidate, so the wave keeps moving until release
 * is called.
 */
package com.raldevex.start;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.raldevex.R;

import java.io.InputStream;
import java.text.DecimalFormat;

public class Startprogress1 extends View {
	// 定义中心X坐标
	private int xCenter;
	// 定义中心Y坐标
	private int yCenter;

	// 文字大小
	private float textSize = 150;
	// 圆环半径
	private float ringRadius;
	// 圆环宽度
	private float strokeWidth;

	// 外边缘宽度
	private float marginWidth;

	// 最大进度(今日)
	private float maxtodayProgress = 10;

	// 当前进度(今日)
	private float todayprogress = 5;
	// 最大距离（周）；
	private float maxweekProgress = 100;
	// 当前进度(周)
	private float weekprogress = 50;

	// 文字
	private float textWidth;
	/**
	 * Line height of the large text paint, rounded up; onDraw uses it and fractions of it as the
	 * vertical step between text lines.
	 */
	private float textHeight;
	private Paint textPaint;

	private Paint textPaint_small_0;
	private Paint textPaint_small_1;

	private Paint roundpaint;

	// 圆环的颜色
	private int roundColor;

	// 圆环进度的颜色
	private int ringColor;

	private Paint ringPaint;
	// 透明二环的画笔
	private Paint ringPaint_opposite;
	// 背景
	private Bitmap bitmap;
	private Paint wavePaint;
	// 第一个点的X坐标
	private float mLeft;

	// 声明一个位图来显示进度条的背景
	private Bitmap mBitmap;
	// 声明一个由mBitmap伸缩得到的mScaledBitmap，用来显示进度条
	private Bitmap mScaledBitmap;
	// 波浪的相位角
	int angle = 0;
	private Paint mPaint = new Paint();
	// 动画速度
	private int mSpeed = 15;
	// 循环次数
	private int mRepeatCount = 0;
	
	private String firstText = "今日任务完成： 0%";
	private String secondText = "目标：";
	private String thirdText = "";
	boolean flag=true;

	public Startprogress1(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// 初始化TypedArray
		initAttrs(context, attrs);
		// 初始化变量
		initVariable();
		postInvalidate();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// 获得所有的属性，类型为TypeArray
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.Myprogress, 0, 0);

		// 外圆环的颜色
		ringColor = typedArray.getColor(R.styleable.Myprogress_ringColor, Color.GRAY);
		// 外圆环的宽度
		strokeWidth = typedArray.getDimension(R.styleable.Myprogress_strokeWidth, 0);
		// 文字的大小
		textSize = typedArray.getDimension(R.styleable.Myprogress_textSize, 20);

		// 圆环的半径
		ringRadius = typedArray.getDimension(R.styleable.Myprogress_ring_radius, 350);

		// 外边缘的宽度
		marginWidth = typedArray.getDimension(R.styleable.Myprogress_marginWidth, 20);
		// Returns the array to the system pool, so it must come after every read above.
		typedArray.recycle();
	}

	private void initVariable() {
		// 初始化画笔
		roundpaint = new Paint();
		

		wavePaint = new Paint();
		wavePaint.setColor(Color.rgb(109, 207, 246));
		// Must follow setColor, since Color.rgb gives alpha 255 and setColor replaces any alpha
		// set earlier. The 5 px wide lines are drawn 1 px apart, so neighbours overlap and the
		// faint alpha builds up.
		wavePaint.setAlpha(25);
		wavePaint.setAntiAlias(true);
		wavePaint.setStrokeWidth(5);

		// 圆环画笔基本属性
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setARGB(255, 99, 186, 224);
		ringPaint.setStyle(Paint.Style.STROKE);
		// strokeWidth defaults to 0 when the attribute is absent, which Android draws as a
		// one-pixel hairline.
		ringPaint.setStrokeWidth(strokeWidth);

		ringPaint.setShadowLayer(25, 0, 0, Color.rgb(51, 80, 102));
		ringPaint.setStrokeCap(Paint.Cap.ROUND); // 使Paint的绘制曲线两端为圆角

		// 挖空二环画笔
		ringPaint_opposite = new Paint();
		ringPaint_opposite.setAntiAlias(true);
		ringPaint_opposite.setARGB(255, 16, 13, 28);
		ringPaint_opposite.setStyle(Paint.Style.STROKE);

		ringPaint_opposite.setShadowLayer(100, 0, 0, Color.rgb(47, 74, 95));// 设置阴影
		ringPaint_opposite.setStrokeWidth(strokeWidth);

		// 圆中心文字的基本配置
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setARGB(255, 99, 186, 224);

		textPaint.setTextSize(textSize);

		textPaint_small_0 = new Paint();
		textPaint_small_0.setAntiAlias(true);
		textPaint_small_0.setStyle(Paint.Style.FILL);
		textPaint_small_0.setARGB(255, 255, 255, 255);

		// Secondary paints are half and a third of the main text size, e.g. 20 gives 10 and about
		// 6.67.
		textPaint_small_0.setTextSize(textSize / 2);

		textPaint_small_1 = new Paint();
		textPaint_small_1.setAntiAlias(true);
		textPaint_small_1.setStyle(Paint.Style.FILL);
		textPaint_small_1.setARGB(255, 255, 255, 255);

		textPaint_small_1.setTextSize(textSize / 3);
		// 计算文字高度
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores no alpha and uses half the memory of ARGB_8888, so the background is
			// drawn fully opaque inside its square.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			// 声明一个图片加载流
			InputStream is = this
					.getResources()
					.openRawResource(
							R.drawable.background_progresscircle_blue_opposite);

			// 将流转换为Bitmap
			bitmap = BitmapFactory.decodeStream(is, null, opt);

			// 关闭流
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 获得中心X坐标
		xCenter = getWidth() / 2;
		// 获得中心Y坐标
		yCenter = getHeight() / 2;

		// 画进度条背景
		RectF oval_bg = new RectF();

		// The square reaches ringRadius plus marginWidth on every side of the centre; with width
		// 1080, radius 350 and margin 20 it spans x from 170 to 910.
		oval_bg.left = xCenter - ringRadius - marginWidth;
		oval_bg.top = yCenter - ringRadius - marginWidth;
		oval_bg.right = xCenter - ringRadius + ringRadius * 2 + marginWidth;
		oval_bg.bottom = yCenter - ringRadius + ringRadius * 2 + marginWidth;

		canvas.drawBitmap(bitmap, null, oval_bg, null);

		// 画进度条和中心圆------------------分割线--------------------//

		// 画圆所在的矩形区域
		RectF oval = new RectF();
		oval.left = xCenter - ringRadius;
		oval.top = yCenter - ringRadius;
		oval.right = xCenter - ringRadius + ringRadius * 2;
		oval.bottom = yCenter - ringRadius + ringRadius * 2;

		// 圆心的x坐标

		float x = xCenter;
		// 圆心的y坐标
		float y = yCenter;
		// 设置渐变色
		float r0 = ringRadius;
		// TRANSPARENT has alpha 0, so the disc is fully transparent at the centre and 180-alpha blue
		// at ringRadius. MIRROR only affects points beyond r0, which the disc never reaches.
		Shader mShader = new RadialGradient(x, y, r0, Color.TRANSPARENT, Color.argb(180, 109, 207,
				246), Shader.TileMode.MIRROR);// 径向渐变：中心透明，边缘浅蓝
		// Rebuilt every frame because the gradient centre depends on the current view size.
		roundpaint.setShader(mShader);

		// 内层圆
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius,
				roundpaint);// 画实心圆

		// 每帧波浪相位前移
		angle += 5;
		if (angle == 360) {
			angle = 0;
		}
		Path circlePath = new Path();
		// Saving here lets the restore below drop the circular clip before the ring and text are
		// drawn.
		canvas.save();
		circlePath.reset();
		canvas.clipPath(circlePath);
		// 画圆形剪切区，只在圆内显示波浪
		circlePath.addCircle(xCenter, yCenter, ringRadius, Path.Direction.CCW);
		canvas.clipPath(circlePath, Region.Op.REPLACE);

		// 一条一条地画波纹竖线，水位随周进度变化
		for (int i = (int) (xCenter - ringRadius); i < xCenter + ringRadius; i++) {
			// Amplitude is 30 px and the phase is (i/2 + angle) degrees; i/2 is integer division,
			// so the phase steps every 2 px and one wave spans 720 px. With height 1000, radius
			// 350 and week 50 of 100, the base is 500+350-350-15 = 485, so the crest swings
			// between 455 and 515.
			double lineY = 30 * Math.sin((i / 2 + angle) * Math.PI / 180)
					+ (getHeight() / 2 + ringRadius - weekprogress / maxweekProgress * 2 * ringRadius) - 15;
			// Each line runs from the wave down to the bottom of the circle, filling the water
			// below the crest.
			canvas.drawLine(i, (int) lineY, i, getHeight() / 2 + ringRadius, wavePaint);
		}

		// 还原画布为裁剪之前大小
		canvas.restore();

		// Full 360-degree dark ring drawn first as the track that the progress arc covers.
		canvas.drawArc(oval, -90, 360, false, ringPaint_opposite);// 透明二环画笔
		// 画圆弧 ，画圆环的进度
		canvas.drawArc(oval, -90, todayprogress / maxtodayProgress * 360, false,
				ringPaint); // 根据进度画圆弧

		// Forces at least two integer digits and exactly two decimals: 5 becomes 05.00 and 123.4
		// becomes 123.40.
		DecimalFormat df1 = new DecimalFormat("##00.00");
		String text = df1.format(todayprogress) + "km";

		textWidth = textPaint.measureText(text, 0, text.length());

		// Centred by subtracting half the measured width; the baseline sits a sixth of a line
		// above centre.
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter - textHeight
				/ 6, textPaint);

		// 目标距离
		text = "目标：" + maxtodayProgress + "km";
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter + textHeight
				/ 2, textPaint_small_1);
		
		                    
		// The int cast truncates the percentage: 2 of 3 gives 66, not 67.
		text = "今日任务完成： " + (int) (todayprogress / maxtodayProgress * 100)
		+ "%";
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter + textHeight
		, textPaint_small_1);
		
		text = "今日已跑 ";
		textWidth = textPaint_small_0.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter - textHeight
		, textPaint_small_0);
		// Requesting another frame from inside onDraw drives the wave animation; once release
		// clears flag, the view redraws only when something else invalidates it.
		if(flag){postInvalidate();}
	}

	/**
	 * Setters may be called off the UI thread, since postInvalidate only queues a redraw.
	 */
	public void settodayprogress(float mprogress, float maxprogress) {
		this.todayprogress = mprogress;
		this.maxtodayProgress = maxprogress;
		postInvalidate();
	}

	public void setweekprogress(float mprogress, float maxprogress) {
		this.weekprogress = mprogress;
		this.maxweekProgress = maxprogress;
		postInvalidate();
	}

	public void settext(String firsttext, String secondtext, String thirdtext) {
		this.firstText = firsttext;
		this.secondText = secondtext;
		this.thirdText = thirdtext;
		postInvalidate();
	}
	public void release(){
		flag=false;
	}

}
