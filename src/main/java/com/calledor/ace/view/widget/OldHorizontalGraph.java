/*
 * Draws a static line chart: a white plot box divided into five columns and four rows by grey grid
 * lines, with a symmetric left axis labelled from +maxValueX down to -maxValueX and a bottom axis
 * counting up from zero in steps of intervalValueY. setMaxValue fills the scale fields and
 * setValueList supplies the series and colours. onDraw first runs drawGrid, which recomputes the
 * cell sizes INTERVAL_H and INTERVAL_W from the size stored by onSizeChanged, and then calls
 * drawGraph once per series using those sizes. In each point map, the "y" entry sets the
 * horizontal position and the "x" entry sets the vertical one.
 */
package com.calledor.ace.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.calledor.ace.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OldHorizontalGraph extends View {

	private Paint mPaint = null;
	private Paint mDashPnt = null;
	private Paint mBackPnt = null;

	private int vWidth = 0;
	private int vHeight = 0;

	/**
	 * Pixel height of one grid row and width of one column. The values set in init are
	 * placeholders: drawGrid replaces them with a quarter of the plot height and a fifth of its
	 * width on every draw.
	 */
	private float INTERVAL_H = 0;
	private float INTERVAL_W = 0;

	/**
	 * One inner list per series, with each map holding "x" and "y" floats; series i is drawn in
	 * colour i of colorList.
	 */
	private List<List<Map<String, Float>>> valueList = null;
	private List<Integer> colorList = null;

	/**
	 * Bottom-axis scale set by setMaxValue: minValueY is always 0 there, and intervalValueY is the
	 * value span of one grid column.
	 */
	private float minValueY;
	private float intervalValueY;
	private float intervalValueX;

	/**
	 * Largest magnitude on the vertical axis; halfMaxValueX is the step between the five left-axis
	 * labels.
	 */
	private float maxValueX;
	private float halfMaxValueX;
	private float halfMaxValueY;

	float top;
	float bottom;
	/**
	 * Character count of String.valueOf(top). Each left-axis label shifts right by 4dp for every
	 * character by which the bottom value at the same index is shorter.
	 */
	private int maxNumberLenght;

	private boolean isTop;
	private float minValueX;

	private static final String TAG = HorizontalGraph.class.getSimpleName();

	public OldHorizontalGraph(Context context) {
		super(context);
		init();
	}

	public OldHorizontalGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OldHorizontalGraph(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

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

		// Grid
		int x = 4;
		int y = 5;

		drawGrid(canvas, x, y);

		// Graph
		if (getValueList() != null) {

			// Only as many series are drawn as there are colours, and a null colour entry falls
			// back to black.
			int drawSize = getValueList().size() > getColorList().size() ? getColorList().size() : getValueList().size();
			for (int i = 0; i < drawSize; i++) {

				int clr;

				if (getColorList().get(i) != null) {
					clr = getColorList().get(i);
				} else {
					clr = Color.BLACK;
				}

				drawGraph(canvas, clr, valueList.get(i));
			}
		}

	}

	/**
	 * 그리드 그리기
	 *
	 * @param x      종축 그리드 수
	 * @param y      횡축 그리드 수
	 */
	private void drawGrid(Canvas canvas, int x, int y) {

		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(dipToPixel(10));

		float f10 = dipToPixel(10);
		float f15 = dipToPixel(15);
		float h = vHeight - f10 * 2;
		float w = vWidth - f10 * 2;

		float left = 0;
		float leftLong = dipToPixel(3); // TextView 좌측 여백 자리수가 2자리 이상일 때
		float top = dipToPixel(5);
		float top_text = dipToPixel(8);
		float line_start = dipToPixel(18);
		// Starts one half-step above the maximum so the first loop pass yields maxValueX; with
		// maxValueX 2, the five labels read 2, 1, 0, -1, -2.
		float maxValue = getMaxValueX() + halfMaxValueX;

		INTERVAL_H = h / x;
		INTERVAL_W = w / y;

		// 기준선을 기준으로 이미지 상, 하단
		canvas.drawRect(line_start, top, w + line_start, h + top, mBackPnt);

		for (int i = 0; i <= x; i++) {

			// 눈금 Text
			float drawHight = maxValue - halfMaxValueX;

			String text = "";

			// Rounding each label to two decimals through text keeps float error from building up,
			// because every label is derived from the previous one.
			drawHight = Float.valueOf(String.format(Locale.ENGLISH, "%.2f", drawHight));

			maxValue = drawHight;

			// The digit before the point in value*10 and value*100 is the first and second decimal
			// digit. For 1.5 these texts are "15.0" and "150.0", giving 5 and 0 and the label
			// "1.5"; 2.0 prints as "2".
			String str10 = String.valueOf(drawHight * 10);
			String str100 = String.valueOf(drawHight * 100);
			String firstDecimal = str10.substring(str10.indexOf(".") - 1, str10.indexOf("."));
			String secondDecimal = str100.substring(str100.indexOf(".") - 1, str100.indexOf("."));

			if ("0".equals(firstDecimal) && "0".equals(secondDecimal)) {
				text = String.format(Locale.ENGLISH, "%.0f", drawHight);
				// The left offset chosen by the final pass, for -maxValueX, is what the bottom
				// labels use later.
				left = (drawHight == 0 ? top_text : top);
			} else {
				if ("0".equals(secondDecimal)) {
					text = String.format(Locale.ENGLISH, "%.1f", drawHight);
					left = top;
				} else {
					text = String.format(Locale.ENGLISH, "%.2f", drawHight);
					left = leftLong;
				}
			}

			// Label i is placed 8dp below grid line i.
			float number = minValueY + intervalValueY * i;
			String numText = String.format(Locale.ENGLISH, "%.1f", number);
			int alen = numText.length();
			float alen1 = maxNumberLenght - alen;
			float alen2 = (dipToPixel(4) * alen1);

			canvas.drawText(text, (int) alen2, INTERVAL_H * i + top_text, mPaint);
		}

		// One vertical line at the left edge of each of the five columns; the right border is
		// drawn after the loops.
		for (int i = 0; i < y; i++) {

			if (0 == i % 8) {
				canvas.drawLine(INTERVAL_W * i + line_start, top, INTERVAL_W * i + line_start, h + top, mDashPnt);
			} else {
				canvas.drawLine(INTERVAL_W * i + line_start, top, INTERVAL_W * i + line_start, h + top, mDashPnt);
			}
		}

		// Six bottom labels, one per column boundary, each drawn 5dp above the view's bottom edge.
		for (int i = 0; i <= y; i++) {

			float number = minValueY + intervalValueY * i;
			String numText = String.format(Locale.ENGLISH, "%.1f", number);

			int alen = numText.length();
			float alen1 = maxNumberLenght - alen;
			float alen2 = (dipToPixel(4) * alen1);

			canvas.drawText(numText, INTERVAL_W * i + left + top_text, vHeight - top, mPaint);
		}

		// One horizontal line at the top of each of the four rows; the bottom border follows
		// below.
		for (int i = 0; i < x; i++) {
			if (i == 0) {
				canvas.drawLine(line_start, INTERVAL_H * i + top, w + line_start, INTERVAL_H * i + top, mDashPnt);
			} else {
				canvas.drawLine(line_start, INTERVAL_H * i + top, w + line_start, INTERVAL_H * i + top, mDashPnt);
			}
		}

		// 가로 세로 그리드 라인 마지막 겹치는 거 하나 처리
		canvas.drawLine(line_start, h + top, w + line_start, h + top, mDashPnt);
		// The right border is drawn 1px inside the box edge.
		canvas.drawLine(w + line_start - 1, top, w + line_start - 1, h + top, mDashPnt);

	}

	/**
	 * Replaces mPaint with a 2px stroke in the series colour; drawGrid resets the colour and text
	 * size before drawing its labels.
	 */
	public void drawGraph(Canvas canvas, int color, List<Map<String, Float>> list) {

		float f1 = dipToPixel(5);

		float line_start = dipToPixel(18);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(color);

		// 그래프 시작, 끝 지점 좌표 지정
		FloatPosition gStart = new FloatPosition(line_start, f1);
		// Corners of the plot box: 18dp in and 5dp down, spanning five columns and four rows.
		FloatPosition gEnd = new FloatPosition(line_start + INTERVAL_W * 5, f1 + INTERVAL_H * 4);

		// XY축 좌표 담을 리스트 생성
		ArrayList<Float> pointXList = new ArrayList<>();
		ArrayList<Float> pointYList = new ArrayList<>();

		// 그래프 그리기 위해 좌표 구해서 포인트 그리기
		for (int i = list.size() - 1; i >= 0; i--) {

			// Unboxing throws NullPointerException if a map lacks either key.
			float mapValueX = list.get(i).get("x");
			float mapValueY = list.get(i).get("y");

			int graphLength = (int) (INTERVAL_H * 4);

			// larger value = low hight
			float positionX = line_start + (mapValueY - minValueY) * (INTERVAL_W / intervalValueY);
			float positionY = f1 + (graphLength - (graphLength * ((mapValueX + maxValueX) / (2 * maxValueX))));

			pointXList.add(0, positionX);
			pointYList.add(0, positionY);

			// 포인트 그리기
			if (positionY <= gEnd.y) {

				if (gStart.y < positionY) {
					if (positionY < gEnd.y) {
						canvas.drawCircle(positionX, positionY, 5f, mPaint);
					}
				}
			}
		}

		// 그래프 그리기 위해 좌표 구해서 선 그리기
		for (int i = 1; i < pointYList.size(); i++) {

			float startX = pointXList.get(i - 1);
			float startY = pointYList.get(i - 1);
			float stopX = pointXList.get(i);
			float stopY = pointYList.get(i);

			// Both ends are clamped to the top or bottom edge, so a segment leaving the box runs
			// along its border.
			if (startY < gStart.y) {
				startY = gStart.y;
			}

			if (startY > gEnd.y) {
				startY = gEnd.y;
			}

			if (stopY < gStart.y) {
				stopY = gStart.y;
			}

			if (stopY > gEnd.y) {
				stopY = gEnd.y;
			}

			// A segment is drawn when its ends differ in height, or when the series' "x" values
			// sum to zero. Flat runs pinned to an edge are therefore skipped otherwise.
			if (isInitialData(list) || startY != stopY) {
				Log.d("HorizontalGraph", "X: " + startX + " -> " + stopX + " Y: " + startY + " -> " + stopY);
				canvas.drawLine(startX, startY, stopX, stopY, mPaint);
			}

			// 시작, 끝 지점이 모두 그래프 범위 안에 있을 때
			if (gStart.y < startY && startY < gEnd.y && gStart.y < stopY && stopY < gEnd.y) {
				Log.d("HorizontalGraph", "X: " + startX + " -> " + stopX + " Y: " + startY + " -> " + stopY);
				canvas.drawLine(startX, startY, stopX, stopY, mPaint);
			}
		}

	}

	/**
	 * True when the "x" values sum to exactly zero, which includes an empty list and values that
	 * cancel, such as 1 and -1.
	 */
	private boolean isInitialData(List<Map<String, Float>> list) {

		boolean isEmptyData = false;
		float sum = 0;

		for (int i = 0; i < list.size(); i++) {

			float value = list.get(i).get("x");
			sum += value;

		}

		if (sum == 0) {
			isEmptyData = true;
		} else {
			isEmptyData = false;
		}

		return isEmptyData;
	}

	private class FloatPosition {
		float x = 0f;
		float y = 0f;

		public FloatPosition(float valueX, float valueY) {
			this.x = valueX;
			this.y = valueY;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The stored width is 5dp narrower than the view; drawGrid then takes another 20dp off
		// each dimension for margins.
		vWidth = w - (int) dipToPixel(5);
		vHeight = h;
	}

	/**
	 * dip 를 pixel 로 계산
	 */
	private float dipToPixel(float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	public List<List<Map<String, Float>>> getValueList() {
		return valueList;
	}

	public List<Integer> getColorList() {
		return colorList;
	}

	/**
	 * 표시 할 그래프 데이터와 색상 지정
	 *
	 * @param valueList 표시 할 그래프 데이터 리스트
	 * @param colorList 표시 할 그래프 색상 리스트
	 */
	public void setValueList(List<List<Map<String, Float>>> valueList, List<Integer> colorList) {
		this.valueList = valueList;
		this.colorList = colorList;
	}

	public boolean getIsTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	/**
	 * 그래프 축 최대값과 눈금 간격 설정.
	 *
	 * @param x       X축 최대값
	 * @param yBottom Y축 범위 값
	 * @param yTop    Y축 범위 값
	 */
	public void setMaxValue(float x, float yBottom, float yTop) {

		// 전달된 값이 top > bottom 값 보장 X.
		if (yTop > yBottom) {
			top = yTop;
			bottom = yBottom;
		} else {
			top = yBottom;
			bottom = yTop;
		}

		String strTop = String.valueOf(this.top);

		// A top of 12 gives "12.0", a length of 4.
		maxNumberLenght = strTop.length();

		// 5등분 하기 위해 읽은 값 5로 나눠줌.
		float maxY = this.top / 5;
		float bottomY = bottom / 5;

		// .이 있을 경우 index를 가져옴
		String strMaxY = String.valueOf(maxY);

		if (!strMaxY.contains(".")) {
			return;
		}

		int strIndex = strMaxY.indexOf(".");

		// The fractional digits, up to any exponent as in 8.0E-4, as an integer: for top 12, maxY
		// 2.4 gives 4, so the interval becomes 2.5.
		int intMaxY = Integer.valueOf(strMaxY.substring(strIndex + 1, strMaxY.contains("E") ? strMaxY.indexOf("E") : strMaxY.length()));

		// Fractional parts of 1 to 5 take the integer part plus a half. Any other, such as 2.0,
		// 2.6, or 2.25 (parsed as 25), rounds top up to a multiple of 5 instead.
		if (intMaxY >= 1 && intMaxY <= 5) {

			intervalValueY = (int) maxY + 0.5f;
			intervalValueX = (int) bottomY + 0.5f;

		} else {

			int roundedTop = (int) this.top;
			boolean isMultipleOf5 = (this.top % 5 == 0 && this.top != 0);
			int remainder = (isMultipleOf5 ? 0 : 1);

			// Rounds top up to a multiple of 5: top 23 gives 25, so intervalValueY becomes 5. A
			// top of 0 rounds up to 5, so the interval is never 0.
			roundedTop = (roundedTop / 5 + remainder) * 5;

			intervalValueY = roundedTop / 5;
		}

		// Both axes start at zero, so the bottom labels run 0, intervalValueY, and so on, up to
		// five intervals.
		minValueY = 0;
		minValueX = 0;

		// maxMin 값 만들기
		halfMaxValueX = x / 2;
		halfMaxValueY = yBottom / 2;

		maxValueX = x;
	}

	public float getMaxValueX() {
		return maxValueX;
	}

}
