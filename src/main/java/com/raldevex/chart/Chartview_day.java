/*
 * Draws the same area chart as the hour chart with an 80px inset, plus faint vertical guide lines
 * at the labelled hours and a centred title. The two-argument constructor reads the title size and
 * offset from layout attributes. setToptext and setValues each store their input and invalidate,
 * and onDraw reads all of it on the next pass. Points lie between a baseline 100px above the
 * bottom (value 0) and the top edge (value equal to maxvalue), and zero values are skipped.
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

public class Chartview_day extends View{

    int width;
    int height;
    int margin =80;
    /**
     * Title drawn at the top; it stays empty until setToptext is called.
     */
    String topText = "";
    int topTextSize =20;
    /**
     * Baseline y of the title in pixels, so the text extends upward from this line, not below it.
     */
    int topTextMargin =50;
    private float[] values;
    private int values_count =0;
    private float maxvalue =0;
    public Chartview_day(Context context) {
        super(context);
    }

    public Chartview_day(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Title size and top offset come from the layout and default to 50px. The other
        // constructors keep 20 and 50.
        TypedArray atr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Myprogress, 0, 0);
        topTextSize = (int) atr.getDimension(R.styleable.Myprogress_chart_top_textSize, 50);
        topTextMargin = (int) atr.getDimension(R.styleable.Myprogress_chart_top_textmargin, 50);
        atr.recycle();
    }

    public Chartview_day(Context context, AttributeSet attrs, int defStyle) {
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

        // Guide-line paint: 2px white at alpha 100 of 255, so the lines show at about 40% opacity.
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(0xFFFFFFFF);
        paint3.setStrokeWidth(2);
        paint3.setAlpha(100);

        Paint paint4 = new Paint();
        paint4.setAntiAlias(true);
        paint4.setColor(Color.rgb(70,193,242));
        paint4.setTextSize(40);
        paint4.setTextAlign(Paint.Align.CENTER);

        // Title paint; its size comes from topTextSize, so it follows the layout attribute when
        // the two-argument constructor ran.
        Paint paint5 = new Paint();
        paint5.setAntiAlias(true);
        paint5.setColor(0xFFFFFFFF);
        paint5.setTextSize(topTextSize);
        paint5.setTextAlign(Paint.Align.CENTER);

        int ringradius =15;
        // With margin 80 and width 1080, (1080-160)/24 = 38 by integer division, so slot 12 sits
        // at x = 80+38*12 = 536 and slot 24 at 992.
        int marginX = (width - margin*2)/24;
        Path path =new Path();
        path.moveTo(0, height);
        path.lineTo(0,height-100);
        List<RectF> rectfs = new ArrayList<RectF>();
        List<RectF> rectfs_text = new ArrayList<RectF>();
        for(int i=0; i<values_count; i++){
            if(values[i]!=0){
                // For example, height 600, value 25 and maxvalue 100 give y = 600 - (0.25*500 +
                // 100) = 375.
                path.lineTo(margin+(marginX) * i, height - (values[i] / maxvalue * (height-100)+100));
                //绘制圆形区域
                RectF rectf = new RectF();
                rectf.left = margin + (marginX)*i-ringradius;
                rectf.top =height - (values[i] / maxvalue * (height-100)+100)-ringradius;
                rectf.right =margin + (marginX)*i+ringradius;
                rectf.bottom =height - (values[i] / maxvalue * (height-100)+100)+ringradius;
                rectfs.add(rectf);
            }
            if(i<9&&values[i]>0){
            }

            if(i==12&&values[i]>366) {
            }
            // Only centerX of these rects is used; a guide line and an hour label exist only for
            // slots below values_count.
            if(i==0||i==6||i==12||i==18||i==24){
                RectF rectf = new RectF();
                rectf.left = margin + (marginX)*i;
                rectf.top =height - values[i] / maxvalue * (height)-ringradius;
                rectf.right =margin + (marginX)*i;
                rectf.bottom =height - values[i] / maxvalue * (height)+ringradius;
                rectfs_text.add(rectf);
            }
        }
        // The outline is stroked while open, then closed along the bottom and filled; the fill,
        // drawn second, covers the lower half of the white stroke.
        path.lineTo(width,height-100);
        canvas.drawPath(path,paint);
        path.lineTo(width,height);
        path.lineTo(0,height);
        path.close();
        canvas.drawPath(path, paint1);

        for (RectF r:rectfs) {
            canvas.drawCircle(r.centerX(), r.centerY(), ringradius, paint2);
            canvas.drawArc(r,-90,360, false, paint);
        }

        int i = 0;
        String[] hours = {"0","6","12","18","24"};
        for (RectF r:rectfs_text) {
            // Each guide runs from the baseline up to the top edge and is drawn after the fill, so
            // it stays visible over the gradient.
            canvas.drawLine(r.centerX(),height-100,r.centerX(),0,paint3);
            canvas.drawText(hours[i] + "h",r.centerX(),height-60,paint4);
            i++;
        }
        // Drawn last so the title sits above the chart; width/2 with CENTER alignment centres it
        // horizontally.
        canvas.drawText(topText,width/2,topTextMargin, paint5);
    }

    public void setValues(float[] values, int values_count,float maxvalue){
        this.values = values;
        this.values_count = values_count;
        this.maxvalue = maxvalue;
        invalidate(); // call onDraw
    }

    /**
     * Stores the title and requests a redraw; the new text appears only on the next onDraw.
     */
    public void setToptext(String tx){
        this.topText =tx;
        invalidate();
    }
}
