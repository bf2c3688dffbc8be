/*
 * Draws a static circular progress gauge with these layers: a background bitmap scaled around the
 * centre, a radial-gradient disc, an optional centred bitmap, and a dark full ring under a
 * progress arc, with a formatted progress figure and two caller-supplied text lines on top. The
 * constructor reads the Myprogress attributes before initVariable builds paints from them. onDraw
 * runs only when the view is invalidated. setPlacebitmap requests that itself, while setprogress
 * and settext just store values that show on the next draw. release recycles the bitmaps.
 */
package com.raldevex.start;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.raldevex.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Startprogress2 extends View {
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

	// 最大进度
	private float maxProgress = 100;

	// 当前完成进度
	private float progress ;
	
	// 文字
	private float textWidth;
	/**
	 * Rounded-up line height of the large text paint, used as the unit for placing the text lines.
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

	int angle = 0;
	private Paint mPaint = new Paint();
	// 动画速度
	private int mSpeed = 15;
	// 循环次数
	private int mRepeatCount = 0;
	
	private String firstText = "";
	private String secondText = "";
	
	/**
	 * onDraw tests this flag, not place_bitmap itself, before drawing the centre image.
	 */
	boolean issetplacebitmap=false;
	private Bitmap place_bitmap;

	public Startprogress2(Context context,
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
		typedArray.recycle();
	}

	private void initVariable() {
		// 初始化画笔
		roundpaint = new Paint();
		

		wavePaint = new Paint();
		wavePaint.setColor(Color.rgb(109, 207, 246));
		// Alpha must be set after setColor, which takes the opaque alpha of Color.rgb.
		wavePaint.setAlpha(25);
		wavePaint.setAntiAlias(true);
		wavePaint.setStrokeWidth(5);

		// 圆环画笔基本属性
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setARGB(255, 99, 186, 224);
		ringPaint.setStyle(Paint.Style.STROKE);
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
		textPaint_small_0.setARGB(255, 99, 186, 224);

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
			// RGB_565 halves memory against ARGB_8888 and has no alpha, so the background is
			// opaque.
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
			} catch (IOException e) {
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

		// Square of side 2 × (ringRadius + marginWidth) around the centre; with width 1080, radius
		// 350 and margin 20 it spans x from 170 to 910.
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
		// Alpha rises from 0 at the centre to 180 at ringRadius, so the disc is clear in the
		// middle and light blue at its rim.
		Shader mShader = new RadialGradient(x, y, r0, Color.TRANSPARENT, Color.argb(180, 109, 207,
				246), Shader.TileMode.MIRROR);// 径向渐变：中心透明，边缘浅蓝
		roundpaint.setShader(mShader);

		// 内层圆
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius,
				roundpaint);// 画实心圆
		if(issetplacebitmap)
		{
			// Drawn at its own pixel size, offset by half its width and height so its centre
			// matches the view's; it sits above the disc and below the ring.
			canvas.drawBitmap(place_bitmap, xCenter-place_bitmap.getWidth() / 2,  yCenter-place_bitmap.getHeight() / 2, null);
		}
		
		
		
		// Full dark ring acts as the track beneath the progress arc.
		canvas.drawArc(oval, -90, 360, false, ringPaint_opposite);// 透明二环画笔
		// 画圆弧 ，画圆环的进度
		canvas.drawArc(oval, -90, progress / maxProgress * 360, false,
				ringPaint); // 根据进度画圆弧

	
		// At least two integer digits and two decimals: 7 becomes 07.00km.
		DecimalFormat df1 = new DecimalFormat("##00.00");
		String text = df1.format(progress) + "km";

		textWidth = textPaint.measureText(text, 0, text.length());

		// Centred by half the measured width, with the baseline a quarter line above centre.
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter - textHeight
				/ 4, textPaint);

		// Both lines default to empty strings, which measure zero wide and draw nothing.
		text = firstText;
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter + textHeight
				/ 2, textPaint_small_1);
		
		text = secondText;
		textWidth = textPaint_small_1.measureText(text, 0, text.length());
		// Second line one full line below centre, under firstText at half a line.
		canvas.drawText(text, xCenter - (textWidth / 2), yCenter + textHeight
				, textPaint_small_1);
	}

	/**
	 * No invalidate here; the new values appear when the view next redraws.
	 */
	public void setprogress(float mprogress, float maxprogress) {
		this.progress = mprogress;
		this.maxProgress = maxprogress;
	}
	
	public void settext(String firsttext, String secondtext) {
		this.firstText = firsttext;
		this.secondText = secondtext;
	}
	
	/**
	 * Decodes the raw resource with the given id into place_bitmap, replacing any earlier
	 * reference, and posts a redraw so it appears.
	 */
	public void setPlacebitmap(int id){
		issetplacebitmap=true;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		// 声明一个图片加载流
		InputStream is = this
				.getResources()
				.openRawResource(id);

		// 将流转换为Bitmap
		place_bitmap = BitmapFactory.decodeStream(is, null, opt);

		// 关闭流
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		postInvalidate();
	}
	
	/**
	 * Drawing a recycled Bitmap throws, so call this only once the view has stopped drawing.
	 */
	public void release()
	{
		bitmap.recycle();
		// 未设置中心图片时place_bitmap为空
		if (place_bitmap != null) {
			place_bitmap.recycle();
		}
	}
}
