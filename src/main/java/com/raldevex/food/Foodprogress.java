/*
 * Draws an animated circular gauge: a background bitmap, a radial-gradient disc, slanted wave
 * strokes clipped to the circle whose level rises with progress/maxProgress, a full dim ring under
 * a progress arc, and centred text with the number, its unit and two caption lines. The
 * constructor reads layout attributes before building the paints, since the paints take
 * strokeWidth and textSize from them. Each onDraw advances the wave phase and, while flag is set,
 * posts another invalidate, so frames keep coming until release() clears it.
 */
package com.raldevex.food;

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

public class Foodprogress extends View {
	
	private Paint textPaint_small_0;
	private Paint textPaint_small_1;
	
	private Bitmap bitmap;
	private Paint roundpaint;
	private Paint wavePaint;
	private Paint ringPaint;
    private Paint ringPaint_opposite;
    private int ringColor;
    private float strokeWidth;
    private float textWidth;
    private float textHeight;
    private float textSize=150;
    /**
     * Gauge radius in pixels; the background bitmap extends marginWidth beyond it on every side.
     */
    private float ringRadius;
    private float marginWidth;
    private Bitmap mBitmap;
	private int xCenter;
    private int yCenter;
    int angle = 0;
	private int roundColor;
	private float mLeft;
	private Bitmap mScaledBitmap;
    private Paint textPaint;
    /**
     * Defaults shown until setprogress is called; the filled fraction is progress over
     * maxProgress, 78/120 = 0.65 here.
     */
    private int maxProgress=120;
	private int progress =78;
    private Paint mPaint = new Paint();
    private int mSpeed = 15;
	private int mRepeatCount = 0;
	private String firstText = "建议摄入120千卡";
	private String secondText = "";
	/**
	 * While true, every onDraw schedules the next frame; release() sets it false to end the loop.
	 */
	boolean flag = true;
	public Foodprogress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run before initVariable, which copies strokeWidth and textSize into the paints.
		initAttrs(context, attrs);
        initVariable();
        postInvalidate();
  	
	}
	
	@SuppressWarnings("deprecation")
	private void initAttrs(Context context,AttributeSet attrs){
		// Defaults apply when an attribute is absent; getDimension yields pixels, so ring_radius
		// falls back to 350 px. The TypedArray is recycled once read.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.Myprogress, 0, 0);
		ringColor = typedArray.getColor(R.styleable.Myprogress_ringColor, Color.GRAY);
		strokeWidth = typedArray.getDimension(R.styleable.Myprogress_strokeWidth, 0);
		textSize = typedArray.getDimension(R.styleable.Myprogress_textSize, 20);
		ringRadius = typedArray.getDimension(R.styleable.Myprogress_ring_radius, 350);
	    marginWidth= typedArray.getDimension(R.styleable.Myprogress_marginWidth, 20);
	    typedArray.recycle();
	}  
	
	 private void initVariable() {
			roundpaint = new Paint();
			wavePaint = new Paint();
			wavePaint.setColor(Color.rgb(109, 207, 246));
			wavePaint.setAlpha(40);
			wavePaint.setAntiAlias(true);
			wavePaint.setStrokeWidth(5);  //波纹粗细
			ringPaint = new Paint();
			ringPaint.setAntiAlias(true);
			ringPaint.setARGB(0xff, 99, 186, 224);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(strokeWidth);
			ringPaint.setShadowLayer(25.0f, 0.0f, 0.0f, Color.rgb(51, 80, 102));
			ringPaint.setStrokeCap(Paint.Cap.ROUND);
			
			ringPaint_opposite = new Paint();
			ringPaint_opposite.setAntiAlias(true);
			ringPaint_opposite.setARGB(0xff, 16, 13, 28);
			ringPaint_opposite.setStyle(Paint.Style.STROKE);
			ringPaint_opposite.setShadowLayer(100.0f, 0.0f, 0.0f, Color.rgb(47, 74, 95));
			ringPaint_opposite.setStrokeWidth(strokeWidth);

			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setARGB(0xff, 99, 186, 224);
			// Text sizes follow textSize. With the default of 20, the number is 20, the unit 10 and
			// the caption lines about 6.7.
			textPaint.setTextSize(textSize);
			
			textPaint_small_0 = new Paint();
			textPaint_small_0.setAntiAlias(true);
			textPaint_small_0.setStyle(Paint.Style.FILL);
			textPaint_small_0.setARGB(0xff, 99, 186, 224);
			textPaint_small_0.setTextSize(textSize/2);
			
			textPaint_small_1 = new Paint();
			textPaint_small_1.setAntiAlias(true);
			textPaint_small_1.setStyle(Paint.Style.FILL);
			textPaint_small_1.setARGB(0xff, 255, 255, 255);
			textPaint_small_1.setTextSize(textSize/3);
			
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Line height of the main text, rounded up; onDraw places the number and caption
			// baselines in fractions of it.
			textHeight = (int) Math.ceil(fm.descent - fm.ascent);
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and no alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream inputStream = getResources().openRawResource(R.drawable.background_progresscircle_blue_opposite);
			bitmap=BitmapFactory.decodeStream(inputStream, null, opt);
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		    xCenter = getWidth() / 2;   
	        yCenter = getHeight() / 2;
	        
	        RectF rectF_bg = new RectF();   
	        // Square of side 2*(ringRadius+marginWidth) centred on the view; right works out to
	        // xCenter+ringRadius+marginWidth.
	        rectF_bg.left = xCenter - ringRadius-marginWidth;  
	        rectF_bg.top = yCenter - ringRadius-marginWidth;  
	        rectF_bg.right = ringRadius * 2 + (xCenter - ringRadius)+marginWidth;  
	        rectF_bg.bottom = ringRadius * 2 + (yCenter - ringRadius)+marginWidth;  
	        canvas.drawBitmap(bitmap, null, rectF_bg, null);
	        
	        RectF rectF = new RectF();   
	        rectF.left = xCenter - ringRadius;  
	        rectF.top = yCenter - ringRadius;  
	        rectF.right = ringRadius * 2 + (xCenter - ringRadius);  
	        rectF.bottom = ringRadius * 2 + (yCenter - ringRadius);
	        
	        // Transparent at the centre, fading to translucent blue at ringRadius; rebuilt each
	        // frame because the centre follows the current view size.
	        RadialGradient gradient = new RadialGradient(
	        		xCenter, yCenter, ringRadius, Color.TRANSPARENT, Color.argb(180, 109, 207, 246), Shader.TileMode.MIRROR);
	        roundpaint.setShader(gradient);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, roundpaint);
			
			angle+=5;  //波纹移动的平滑度
			// Starting from 0 in steps of 5, the phase lands exactly on 360 after 72 frames and
			// wraps.
			if (angle == 360) {
				angle = 0;
			}
			Path circlePath = new Path();   
		    canvas.save();   
		    circlePath.reset();   
		    canvas.clipPath(circlePath);   
		    circlePath.addCircle(xCenter, yCenter, ringRadius, Path.Direction.CCW);   
		    // REPLACE makes the circle the whole clip so the wave strokes stay inside the gauge;
		    // restore() lifts it again before the rings and text.
		    canvas.clipPath(circlePath, Region.Op.REPLACE);   
		    for(int i=(int)(xCenter-ringRadius);i<xCenter+ringRadius;i++){
		    	// Baseline is the circle bottom minus the filled fraction of the diameter, raised
		    	// 15, plus a sine of amplitude 30; i/2 is integer division, so two columns share a
		    	// phase. Example: radius 350 and 78 of 120 give 0.65*700 = 455, so the baseline is
		    	// yCenter+350-455-15 = yCenter-120, swinging by 30 either way.
		    	double lineY= 30 * Math.sin((i/2+angle) * Math.PI / 180)+(getHeight() / 2+ringRadius-((float)progress/maxProgress)*2*ringRadius)-15;
		    	// Each stroke runs from the wave point down to the circle bottom, 30 px to the
		    	// right, so overlapping translucent strokes fill the area under the wave.
		    	canvas.drawLine(i,(int)lineY , i+30, ringRadius + (getHeight() / 2), wavePaint);
		  }
		  canvas.restore();
		  canvas.drawArc(rectF, -90, 360, false, ringPaint_opposite);  //画反向光晕
		  // Sweeps clockwise from the top; 78 of 120 gives 234 degrees.
		  canvas.drawArc(rectF, -90, ((float) progress / maxProgress) * 360, false, ringPaint);  //画正向光晕
		   String text = ""+progress;
		    // The number is drawn from 5/8 of this width left of centre, so it ends at xCenter+3/8
		    // width, leaving 1/8 width before the unit.
		    textWidth = textPaint.measureText(text, 0, text.length());

		    //绘制进度文字
		    canvas.drawText(text, xCenter-5*textWidth/8, yCenter-textHeight/4, textPaint);
		    text="千卡";
		    canvas.drawText(text, xCenter+textWidth/2, yCenter-textHeight/4, textPaint_small_0);
		    
		    text = firstText;
		    textWidth = textPaint_small_1.measureText(text, 0, text.length());
		    // Captions are centred horizontally, half and one full textHeight below the centre.
		    canvas.drawText(text, xCenter-textWidth/2, yCenter+textHeight/2, textPaint_small_1);
		    
		    text = secondText;
		    textWidth = textPaint_small_1.measureText(text, 0, text.length());
		    canvas.drawText(text, xCenter-textWidth/2, yCenter+textHeight, textPaint_small_1);
		    
		    
	    if(flag)
	    {
		    postInvalidate();
	    }
	    
	}
	
	/**
	 * Both values are truncated to int; the fill uses float division, so a max of 0 does not throw
	 * but gives infinite or NaN positions.
	 */
	public void setprogress(float mprogress,float maxprogress)
	{
	progress=((int)mprogress);
	maxProgress=((int)maxprogress);
	postInvalidate();
	}

	public void settext(String firsttext,String secondtext)
	{
	  firstText =firsttext;
	  secondText=secondtext;
	  postInvalidate();
	}
	public void release()
	{
		flag = false;
	}
	
	
}
