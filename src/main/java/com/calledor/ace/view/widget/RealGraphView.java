/*
 * Draws a scrolling real-time trace over three fixed bars: a black centre bar and red bars one top
 * margin in from the top and bottom edges. setGraphValue stores the latest value and invalidates
 * the view. Each onDraw appends one segment to a Path kept across draws, stepping right by an
 * eighth of line_interval. When the next point would pass near the right edge, the path is cleared
 * and restarts from the left margin at the centre height.
 */
package com.calledor.ace.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calledor.ace.R;
import com.calledor.ace.common.util.Utils;

/**
 * 실시간 그래프.
 */
public class RealGraphView extends View {

    private static final String TAG = RealGraphView.class.getSimpleName();
    private Path valuePath = new Path();
    private Paint centerLine = new Paint();
    private Paint topLine = new Paint();
    private Paint bottomLine = new Paint();
    private Paint valueLine = new Paint();
    //y의 최대값.
    private float yMax = 1;
    //지금까지 들어온 값의 절대값 최대치.
    private float valueMax = 0;
    //현재 그래프선의 x 위치.
    private float leftMove = 0;
    //현재 값.
    private float dataValue = 0;
    private float width = 0;
    private float height = 0;
    private Context context;

    public RealGraphView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RealGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 세로 최대값 설정.
     *
     * @param yMax -세로 최대값.
     */
    public void yMax(float yMax) {
        // Takes effect on the next draw; points already in the path keep the scale they were drawn
        // with.
        this.yMax = yMax;
    }


    /**
     * 그래프에 들어갈 값이 결정되면 화면을 refresh
     *
     * @param value -그래프에 들어갈 값.
     */
    public void setGraphValue(float value) {
        dataValue = value;
        // Each resulting onDraw advances the trace one step.
        invalidate();
    }


    /**
     * paint 색 결정.
     */
    private void init() {
        centerLine.setStyle(Paint.Style.FILL);
        centerLine.setStrokeWidth(2);
        centerLine.setColor(Color.parseColor("#000000"));
        topLine.setStyle(Paint.Style.FILL);
        topLine.setColor(Color.parseColor("#FF0000"));
        bottomLine.setStyle(Paint.Style.FILL);
        bottomLine.setColor(Color.parseColor("#FF0000"));
        valueLine.setStyle(Paint.Style.STROKE);
        valueLine.setStrokeWidth(Utils.dipToPixel(context, 1));
        valueLine.setColor(Color.parseColor("#587650"));
        // The trace starts at the left margin, and valueCanvas compares against this value to
        // issue the first moveTo.
        leftMove = context.getResources().getDimension(R.dimen.center_left_line_margin);
    }

    //장치의 크기 재어줌.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read again on every draw, not cached.
        width = getWidth();
        height = getHeight();
        backroundLineCanvas(canvas);
        valueCanvas(canvas);
    }


    /**
     * top,bottom,노말 밸류선.
     *
     * @param canvas -그려져야할 캔버스.
     */
    private void backroundLineCanvas(Canvas canvas) {
        float cHight = height / 2;
        float lineHight = context.getResources().getDimension(R.dimen.center_line_hight);
        float leftMargin = context.getResources().getDimension(R.dimen.center_left_line_margin);
        float top = context.getResources().getDimension(R.dimen.top_line_margin);
        float bottomHight = height - top;
        canvas.drawRect(leftMargin, cHight, width - leftMargin, cHight + lineHight, centerLine);
        canvas.drawRect(leftMargin, bottomHight, width - leftMargin, bottomHight + lineHight, bottomLine);
        canvas.drawRect(leftMargin, top, width - leftMargin, top + lineHight, topLine);
    }

    /**
     * 현재 밸류값 그려줌.
     *
     * @param canvas -그려져야할 캔버스.
     */
    private void valueCanvas(Canvas canvas) {
        float cHight = height / 2;
        float lineInterval = context.getResources().getDimension(R.dimen.line_interval) / 8;
        float topPadding = context.getResources().getDimension(R.dimen.top_padding_line_margin);
        float leftMargin = context.getResources().getDimension(R.dimen.center_left_line_margin);
        float top = context.getResources().getDimension(R.dimen.top_line_margin);

        // True only on the first draw, before any step has been added. Without this moveTo, the
        // path would begin at the canvas origin.
        if (leftMove == leftMargin) {
            valuePath.moveTo(leftMargin, cHight);
        }
        //go -> center , return -> left
        if (leftMove > (width - leftMargin * 1.2f)) {
            valuePath.reset();
            leftMove = context.getResources().getDimension(R.dimen.center_left_line_margin);
            valuePath.moveTo(leftMargin, cHight);
        }

        float value = dataValue;

        //if |value| < |max|, keep |max|.
        if (Math.abs(value) > valueMax) {
            valueMax = Math.abs(value);
        }
        // Pixels per unit. With height 400, top 50 and yMax 1, gap is 300, so value 0.5 lands on
        // the top red bar at y 50, and value 1 would reach -100 before clamping.
        float gap = (height - (top * 2)) / yMax;

        float hightResult = cHight + (-value * gap);

        // Out-of-range points are clamped; the lower limit is set 1.2 paddings up from the bottom.
        if (hightResult > height - topPadding) {

            hightResult = height - topPadding * 1.2f;
        }
        if (hightResult < topPadding) {
            hightResult = topPadding;
        }
        // The step happens on every draw, whether or not the value changed.
        leftMove = leftMove + lineInterval;
        valuePath.lineTo(leftMove, hightResult);
        canvas.drawPath(valuePath, valueLine);
    }

}
