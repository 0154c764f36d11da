/*
 * Draws a line chart of up to maxDataSize (10) integer samples, with a gradient-filled area under
 * the line and each value printed above its point. onMeasure must run before onDraw, because it
 * works out all axis geometry from the measured width: the origin, the axis lengths, the pixel
 * step per sample and per y label, and the label strings. onDraw and drawData read those fields.
 * The y axis is half as long as the x axis and is split into five steps of yUnit each. Callers
 * append to the public data list and call invalidate to redraw.
 */
package com.miveza.ccasst.views.pingDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.miveza.ccasst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {


    private float xScale;
    private float yScale;
    private float xPoint;
    private float yPoint;
    private float xLength;
    private float yLength;
    private float yUnitLength;
    private int yUnit = 200;
    private String[] yLabel;
    private int maxDataSize = 10;

    private Context context;

    private Paint paint;

    public List<Integer> data = new ArrayList<>();

    public LineChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        paint = new Paint();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // chart geometry is derived from the measured width: the y axis is half as long as the x axis
        xPoint = AppUtils.dip2px(context,40);
        // Leaves xPoint of margin left of the y axis and half that on the right; e.g. if dip2px
        // gives 120 on a 1080 px width, xLength = 900 and xScale = 100.
        xLength = (float) (getMeasuredWidth() - xPoint * 1.5);
        xScale = xLength / (maxDataSize - 1);
        yLength = xLength / 2;
        yScale = yLength / 5;
        // Data units per pixel: a value v is drawn v / yUnitLength px above the baseline; with
        // yLength 450 and yScale 90 this is 200/90 ≈ 2.22, so 999 rises about 450 px, to the top
        // of the axis.
        yUnitLength = (float) yUnit / yScale;
        // The baseline sits 40 raw pixels below the top, plus the full y-axis length.
        yPoint = 40 + yLength;
        // Because yScale is yLength / 5, this normally yields six labels, "0" through "1000" in
        // steps of yUnit.
        yLabel = new String[(int) yLength / (int) yScale + 1];
        for (int i = 0; i < yLabel.length; i++) {
            yLabel[i] = (Integer.toString(i * yUnit));
        }

        // These suggested minimums only win under UNSPECIFIED, where the larger of them and the
        // spec size is taken.
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();

        setMeasuredDimension(measureWidth(width, widthMeasureSpec), measureHeight(
                height, heightMeasureSpec));
    }

    private int measureWidth(int defaultWidth, int measureSpec) {

        int result = defaultWidth;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                result = Math.max(defaultWidth, specSize);
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Under AT_MOST the width takes the full spec size, matching the chart geometry.
                result = specSize;

                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    private int measureHeight(int defaultHeight, int measureSpec) {

        int result = defaultHeight;
        int specMode = MeasureSpec. getMode(measureSpec);
        int specSize = MeasureSpec. getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec. UNSPECIFIED:
                result = Math. max(defaultHeight, specSize);
                break;
            case MeasureSpec. AT_MOST:
                // For wrap_content the height is the baseline plus one y step, which leaves room
                // for the x labels drawn below the axis; e.g. 490 + 90 = 580.
                result = (int) (yPoint + yScale);

                break;
            case MeasureSpec. EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(AppUtils.dip2px(context, 10));
        paint.setTextAlign( Paint.Align. LEFT);

        canvas.drawLine(xPoint, 0, xPoint, yPoint, paint);

        // Label i sits i * yScale above the baseline, and the +5 lowers its text so it lines up
        // with that height.
        for (int i = 0; i * yScale <= yLength; i++) {
            canvas.drawText(yLabel[i], xPoint - AppUtils.dip2px(context,25), yPoint - i*yScale + 5, paint);
        }

        canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        // X labels run 1 to maxDataSize, and the last one gets a unit suffix; label i is centred
        // at the same x as sample i in drawData.
        for( int i = 0; i < maxDataSize; i++ ){
            String label = Integer.toString(i+1);
            if( i == maxDataSize - 1 ){
                label += " 次";
            }
            canvas.drawText(label, xPoint + i*xScale, yPoint + AppUtils.dip2px(context,10), paint);
        }

        drawData(canvas);
    }

    private void drawData(Canvas canvas) {

        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setTextSize(AppUtils.dip2px(context,10));
        fillPaint.setStyle(Paint.Style.FILL);

        // The fill fades from white at the baseline to blue at the top of the y axis; CLAMP keeps
        // the end colours beyond that span.
        fillPaint.setShader(new LinearGradient(xPoint, yPoint, xPoint, yPoint - yLength, Color.WHITE, Color.BLUE, Shader.TileMode.CLAMP));
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.BLUE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextSize(AppUtils.dip2px(context,10));

        Path filledPath = new Path();
        int dataSize = data.size();
        for( int i = 0; i < dataSize; i++ ){
            if( i == 0 ){
                // The fill starts on the axis, so the shape closes back down to the baseline
                // after the loop.
                filledPath.moveTo(xPoint, yPoint);
                filledPath.lineTo(xPoint + i*xScale, yPoint - data.get(i)/yUnitLength);
            }
            else {
                filledPath.lineTo(xPoint + i*xScale, yPoint - data.get(i)/yUnitLength);
            }
        }
        // Drops from the last sample to the baseline, and filling closes the shape back to the
        // start; with no samples the path is a single segment and fills no area.
        filledPath.lineTo(xPoint + (dataSize-1)*xScale, yPoint);
        canvas.drawPath(filledPath, fillPaint);


        for( int i = 0; i < data.size(); i++ ){

            // Each point gets a 3 px circle, with its value printed 10 px left of and above it.
            canvas.drawCircle(xPoint + xScale*i, yPoint - data.get(i)/yUnitLength, 3, linePaint);
            canvas.drawText(Integer.toString(data.get(i)), xPoint + xScale*i - 10, yPoint - data.get(i)/yUnitLength - 10, linePaint);

            // Sample 0 has no predecessor; each later sample is joined to the one before it.
            if( i != 0 ){
                canvas.drawLine(xPoint + (i-1)*xScale, yPoint - data.get(i-1)/yUnitLength, xPoint + i*xScale, yPoint - data.get(i)/yUnitLength, linePaint);
            }
        }
    }


}
