/*
 * Draws a week chart with one point per value, spaced in eighths of the width. Each point gets a
 * vertical guide line, a ringed dot and a weekday label below it, and a centred title goes above.
 * setValues and setToptext store their input and invalidate, and onDraw recomputes the spacing
 * from the current width on every pass. Unlike the day chart, zero values are plotted, on the
 * baseline 100px above the bottom, and maxvalue reaches the top edge.
 */
package com.raldevex.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.raldevex.R;

import java.util.ArrayList;
import java.util.List;

public class Chartview_week extends View{

    int width;
    int height;
    /**
     * Horizontal step between points; onDraw overwrites it with width/8 before drawing anything.
     */
    int margin =0;
    String topText = "";
    int topTextSize =20;
    int topTextMargin =50;
    private float[] values;
    private int values_count =0;
    private float maxvalue =0;
    public Chartview_week(Context context) {
        super(context);
    }

    public Chartview_week(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Title size and offset come from the same attributes as the day chart and default to
        // 50px; the other constructors keep 20 and 50.
        TypedArray atr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Myprogress, 0, 0);
        topTextSize = (int) atr.getDimension(R.styleable.Myprogress_chart_top_textSize, 50);
        topTextMargin = (int) atr.getDimension(R.styleable.Myprogress_chart_top_textmargin, 50);
        atr.recycle();
    }

    public Chartview_week(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // Eight steps across the width leave room for seven points at 1/8 to 7/8; width 800 puts
        // them at x = 100, 200, ... 700.
        margin = width/8;
        Paint paint1 = new Paint();
        paint1.setColor(0xFFFFFFFF);
        paint1.setAntiAlias(true);

        LinearGradient lg = new LinearGradient(width / 2, height / 2, width / 2, height, Color.argb(255, 70, 193, 242), Color.argb(255, 41, 28, 86), Shader.TileMode.CLAMP);
        paint1.setShader(lg);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.rgb(70,193,242));

        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(0xFFFFFFFF);
        paint3.setStrokeWidth(2);
        paint3.setAlpha(100);

        Paint paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setColor(0xFFFFFFFF);
        // No text alignment is set, so labels are left-aligned at x and shifted 22px left to sit
        // roughly under each point.
        paint4.setTextSize(40);

        Paint paint5 = new Paint();
        paint5.setAntiAlias(true);
        paint5.setColor(0xFFFFFFFF);
        paint5.setTextSize(topTextSize);
        paint5.setTextAlign(Paint.Align.CENTER);

        int ringradius =15;
        Path path =new Path();
        path.moveTo(0, height);
        path.lineTo(0,height-100);
        List<RectF> rectfs = new ArrayList<RectF>();
        // An eighth value would land exactly on the right edge and a ninth beyond it.
        for(int i=0; i<values_count; i++){
            //两个点之间画线
            path.lineTo(margin*(i+1), height - (values[i] / maxvalue * (height-100)+100));
            //绘制圆形区域
            RectF rectf = new RectF();
            rectf.left = margin*(i+1)-ringradius;
            rectf.top =height - (values[i] / maxvalue * (height-100)+100)-ringradius;
            rectf.right =margin*(i+1)+ringradius;
            rectf.bottom =height - (values[i] / maxvalue * (height-100)+100)+ringradius;
            rectfs.add(rectf);
            //每个点上划线
            canvas.drawLine(rectf.centerX(),height-100,rectf.centerX(),0,paint3);
        }

        // The outline is stroked while open, then closed along the bottom and filled; the fill is
        // drawn over the lower half of the stroke.
        path.lineTo(width,height-100);
        canvas.drawPath(path,paint);
        path.lineTo(width,height);
        path.lineTo(0,height);
        path.close();
        canvas.drawPath(path, paint1);

        // Counts from 1 so each label matches the point's position, first to seventh; points after
        // the seventh get a dot but no label.
        int i=1;
        for (RectF r:rectfs) {
            //绘制中央圆
            canvas.drawCircle(r.centerX(), r.centerY(), ringradius, paint2);
            canvas.drawArc(r,-90,360, false, paint);
            if(i==1){
                canvas.drawText("一",r.centerX()-22,height-40,paint4);
            } else if(i==2){
                canvas.drawText("二",r.centerX()-22,height-40,paint4);
            }else if(i==3){
                canvas.drawText("三",r.centerX()-22,height-40,paint4);
            }else if(i==4){
                canvas.drawText("四",r.centerX()-22,height-40,paint4);
            }else if(i==5){
                canvas.drawText("五",r.centerX()-22,height-40,paint4);
            }else if(i==6){
                canvas.drawText("六",r.centerX()-22,height-40,paint4);
            }else if(i==7) {
                canvas.drawText("日", r.centerX() - 22, height - 40, paint4);
            }
            i++;

        }
        // Drawn last, centred at width/2 with its baseline at topTextMargin.
        canvas.drawText(topText,width/2,topTextMargin, paint5);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getWidth();
        height = getHeight()-margin;
    }

    /**
     * Stores the caller's array reference rather than a copy, so edits the caller makes show on
     * the next redraw.
     */
    public void setValues(float[] values, int values_count,float maxvalue){
        this.values = values;
        this.values_count = values_count;
        this.maxvalue = maxvalue;
        invalidate(); // call onDraw
    }

    public void setToptext(String tx){
        this.topText =tx;
        invalidate();
    }
}
