/*
 * Draws a round progress dial as a custom Android view that keeps redrawing itself for as long as
 * flag is true. The constructors read sizes from styled attributes, then build the paints and
 * decode the bitmaps once. Callers push state through the setters, and the next frame reads it. In
 * mode 1, onDraw shows a distance in km, a blue arc and a wave whose height follows progress. In
 * mode 0, it shows a wave whose height follows cal, plus a picture chosen by cal range that grows
 * and fades when cal hits a threshold. releaseBitmap stops the redraw loop and recycles the
 * bitmaps.
 */
package com.raldevex.running;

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

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Myprogress extends View {

	private int xCenter;
	private int yCenter;
	private float textSize = 150f; //文字大小
	private float ringRadius;
	private float marginWidth;
	RectF rectF_food;

	private Paint roundpaint;
	Paint animpaint;
	private int ringColor;			// 圆环颜色
	private float strokeWidth;		// 圆环宽度
	private Paint ringPaint;
	private Paint ringPaint_opposite;
	/**
	 * Divisor for the progress fraction used by the arc, the mode 1 wave and getPercent. The
	 * two-argument setprogress replaces it with a value truncated to int.
	 */
	private float maxProgress = 1500000;
	/**
	 * Divisor for cal in the mode 0 wave height. With the default 90, a cal of 45 fills the wave
	 * to half the diameter.
	 */
	private float maxLevel = 90;
	/**
	 * Always oldprogress plus the last increment passed to setprogress(float), so the baseline
	 * must be set first.
	 */
	private float progress = 0;
	private float oldprogress = 0;
	private Paint textPaint,textPaint_small_0,textPaint_small_1;		// 绘制中心文字的画笔

	private float textWidth;			// 中间文字宽度
	private float textHeight;			// 中间文字高度

	/**
	 * Wave phase in degrees. It starts at 0 and steps by 5 per frame, so it hits 360 exactly and
	 * wraps to 0.
	 */
	private int angle = 0;
	private int time = 3;
	private boolean isStart = false;
	private int roundColor;
	private Paint mPaint = new Paint();
	private Paint wavePaint;

	private int mSpeed = 15;
	private int mRepeatCount = 0;

	/**
	 * 0 shows the food pictures and the cal wave; 1 shows the progress arc, the gradient and
	 * firstText. Only setmode(1) changes it, and the field is private, so no shown method sets it
	 * back to 0.
	 */
	private int mode = 0;
	private int cal = 0;
	private int oldcal = 0;
	private String firstText = "";
	private String secondText = "\u6d88\ufffd?\ufffd\u91cf    0kcal";

	private Bitmap exterbitmap;
	private Bitmap interbitmap;
	private Bitmap interfood1;
	private Bitmap interfood2;
	private Bitmap interfood3;
	private Bitmap interfood4;
	private Bitmap interfood5;
	private Bitmap interfood6;
	private Bitmap interrain;
	private Bitmap interbluecircle;
	private Bitmap interblackcircle;


	/**
	 * At most one stage animates at a time, because a stage can only be picked while all six flags
	 * are false.
	 */
	boolean anim1 = false;
	boolean anim2 = false;
	boolean anim3 = false;
	boolean anim4 = false;
	boolean anim5 = false;
	boolean anim6 = false;

	/**
	 * Grows by 1 each animated frame and is reset to 1.0f when a stage starts, so one stage lasts
	 * 49 frames.
	 */
	float animtime = 1.0f;

	private float mLeft;
	/**
	 * While true, every onDraw posts another invalidate. releaseBitmap clears it.
	 */
	boolean flag = true;

	/**
	 * This constructor skips initAttrs, so the fields keep their initial values: strokeWidth,
	 * ringRadius and marginWidth are 0, and textSize is 150. That makes the main text size 100.
	 */
	public Myprogress(Context context) {
		super(context);
		initVariable();
		postInvalidate();
	}
	public Myprogress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initAttrs must run before initVariable, because the paints there read strokeWidth and
		// textSize.
		initAttrs(context, attrs);
		initVariable();
		postInvalidate();
	}

	public Myprogress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
		initVariable();
		postInvalidate();
	}

	/**
	 * The defaults are raw pixels.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		// Uses no default style attribute or resource, so only XML or theme values override the
		// defaults. The TypedArray must be recycled after reading.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.Myprogress, 0, 0);
		ringColor = typedArray.getColor(R.styleable.Myprogress_ringColor,
				Color.GRAY);
		strokeWidth = typedArray.getDimension(R.styleable.Myprogress_strokeWidth, 34);
		ringRadius = typedArray.getDimension(R.styleable.Myprogress_ring_radius, 250);
		textSize = typedArray.getDimension(R.styleable.Myprogress_textSize, 80);
		marginWidth = typedArray.getDimension(R.styleable.Myprogress_marginWidth, 30);
		typedArray.recycle();
	}

	private void initVariable() {
		roundpaint = new Paint();
		animpaint = new Paint();

		wavePaint = new Paint();
		wavePaint.setColor(Color.rgb(109,207,246)); //波浪线颜色
		wavePaint.setAlpha(25);
		wavePaint.setAntiAlias(true); // 消除锯齿
		wavePaint.setStrokeWidth(5);
		wavePaint.setStrokeCap(Paint.Cap.BUTT);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true); // 消除锯齿
		ringPaint.setARGB(255, 99,186,224); // 实时进度条的颜色
		ringPaint.setStyle(Paint.Style.STROKE);
		// strokeWidth must already be set here, because the paint copies its value now and a later
		// change to the field would not reach it.
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setShadowLayer(100, 0, 0, Color.rgb(109,207,246));
		ringPaint.setStrokeCap(Paint.Cap.ROUND);

		ringPaint_opposite = new Paint();
		ringPaint_opposite.setAntiAlias(true); // 消除锯齿
		ringPaint_opposite.setARGB(255, 16,13,28); // 进度条底色
		ringPaint_opposite.setStyle(Paint.Style.STROKE);
		ringPaint_opposite.setShadowLayer(100, 0, 0, Color.rgb(47,74,95));
		ringPaint_opposite.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);  // 消除锯齿
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setARGB(255, 255,255,255);  // 圆环中间文字颜色
		// Text sizes come from textSize. With the default 80 they are about 53.3, 26.7 and 30.
		textPaint.setTextSize(textSize * 2 / 3);

		textPaint_small_0 = new Paint();
		textPaint_small_0.setAntiAlias(true);  // 消除锯齿
		textPaint_small_0.setStyle(Paint.Style.FILL);
		textPaint_small_0.setARGB(255, 255,255,255);  // 圆环中间文字颜色
		 textPaint_small_0.setTextSize(textSize / 3);

		textPaint_small_1 = new Paint();
		textPaint_small_1.setAntiAlias(true);  // 消除锯齿
		textPaint_small_1.setStyle(Paint.Style.FILL);
		textPaint_small_1.setARGB(255, 255,255,255);  // 圆环中间文字颜色
		// This size is replaced by textSize / 3 if setmode(1) is called.
		textPaint_small_1.setTextSize(textSize / 2 - 10);

		// textHeight is measured once, here. setmode builds a new textPaint with the same size
		// textSize * 2 / 3, so this height still applies after it.
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);

		// Every bitmap is decoded as RGB_565, which has no alpha channel. Any exception inside
		// this block is printed, and the bitmaps that were not yet decoded stay null.
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			// 获取要引用的drawable的输入流
			InputStream is = getResources().openRawResource(R.drawable.background_progresscircle_blue_opposite);
			// The stream is closed right after each decode so that `is` can be reused for the next
			// resource.
			exterbitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.background_progresscircle_purple);
			interbitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.candy_inter);
			interfood1 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.icecream_inter);
			interfood2 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.noodle_inter);
			interfood3 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.chips_inter);
			interfood4 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.hamburger_inter);
			interfood5 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.chicken_inter);
			interfood6 = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.rain);
			interrain = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.background_running_centercircle_black);
			interblackcircle = BitmapFactory.decodeStream(is, null, opt);
			is.close();

			is = getResources().openRawResource(R.drawable.background_progresscircle_blue);
			interbluecircle = BitmapFactory.decodeStream(is, null, opt);

			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 整个有色圆环的中心
		xCenter = getWidth() / 2;
		yCenter = getHeight() / 2;

		RectF rectF_bg = new RectF();
		// The background square reaches marginWidth past the ring on each side. With the defaults
		// 250 and 30, it is a 560-pixel square around the center.
		rectF_bg.left = xCenter - ringRadius - marginWidth;
		rectF_bg.top = yCenter - ringRadius - marginWidth;
		rectF_bg.right = xCenter - ringRadius + ringRadius * 2 + marginWidth;
		rectF_bg.bottom = yCenter - ringRadius + ringRadius * 2 + marginWidth;

		if (mode == 0)
			canvas.drawBitmap(interbitmap, null, rectF_bg, null);
		else
			canvas.drawBitmap(exterbitmap, null, rectF_bg, null);

		rectF_food = new RectF();
		// Sized to interfood1's pixels and moved down 10. Halving uses integer division, so a
		// 101-pixel-wide image gets a 100-pixel-wide rectangle.
		rectF_food.left = xCenter - interfood1.getWidth()/2;
		rectF_food.top = yCenter - interfood1.getHeight()/2 + 10;
		rectF_food.right = interfood1.getWidth()/2 * 2 + xCenter - interfood1.getWidth()/2;
		rectF_food.bottom = interfood1.getHeight()/2 * 2 + yCenter - interfood1.getHeight()/2 + 10;

		// 方位圆环
		RectF rectF = new RectF();
		rectF.left = xCenter - ringRadius;
		rectF.top = yCenter - ringRadius;
		rectF.right = xCenter - ringRadius + ringRadius * 2;
		rectF.bottom = yCenter - ringRadius + ringRadius * 2;

		float x = xCenter;
		float y = yCenter;
		// The gradient runs from transparent at the center to translucent blue at ringRadius. It
		// is only drawn as a circle in mode 1.
		RadialGradient radialgradient = new RadialGradient(x, y, ringRadius, Color.TRANSPARENT, Color.argb(180,109,207,246), Shader.TileMode.MIRROR);
		roundpaint.setShader(radialgradient);

		if(mode == 1)
			canvas.drawCircle(getWidth()/2, getHeight()/2, ringRadius, roundpaint);

		angle += 5;
		if (angle == 360)
			angle = 0;

		Path circlePath = new Path();
		// The save is matched by the restore after the wave loop, so the circular clip does not
		// cut off the arcs and text drawn after it.
		canvas.save();

		circlePath.reset();
		canvas.clipPath(circlePath);
		circlePath.addCircle(xCenter, yCenter, ringRadius, Path.Direction.CCW);
		// REPLACE throws away the empty clip set just above, leaving the clip as the circle of
		// radius ringRadius.
		canvas.clipPath(circlePath, Region.Op.REPLACE);

		if (mode == 0){
			RectF rectF_rain = new RectF();
			rectF_rain.left = xCenter - ringRadius + 100;
			rectF_rain.top = yCenter - ringRadius + 50;
			rectF_rain.right = xCenter - ringRadius + ringRadius * 2 - 100;
			rectF_rain.bottom = yCenter - 20;
		}

		// Draws one vertical line per pixel column across the diameter, from the wave crest down
		// to the circle's bottom edge, and the clip rounds off the ends. The base level rises with
		// the fraction filled. The sine has amplitude 35, and because beginX / 2 uses integer
		// division, two neighbouring columns share a phase and one wave spans 720 columns.
		// Example: height 800, ringRadius 250, progress at half of maxProgress gives a base of 400
		// + 250 - 250 = 400, and then 15 is subtracted.
		for (int beginX = (int) (xCenter - ringRadius); beginX < (xCenter + ringRadius); beginX += 1) {
			double beginY = 0.0;
			if(mode == 1) {
				beginY = (getHeight() / 2 + ringRadius - (progress / maxProgress) * 2 * ringRadius)
						+ 35 * Math.sin(((beginX / 2 + angle) * Math.PI) / 180) - 15;
			}
			else if(mode == 0)
			{
				// cal is an int, but maxLevel is a float, so this is float division. With cal 90
				// and maxLevel 90 the base reaches the top of the circle.
				beginY = (getHeight() / 2 + ringRadius - (cal / maxLevel) * 2 * ringRadius)
						+ 35 * Math.sin(((beginX / 2 + angle) * Math.PI) / 180) - 30;
			}
			canvas.drawLine(beginX, (int) beginY, beginX,getHeight() / 2 + ringRadius, wavePaint);
		}

		canvas.restore();
		if(mode == 1) {
			// The full dark ring goes down first. The progress arc then sweeps clockwise from the
			// top by fraction × 360, so half of maxProgress draws a half circle.
			canvas.drawArc(rectF, -90f, 360f, false, ringPaint_opposite);
			canvas.drawArc(rectF, -90f, (progress / maxProgress * 360), false,
					ringPaint);
		}
		// The pattern pads to at least two integer digits and exactly two decimals, so 3.5 becomes
		// "03.50km".
		DecimalFormat format = new DecimalFormat("##00.00");
		String text = format.format(progress) + "km";
		textWidth = textPaint.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - textWidth / 2,
				yCenter - textHeight / 2, textPaint);

		text = firstText;
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		if(mode == 1)
			canvas.drawText(text, xCenter - textWidth / 2,
				yCenter + textHeight / 2, textPaint_small_1);
		else
		{
			// Covers cal up to 90, including negative values. At exactly 90, the frame starts
			// animation 1 instead of drawing the still picture. While cal stays at 90, the
			// animation starts again each time it ends.
			if(cal <= 90 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false){
				if(cal == 90)
					{anim1 = true;animtime = 1.0f;}
				else
					canvas.drawBitmap(interfood1, null, rectF_food, null);
			}
			if(anim1){
				// rectF_food is rebuilt at the top of every frame, so each frame the rectangle is
				// the base rectangle widened by animtime on every side, not widened again on top
				// of the last frame.
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood1, null, rectF_food, animpaint);
				animtime += 1;
				// The alpha is set after drawing, so it affects the next frame. The first frame of
				// any stage uses whatever alpha animpaint was left with.
				animpaint.setAlpha(255 - (int)animtime * 4);
				// animtime only grows by 1.0 from a whole number, so this float equality is
				// reached exactly. Every stage resets it to 1.0f and ends at alpha 255 - 150 = 105.
				if (animtime == 50) {
					anim1 = false;
				}
			}
			// The same pattern applies to cal 91 to 200 with the threshold 200. Above 700, with no
			// animation running, no picture is drawn.
			if(cal > 90 && cal <= 200 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false)
			{
				rectF_food.left = xCenter - interfood2.getWidth()/2;
				rectF_food.top = yCenter - interfood2.getHeight()/2;
				rectF_food.right = interfood2.getWidth()/2 * 2 + xCenter - interfood2.getWidth()/2;
				rectF_food.bottom = interfood2.getHeight()/2 * 2 + yCenter - interfood2.getHeight()/2;

				if(cal == 200)
					{anim2 = true;animtime = 1.0f;}
				else
					canvas.drawBitmap(interfood2, null, rectF_food, null);
			}
			if(anim2){

				// The rectangle is rebuilt here because, on the frame the stage starts, the
				// rectangle still holds interfood1's size.
				rectF_food.left = xCenter - interfood2.getWidth()/2;
				rectF_food.top = yCenter - interfood2.getHeight()/2;
				rectF_food.right = interfood2.getWidth()/2 * 2 + xCenter - interfood2.getWidth()/2;
				rectF_food.bottom = interfood2.getHeight()/2 * 2 + yCenter - interfood2.getHeight()/2;
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood2, null, rectF_food, animpaint);
				animtime += 1;
				animpaint.setAlpha(255 - (int)animtime * 3);
				if (animtime == 50) {
					anim2 = false;
				}
			}
			if(cal > 200 && cal <= 300 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false)
			{
				rectF_food.left = xCenter - interfood3.getWidth()/2;
				rectF_food.top = yCenter - interfood3.getHeight()/2;
				rectF_food.right = interfood3.getWidth()/2 * 2 + xCenter - interfood3.getWidth()/2;
				rectF_food.bottom = interfood3.getHeight()/2 * 2 + yCenter - interfood3.getHeight()/2;

				// Unlike stages 1 and 2, stages 3 to 6 draw the still picture even on the
				// threshold frame. The animation block below then draws over it in the same frame.
				canvas.drawBitmap(interfood3, null, rectF_food, null);
				if(cal == 300)
				{anim3 = true; animtime = 1.0f;}
			}
			if(anim3){
				rectF_food.left = xCenter - interfood3.getWidth()/2;
				rectF_food.top = yCenter - interfood3.getHeight()/2;
				rectF_food.right = interfood3.getWidth()/2 * 2 + xCenter - interfood3.getWidth()/2;
				rectF_food.bottom = interfood3.getHeight()/2 * 2 + yCenter - interfood3.getHeight()/2;
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood3, null, rectF_food, animpaint);
				animtime += 1;
				animpaint.setAlpha(255 - (int)animtime * 3);
				if (animtime == 50) {
					anim3 = false;
				}
			}
			if(cal > 300 && cal <= 400 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false)
			{
				rectF_food.left = xCenter - interfood4.getWidth()/2;
				rectF_food.top = yCenter - interfood4.getHeight()/2 + 10;
				rectF_food.right = interfood4.getWidth()/2 * 2 + xCenter - interfood4.getWidth()/2;
				rectF_food.bottom = interfood4.getHeight()/2 * 2 + yCenter - interfood4.getHeight()/2 + 10;

				canvas.drawBitmap(interfood4, null, rectF_food, null);
				if(cal == 400)
				{anim4 = true; animtime = 1.0f;}
			}
			if(anim4){
				rectF_food.left = xCenter - interfood4.getWidth()/2;
				rectF_food.top = yCenter - interfood4.getHeight()/2 + 10;
				rectF_food.right = interfood4.getWidth()/2 * 2 + xCenter - interfood4.getWidth()/2;
				rectF_food.bottom = interfood4.getHeight()/2 * 2 + yCenter - interfood4.getHeight()/2 + 10;
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood4, null, rectF_food, animpaint);
				animtime += 1;
				animpaint.setAlpha(255 - (int)animtime * 3);
				if (animtime == 50) {
					anim4 = false;
				}
			}
			if(cal > 400 && cal <= 500 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false)
			{
				rectF_food.left = xCenter - interfood5.getWidth()/2;
				rectF_food.top = yCenter - interfood5.getHeight()/2 + 10;
				rectF_food.right = interfood5.getWidth()/2 * 2 + xCenter - interfood5.getWidth()/2;
				rectF_food.bottom = interfood5.getHeight()/2 * 2 + yCenter - interfood5.getHeight()/2 + 10;

				canvas.drawBitmap(interfood5, null, rectF_food, null);
				if(cal == 500)
				{anim5 = true; animtime = 1.0f;}
			}
			if(anim5){
				rectF_food.left = xCenter - interfood5.getWidth()/2;
				rectF_food.top = yCenter - interfood5.getHeight()/2 + 10;
				rectF_food.right = interfood5.getWidth()/2 * 2 + xCenter - interfood5.getWidth()/2;
				rectF_food.bottom = interfood5.getHeight()/2 * 2 + yCenter - interfood5.getHeight()/2 + 10;
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood5, null, rectF_food, animpaint);
				animtime += 1;
				animpaint.setAlpha(255 - (int)animtime * 3);
				if (animtime == 50) {
					anim5 = false;
				}
			}
			if(cal > 500 && cal <= 700 && anim1 == false && anim2 == false && anim3 == false && anim4 == false && anim5 == false && anim6 == false)
			{
				rectF_food.left = xCenter - interfood6.getWidth()/2;
				rectF_food.top = yCenter - interfood6.getHeight()/2 + 10;
				rectF_food.right = interfood6.getWidth()/2 * 2 + xCenter - interfood6.getWidth()/2;
				rectF_food.bottom = interfood6.getHeight()/2 * 2 + yCenter - interfood6.getHeight()/2 + 10;

				canvas.drawBitmap(interfood6, null, rectF_food, null);
				if(cal == 700)
				{anim6 = true; animtime = 1.0f;}
			}
			if(anim6){
				rectF_food.left = xCenter - interfood6.getWidth()/2;
				rectF_food.top = yCenter - interfood6.getHeight()/2 + 10;
				rectF_food.right = interfood6.getWidth()/2 * 2 + xCenter - interfood6.getWidth()/2;
				rectF_food.bottom = interfood6.getHeight()/2 * 2 + yCenter - interfood6.getHeight()/2 + 10;
				rectF_food.set(rectF_food.left - animtime,rectF_food.top - animtime,rectF_food.right + animtime,rectF_food.bottom + animtime);
				canvas.drawBitmap(interfood6, null, rectF_food, animpaint);
				animtime += 1;
				animpaint.setAlpha(255 - (int)animtime * 3);
				if (animtime == 50) {
					anim6 = false;
				}
			}

		}
		// The second line is drawn in both modes, 40 pixels below the first line's slot, with two
		// leading spaces added before measuring, so the centering includes them.
		text = "  " + secondText;
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - textWidth / 2,
				yCenter + textHeight + 40, textPaint_small_1);
		if (!isStart) {
		}
		// Posting from inside onDraw schedules the next frame at once, which is what drives the
		// wave phase and the food animations.
		if(flag)
			postInvalidate();
	}

	/**
	 * Only the value 1 rebuilds the three paints, in blue, and switches the mode. Any other value
	 * changes nothing, but still triggers a redraw. The new textPaint keeps the size textSize * 2
	 * / 3, so textHeight from initVariable still applies.
	 */
	public void setmode(int mode){
		if(mode == 1)
		{
			textPaint = new Paint();
			textPaint.setAntiAlias(true);  // 消除锯齿
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setARGB(255, 99,186,224);  // 圆环中间文字颜色
			textPaint.setTextSize(textSize * 2 / 3);

			textPaint_small_0 = new Paint();
			textPaint_small_0.setAntiAlias(true);  // 消除锯齿
			textPaint_small_0.setStyle(Paint.Style.FILL);
			textPaint_small_0.setARGB(255, 99,186,224);  // 圆环中间文字颜色
			textPaint_small_0.setTextSize(textSize / 2);

			textPaint_small_1 = new Paint();
			textPaint_small_1.setAntiAlias(true);  // 消除锯齿
			textPaint_small_1.setStyle(Paint.Style.FILL);
			textPaint_small_1.setARGB(255, 255,255,255);  // 圆环中间文字颜色
			textPaint_small_1.setTextSize(textSize / 3);
			this.mode = mode;
		}
		postInvalidate();
	}


	/**
	 * Sets the baseline and the maximum. The maximum is truncated to int first, so 1234.7 becomes
	 * 1234. Neither setter invalidates; the redraw loop picks up the values on the next frame.
	 */
	public void setprogress(float oldprogress,float maxprogress){
		this.oldprogress = oldprogress;
		this.maxProgress = (int)maxprogress;
	}

	public void setprogress(float mprogress){
		// The result is the baseline plus the given amount. For example, an oldprogress of 2.5
		// plus 1.2 gives 3.7, shown as "03.70km".
		this.progress = oldprogress + mprogress; 
	}
	public void setfirsttext(String firsttext){
		this.firstText = firsttext;
	}
	public void setsecondtext(String secondtext){
		this.secondText = secondtext;
	}
	public void setCal(int cal){
		this.cal = cal;
	}
	public void setOldCal(int cal){
		this.oldcal = cal;
	}
	public float getPercent(){
		// This is plain float division, so it can exceed 1, and a maxProgress of 0 gives Infinity
		// or NaN.
		return progress / maxProgress;
	}
	public void setTime(boolean isStart,int time){
		this.isStart = isStart;
		this.time = time;
	}
	public float getMaxprogress(){
		return maxProgress;
	}
	public void setMaxlevel(float level){
		this.maxLevel = level;
	}
	public float getprogress(){
		return progress;
	}
	public int getCal(){
		return cal;
	}
	public int getOldCal(){
		return oldcal;
	}

	public void releaseBitmap() {

		// flag is cleared first so that onDraw stops posting frames. Each bitmap is set to null
		// after it is recycled, so calling this method twice recycles nothing twice.
		this.flag = false;
		if (exterbitmap != null) {
			exterbitmap.recycle();
			exterbitmap = null;
		}
		if (interbitmap != null) {
			interbitmap.recycle();
			interbitmap = null;
		}

		if (interfood1 != null) {
			interfood1.recycle();
			interfood1 = null;
		}
		if (interfood2 != null) {
			interfood2.recycle();
			interfood2 = null;
		}
		if (interfood3 != null) {
			interfood3.recycle();
			interfood3 = null;
		}
		if (interfood4 != null) {
			interfood4.recycle();
			interfood4 = null;
		}
		if (interfood5 != null) {
			interfood5.recycle();
			interfood5 = null;
		}
		if (interfood6 != null) {
			interfood6.recycle();
			interfood6 = null;
		}
		if (interrain != null) {
			interrain.recycle();
			interrain = null;
		}
		if (interblackcircle!= null) {
			interblackcircle.recycle();
			interblackcircle = null;
		}
		if (interbluecircle!= null) {
			interbluecircle.recycle();
			interbluecircle = null;
		}
	}
}
