package com.calledor.ace.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calledor.ace.common.util.LogUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <strong>Graph Class</strong>
 * <p/>
 * 평면 좌표계를 이용한 그래프로, 좌표축과 값 목록의 점/선을 그린다.<br/>
 */
public class Graph extends View {
    private Paint mPaint = null;
    private Paint mDashPnt = null;
    private Paint mBackPnt = null;

    private int vWidth = 0;
    private int vHeight = 0;

    /**
     * Set in init() but overwritten from the view size on every drawGrid call.
     */
    private float INTERVAL_H = 0;
    private float INTERVAL_W = 0;

    private List<List<Map<String, Float>>> valueList = null;
    private List<Integer> colorList = null;

    private boolean isTop;
    private float minValueY;        //그래프에 출력할 최소 y값
    private float intervalValueY;   //y축 눈금 간격
    private float halfMaxValueX;    //x 최대값의 절반
    private float maxValueX;        //x 최대값
    //Y축 개수 비교 할 자리수
    private int maxNumberLenght;

    public Graph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Graph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Graph(Context context) {
        super(context);
        init();
    }

    /**
     * <p>
     * 좌표축 배경을 칠하기 위한 페인트 객체를 생성하고<br/>
     * 좌표축을 그리기 위한 페인트 객체의 기본 속성을 지정하며<br/>
     * 그래프를 그리기 위한 페인트 객체의 기본 속성을 지정하고<br/>
     * x축과 y축의 간격을 셋팅한다. (INTERVAL_H, INTERVAL_W)<br/>
     * </p>
     */
    private void init() {
        LogUtil.d("Graph", "== init ==");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);

        mDashPnt = new Paint();
        mDashPnt.setAntiAlias(true);
        mDashPnt.setColor(Color.GRAY);
        mDashPnt.setStrokeWidth(1);

        mBackPnt = new Paint();
        mBackPnt.setAntiAlias(true);
        mBackPnt.setColor(Color.WHITE);
        mBackPnt.setStrokeWidth(1);

        INTERVAL_H = dipToPixel(1000);
        INTERVAL_W = dipToPixel(280);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.d("Graph", "== onDraw ==");
        super.onDraw(canvas);

        drawGrid(canvas, 5, 4);

        if (getValueList() != null && getColorList() != null) {
            int graphSize = getValueList().size();
            int colorSize = getColorList().size();
            // Only as many series are drawn as there are colors, so a series with no color entry
            // is skipped rather than drawn.
            int showGraphSize = (graphSize > colorSize) ? colorSize : graphSize;

            for (int i = 0; i < showGraphSize; i++) {
                // A null entry in the color list falls back to black.
                int color = Color.BLACK;
                if (getColorList().get(i) != null) {
                    color = getColorList().get(i);
                }

                drawGraph(canvas, color, valueList.get(i));
            }
        }
    }

    /**
     * <p>
     * 좌표축을 그린다.<br/>
     * 배경, y축 라벨, x축 라벨과 가로/세로 그리드를 표시한다.<br/>
     * </p>
     *
     * @param canvas Canvas 객체
     * @param gridHeight 가로 그리드 개수
     * @param gridWidth 세로 그리드 개수
     */
    private void drawGrid(Canvas canvas, int gridHeight, int gridWidth) {
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dipToPixel(10));

        float pixel3 = dipToPixel(3);
        float pixel5 = dipToPixel(5);
        float pixel8 = dipToPixel(8);
        float pixel10 = dipToPixel(10);
        float pixel18 = dipToPixel(18);

        // The plot area is inset by 10dp on each side; the grid is drawn from an 18dp left offset
        // and a 5dp top offset.
        float grid_width = vWidth - pixel10 * 2;
        float grid_height = vHeight - pixel10 * 2;

        // Recomputed on each draw, so drawGraph, which runs after this, maps values with the
        // current spacing.
        INTERVAL_H = grid_height / gridHeight;
        INTERVAL_W = grid_width / gridWidth;


        //좌표축 사각형 (배경)
        canvas.drawRect(pixel18, pixel5, grid_width + pixel18, grid_height + pixel5, mBackPnt);

        //y축 라벨
        float number = 0;
        String number_label;
        for (int i = 0; i <= gridHeight; i++) {

            // Labels start at minValueY and rise by intervalValueY; with interval 2 and five rows
            // they read 0.0 to 10.0.
            number = minValueY + (intervalValueY * i);
            number_label = String.format(Locale.ENGLISH, "%.1f", number);
            // Labels are right-aligned by padding 4dp for each character they fall short of
            // maxNumberLenght, the length set in setMaxValue.
            int wStart = (int)(dipToPixel(4) * (maxNumberLenght - number_label.length()));
            canvas.drawText(number_label, wStart, (INTERVAL_H * i) + pixel8, mPaint);
        }

        //세로 그리드 표시
        for (int i = 0; i < gridWidth; i++) {
            if (i % 8 == 0) {
                canvas.drawLine((INTERVAL_W * i) + pixel18, pixel5, (INTERVAL_W * i) + pixel18, grid_height + pixel5, mDashPnt);
            } else {
                canvas.drawLine((INTERVAL_W * i) + pixel18, pixel5, (INTERVAL_W * i) + pixel18, grid_height + pixel5, mDashPnt);
            }
        }
        //x축 라벨(거리)
        float m = getMaxValueX() * -1 - halfMaxValueX;
        for (int i = 0; i <= gridWidth; i++) {
            m += halfMaxValueX;
            // Rounds to two decimals so float drift does not show up in the digit checks below.
            m = Float.valueOf(String.format(Locale.ENGLISH, "%.2f", m));
            String str_m10 = String.valueOf(m * 10);
            String str_m100 = String.valueOf(m * 100);
            // Takes the digit just before the decimal point of m*10 and of m*100; both are "0" for
            // whole values, only the m*100 one for one-decimal values.
            String m10 = str_m10.substring(str_m10.indexOf(".") - 1, str_m10.indexOf("."));
            String m100 = str_m100.substring(str_m100.indexOf(".") - 1, str_m100.indexOf("."));

            String dist_label;
            float dist_x = 0;
            if ("0".equals(m10) && "0".equals(m100)) {
                dist_label = String.format(Locale.ENGLISH, "%.0f", m);
                // Zero gets a wider 8dp nudge because its label is shorter than the signed whole
                // labels.
                dist_x = m == 0 ? pixel8 : pixel5;
            } else if ("0".equals(m100)) {
                dist_label = String.format(Locale.ENGLISH, "%.1f", m);
                dist_x = pixel5;
            } else {
                dist_label = String.format(Locale.ENGLISH, "%.2f", m);
                dist_x = pixel3;
            }
            canvas.drawText(dist_label, (INTERVAL_W * i) + dist_x + pixel8, vHeight - pixel5, mPaint);
        }

        //가로 그리드 표시
        for (int i = 0; i < gridHeight; i++) {
            if (i == 0) {
                canvas.drawLine(pixel18, (INTERVAL_H * i) + pixel5, grid_width + pixel18, (INTERVAL_H * i) + pixel5, mDashPnt);
            } else {
                canvas.drawLine(pixel18, (INTERVAL_H * i) + pixel5, grid_width + pixel18, (INTERVAL_H * i) + pixel5, mDashPnt);
            }
        }

        //하단 라인 그리기
        canvas.drawLine(pixel18, grid_height + pixel5, grid_width + pixel18, grid_height + pixel5, mDashPnt);
        //우측 라인 그리기
        canvas.drawLine(grid_width + pixel18 - 1, pixel5, grid_width + pixel18 - 1, grid_height + pixel5, mDashPnt);
    }


    /**
     * 값 목록의 각 점을 원으로 찍고 이웃한 점끼리 선으로 잇는다.
     *
     * @param canvas
     * @param color
     * @param aValueList
     */
    public void drawGraph(Canvas canvas, int color, List<Map<String, Float>> aValueList) {
        float pixel5 = dipToPixel(5);
        float pixel8 = dipToPixel(8);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(color);

        float x;
        float y;
        float x1;
        float y1;
        float x2;
        float y2;

        //Dot
        for (int i = 0; i < aValueList.size(); i++) {
            // Each point map needs both "x" and "y"; a missing key unboxes null and throws.
            x = aValueList.get(i).get("x");
            y = aValueList.get(i).get("y");

            // Scales by INTERVAL_H per intervalValueY, so a larger y is drawn lower;
            // intervalValueY must be set and non-zero before drawing.
            y = ((y - minValueY) * (INTERVAL_H / intervalValueY)) + pixel5;
            // x = 0 maps to half the view width, and each halfMaxValueX step moves one grid
            // column, so x ranges from -max to +max.
            x = (((INTERVAL_W / halfMaxValueX) * x) + vWidth / 2) + pixel8;
            canvas.drawCircle(x, y, 5, mPaint);
        }

        //Line
        for (int i = 1; i < aValueList.size(); i++) {
            x1 = aValueList.get(i - 1).get("x");
            y1 = aValueList.get(i - 1).get("y");
            x2 = aValueList.get(i).get("x");
            y2 = aValueList.get(i).get("y");

            x1 = (((INTERVAL_W / halfMaxValueX) * x1) + vWidth / 2) + pixel8;
            y1 = ((y1 - minValueY) * (INTERVAL_H / intervalValueY)) + pixel5;
            x2 = (((INTERVAL_W / halfMaxValueX) * x2) + vWidth / 2) + pixel8;
            y2 = ((y2 - minValueY) * (INTERVAL_H / intervalValueY)) + pixel5;
            canvas.drawLine(x1, y1, x2, y2, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Width is reduced by 5dp, and the grid and the point positions both use this adjusted
        // value.
        vWidth = w - (int) dipToPixel(5);
        vHeight = h;
    }

    private float dipToPixel(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public List<List<Map<String, Float>>> getValueList() {
        return valueList;
    }

    public List<Integer> getColorList() {
        return colorList;
    }

    public void setValueList(List<List<Map<String, Float>>> aValueList, List<Integer> aColorList) {
        this.valueList = aValueList;
        this.colorList = aColorList;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setMaxValue(float xVlaue, float yBottomValue, float yToplayue) {
        float yValue = 0.0f;
        if (yToplayue > yBottomValue) {
            yValue = yToplayue;
        } else {
            yValue = yBottomValue;
        }
        // maxNumberLenght comes from the printed form of the larger y value, as in "10.0" with
        // length 4, widened below to the top label's, and sets the label padding.
        String yMaxText = String.valueOf(yValue);
        maxNumberLenght = yMaxText.length();                    //y축 출력 갯수  비교할 길이 저장
        // The y range is always split into 5 rows, so the interval is yMax / 5.
        float re = yValue / 5;                    //y축은 고정
        String str = String.valueOf(re);
        // String.valueOf of a float always contains ".", so this early return does not fire for
        // finite values.
        if (!str.contains(".")) return;
        // Reads the fractional digits, up to any exponent as in 8.0E-4, as an integer, so 2.5
        // gives 5 and 2.05 gives 5 as well.
        int n = Integer.valueOf(str.substring(str.indexOf(".") + 1, str.contains("E") ? str.indexOf("E") : str.length()));
        // When the fraction reads 1 to 5, the interval becomes the whole part plus 0.5; for 12,
        // 12/5 = 2.4 gives n = 4 and an interval of 2.5.
        if (n >= 1 && n <= 5) {
            re = (int) re;
            intervalValueY = re + 0.5f;
        } else {
            // Otherwise yMax is rounded up to a multiple of 5, and the interval is that multiple
            // divided by 5 in integer math; for 10, 10/5 = 2.0 gives n = 0, top = 10 and an
            // interval of 2. A yMax of 0 rounds up to 5, so the interval is never 0.
            int whole = (int) yValue;
            int roundUp = yValue % 5 == 0 && yValue != 0 ? 0 : 1;
            int top = (whole / 5 + roundUp) * 5;
            intervalValueY = top / 5;
        }
        // The top label, as "10.0" for 9.6, can be longer than the printed largest value.
        maxNumberLenght = Math.max(maxNumberLenght, String.format(Locale.ENGLISH, "%.1f", intervalValueY * 5).length());

        // Reached only when the check above passes; the y axis always starts at 0.
        minValueY = 0;
        halfMaxValueX = xVlaue / 2;
        maxValueX = xVlaue;
    }

    public float getMaxValueX() {
        return maxValueX;
    }
}
