/*
 * Draws a line-and-area chart of values across the view's width, with ringed dots on non-zero
 * points and hour labels under chosen slots. setValues stores the array, count and maximum and
 * invalidates; onDraw then reads them, so values_count must not exceed the array length. With the
 * default count of 0, only the empty baseline outline is drawn. Values map to heights between a
 * baseline 100px above the bottom (value 0) and the top edge (value equal to maxvalue).
 */
package com.raldevex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Chartview extends View{

    int width;
    int height;
    /**
     * Left inset in pixels before the first point; it is also subtracted on the right when spacing
     * the points.
     */
    int margin =30;
    private float[] values;
    private int values_count =0;
    private float maxvalue =0;
    public Chartview(Context context) {
        super(context);
    }

    public Chartview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chartview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        Paint paint1 = new Paint();
        paint1.setColor(0xFFFFFFFF);
        paint1.setAntiAlias(true);

        // The gradient runs from the vertical middle to the bottom; CLAMP paints everything above
        // the middle in the first colour.
        LinearGradient lg = new LinearGradient(width / 2, height / 2, width / 2, height, Color.argb(255, 70, 193, 242), Color.argb(255, 31, 44, 77), Shader.TileMode.CLAMP);
        paint1.setShader(lg);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.rgb(70,193,242));

        Paint paint4 = new Paint();
        paint4.setColor(Color.rgb(70,193,242));
        paint4.setTextSize(40);
        paint4.setTextAlign(Paint.Align.CENTER);

        int ringradius =15;
        // Spaces 25 slots (0 to 24) across the width with integer division. For example, width
        // 1080 gives (1080-60)/24 = 42, so slot 24 lands at x = 30+42*24 = 1038.
        int marginX = (width - margin*2)/24;
        Path path =new Path();
        // The path starts at the bottom-left corner and rises to the baseline, so the stroked
        // outline includes this left edge.
        path.moveTo(0, height);
        path.lineTo(0,height-100);
        List<RectF> rectfs = new ArrayList<RectF>();
        List<RectF> rectfs_text = new ArrayList<RectF>();
        for(int i=0; i<values_count; i++){
            // Zero values get no vertex and no dot, so the line runs straight from the previous
            // non-zero point to the next.
            if(values[i]!=0){
                // For example, height 500, value 50 and maxvalue 100 give y = 500 - (0.5*400 +
                // 100) = 200.
                path.lineTo(margin+(marginX) * i, height - (values[i] / maxvalue * (height-100)+100));
                //绘制圆形区域
                RectF rectf = new RectF();
                rectf.left = margin + (marginX)*i-ringradius;
                rectf.top =height - (values[i] / maxvalue * (height-100)+100)-ringradius;
                rectf.right =margin + (marginX)*i+ringradius;
                rectf.bottom =height - (values[i] / maxvalue * (height-100)+100)+ringradius;
                rectfs.add(rectf);
            }

            // Only centerX of these rects is used, since text y is fixed at height-60. A label
            // exists only if values_count reaches its slot, and there are at most five, matching
            // hours.
            if(i==0||i==6||i==12||i==18||i==24){
                RectF rectf = new RectF();
                rectf.left = margin + (marginX)*i;
                rectf.top =height - values[i] / maxvalue * (height)-ringradius;
                rectf.right =margin + (marginX)*i;
                rectf.bottom =height - values[i] / maxvalue * (height)+ringradius;
                rectfs_text.add(rectf);
            }
        }

        // The outline ends on the baseline at the right edge. It is stroked while still open, then
        // closed along the bottom and filled; the fill, drawn second, covers the lower half of the
        // 10px stroke.
        path.lineTo(width,height-100);
        canvas.drawPath(path,paint);
        path.lineTo(width,height);
        path.lineTo(0,height);
        path.close();
        canvas.drawPath(path, paint1);

        // Dots are drawn after the fill so they sit on top: a solid disc of radius 15 with a 10px
        // white ring around it.
        for (RectF r:rectfs) {
            canvas.drawCircle(r.centerX(), r.centerY(), ringradius, paint2);
            //绘制圆环
            canvas.drawArc(r,-90,360, false, paint);
        }

        int i = 0;
        String[] hours = {"0","6","12","18","24"};
        // Labels are matched to hours by order, so the nth label rect gets the nth hour string.
        // Text is centred on the slot, with its baseline fixed 60px above the bottom.
        for (RectF r:rectfs_text) {
                canvas.drawText(hours[i] + "h", r.centerX(), height - 60, paint4);
            i++;
        }

    }

    /**
     * Stores the caller's array reference rather than a copy, so later edits by the caller show on
     * the next redraw.
     */
    public void setValues(float[] values, int values_count,float maxvalue){
        this.values = values;
        this.values_count = values_count;
        this.maxvalue = maxvalue;
        invalidate(); // call onDraw
    }
}
