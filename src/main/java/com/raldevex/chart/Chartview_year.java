/*
 * Draws a bar chart for up to twelve values with a centred title. Each value becomes a thick
 * vertical bar rising from a baseline 100 px above the bottom edge, over a faint full-height guide
 * line, with a Chinese numeral for its 1-based position written under it. setValues and setToptext
 * store their data in fields and call invalidate, and onDraw reads those fields and the current
 * view size on every pass.
 */
package com.raldevex.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.raldevex.R;

import java.util.ArrayList;
import java.util.List;

public class Chartview_year extends View {
	/**
	 * Only the first values_count entries are read, so the array must hold at least that many.
	 * Before setValues it is null, and onDraw still works only because values_count is then 0.
	 */
	private float[] values;// 表格的值
	int margin = 0;// 表格线留的margin
	String topText = "";

	int topTextSize = 20;// 表格上面的字体大小，默认20
	int topTextMargin = 50;

	private int values_count = 0;// 值的个数

	/**
	 * Scale for bar heights: a value equal to maxvalue reaches the top edge, and larger values go
	 * past it.
	 */
	private float maxvalue = 0f;

	int width, height;

	public Chartview_year(Context context) {
		super(context);
	}

	public Chartview_year(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.Myprogress, 0, 0);
		// Both default to 50 px, so XML inflation replaces the field default of 20 for the title
		// size; the other constructors keep 20 and 50.
		topTextSize = (int) a.getDimension(R.styleable.Myprogress_chart_top_textSize,
				50); // 获取xml中的设置的题目字体大小
		topTextMargin = (int) a.getDimension(
				R.styleable.Myprogress_chart_top_textmargin, 50); // 获取xml中的设置的题目上边距
		// The TypedArray must not be used after recycle, so both dimensions are read before it.
		a.recycle();

	}

	public Chartview_year(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		width = getWidth();
		height = getHeight();
		// Thirteen equal steps across the width leave room for twelve bars with a gap on each
		// side. With width 1040 the step is 80, so bar i is centred at 80 * (i + 1), from 80 to
		// 960.
		margin = width / (12 + 1);
		Paint paint_backgroundColor = new Paint();
		paint_backgroundColor.setColor(Color.WHITE);
		paint_backgroundColor.setAntiAlias(true);
		LinearGradient gradient_backgroundColor = new LinearGradient(width / 2,
				height / 2, width / 2, height, Color.argb(255, 70, 193, 242),
				Color.argb(255, 41, 28, 86), Shader.TileMode.CLAMP);
		paint_backgroundColor.setShader(gradient_backgroundColor);

		Paint paint_circle = new Paint();
		paint_circle.setAntiAlias(true);
		paint_circle.setColor(Color.WHITE);
		paint_circle.setStyle(Paint.Style.STROKE);
		paint_circle.setStrokeWidth(10f);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(70, 193, 242));
		paint.setStrokeWidth(80f);

		Paint paint_hui = new Paint();
		paint_hui.setAntiAlias(true);
		paint_hui.setColor(Color.WHITE);
		paint_hui.setStrokeWidth(2f);
		paint_hui.setAlpha(100);

		Paint paint_timetext = new Paint();
		paint_timetext.setAntiAlias(true);
		paint_timetext.setColor(Color.WHITE);
		paint_timetext.setTextSize(30);

		Paint paint_toptext = new Paint();
		paint_toptext.setAntiAlias(true);
		paint_toptext.setColor(Color.WHITE);
		paint_toptext.setTextSize(topTextSize);
		paint_toptext.setTextAlign(Paint.Align.CENTER);

		// Half the side of the square built round each bar tip. Only the square's centerX is used
		// later, to place guide lines and labels.
		int ringradius = 15;// 圆环半径

		List<RectF> rectfs = new ArrayList<RectF>();
		for (int i = 0; i < values_count; i++) {
			RectF rectf = new RectF();
			rectf.left = margin * (i + 1) - ringradius;
			// Maps a value onto the band between y = height - 100 and y = 0. With height 600,
			// maxvalue 10 and value 5 this gives 5 / 10 * 500 + 100 = 350, so the tip sits at y =
			// 250.
			rectf.top = (height - (values[i] / maxvalue * (height - 100) + 100))
					- ringradius;
			rectf.right = margin * (i + 1) + ringradius;
			rectf.bottom = (height - (values[i] / maxvalue * (height - 100) + 100))
					+ ringradius;
			rectfs.add(rectf);
			canvas.drawLine(rectf.centerX(), height - 100, rectf.centerX(), 0,
					paint_hui);
			// The 80 px stroke spreads each bar 40 px to either side of its x position. It is
			// drawn after its guide line, so it covers that line.
			canvas.drawLine(margin * (i + 1), height - 100, margin * (i + 1),
					height - (values[i] / maxvalue * (height - 100) + 100),
					paint);

		}

		// i is the 1-based bar position. Only positions 1 to 12 get a label, so any later bars are
		// drawn without one.
		int i = 1;
		for (RectF rectf : rectfs) {
			if (i == 1) {
				// Labels are left-aligned 22 px left of the bar centre, with their baseline 50 px
				// above the bottom edge, inside the 100 px strip under the bars.
				canvas.drawText("一", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 2) {
				canvas.drawText("二", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 3) {
				canvas.drawText("三", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 4) {
				canvas.drawText("四", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 5) {
				canvas.drawText("五", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 6) {
				canvas.drawText("六", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 7) {
				canvas.drawText("七", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 8) {
				canvas.drawText("八", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 9) {
				canvas.drawText("九", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 10) {
				canvas.drawText("十", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 11) {
				canvas.drawText("十一", rectf.centerX() - 22, height - 50,
						paint_timetext);
			} else if (i == 12) {
				canvas.drawText("十二", rectf.centerX() - 22, height - 50,
						paint_timetext);
			}
			i++;
		}
		// The title is drawn last, centred on width / 2, with its baseline topTextMargin px from
		// the top.
		canvas.drawText(topText, width / 2, topTextMargin, paint_toptext);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getWidth();
		height = getHeight() - margin;
	}

	/**
	 * Keeps a reference to the caller's array rather than a copy, so the callers refill one array
	 * and pass it again on each change.
	 */
	public void setValues(float[] values, int values_count, float maxvalue) {
		this.values = values;
		this.values_count = values_count;
		this.maxvalue = maxvalue;
		invalidate();
	}

	public void setToptext(String tx) {
		this.topText = tx;
		invalidate();
	}
}
