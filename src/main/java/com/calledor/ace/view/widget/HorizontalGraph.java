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

public class HorizontalGraph extends View{

	private static final String TAG	= HorizontalGraph.class.getSimpleName();

	private Paint mPaint	= null;		//실제 Data라인
	private Paint mDashPnt	= null;		//Grid 점선
	private Paint mBackPnt	= null;		//Back Color

	private int vWidth	= 0;		//화면의 가로 길이
	private int vHeight	= 0;		//화면의 세로 길이

	private float INTERVAL_H	= 0;	//세로축 간격
	private float INTERVAL_W	= 0;	//가로축 간격

	//차트 데이터의 최대값의 반값
	private float halfMaxValueX;
	private float halfMaxValueY;

	//차트 데이터의 최대값
	private float maxValueX;
	//차트 데이터의 최소값
	private float minValueX;
	//차트 데이터의 최소값
	private float minValueY;
	//차트 데이터의 메인 가로축 interval
	private float intervalValueX;
	//차트 데이터의 메인 세로축 interval
	private float intervalValueY;

	private int maxNumberLenght;
	private float distanceGap;

	private boolean isTop;

	//차트 데이터
	private List<List<Map<String, Float>>> valueList	= null;
	//color 데이터
	private List<Integer> colorList	= null;

	/*
	 * Constructor
	 */
	public HorizontalGraph(Context context) {
		super(context);
		init();
	}

	public HorizontalGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/*
	 * Grid Draw 초기값 설정
	 */
	private void init() {
		LogUtil.d("Graph", "== init ==");
		mPaint	= new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);

		//Grid 점선
		mDashPnt	= new Paint();
		mDashPnt.setAntiAlias(true);
		mDashPnt.setColor(Color.GRAY);
		mDashPnt.setStrokeWidth(1);

		//배경
		mBackPnt	= new Paint();
		mBackPnt.setAntiAlias(true);
		mBackPnt.setColor(Color.WHITE);
		mBackPnt.setStrokeWidth(1);

		//create grid 기본 간격 초기값
		INTERVAL_H	= dipToPixel(1000);
		INTERVAL_W	= dipToPixel(280);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//draw grid 작업
		LogUtil.d("Graph", "== onDraw ==");
		super.onDraw(canvas);
		drawGrid(canvas, 4, 5);

		//draw data 작업
		if(getValueList() != null) {
			// Only as many series are drawn as there are colours, so extra series without a colour
			// entry are skipped. A null colour list while the value list is set throws here.
			int showGraphSize = ((getValueList().size() > getColorList().size()) ? getColorList() : getValueList()).size();
			for(int h = 0 ; h < showGraphSize ; h++) {
				int color;
				// A null entry in the colour list falls back to black and does not stop the loop.
				if(getColorList().get(h) != null) {
					color = getColorList().get(h);
				}else {
					color = Color.BLACK;
				}

				List<Map<String, Float>> list = valueList.get(h);
				drawGraph(canvas, color, list);
			}
		}
	}


	/**
	 * Grid 그리기
	 */
	private void drawGrid(Canvas canvas, int numHeight, int numWidth) {
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(dipToPixel(10.0f));

		float hspace	= vHeight - dipToPixel(10.0f) * 2;  //차트 화면의 세로길이
		float wspace	= vWidth - dipToPixel(10.0f) * 2;  //차트 화면의 가로길이
		float MoutX		= 0.0f;
		float MoutY		= dipToPixel(3.0f);
		float VoutX		= dipToPixel(5f);
		float VoutY		= dipToPixel(8f);
		float TopMargin	= dipToPixel(15);
		float Topmout	= dipToPixel(18f);
		float num		= 0;
		String text		= null;
		String finalText10	= null;
		String finalText100	= null;

		// Labels count down from max + max/2; each pass subtracts max/2 first, so with max 4 and
		// four rows the left labels read 4, 2, 0, -2, -4.
		num	= (getMaxValueX() + halfMaxValueX);	//제일 큰수 (예:6.0)

		//차트 사이즈 조절
		INTERVAL_H	= (hspace) / (numHeight);
		INTERVAL_W	= (wspace) / (numWidth);

		canvas.drawRect(Topmout, VoutX, wspace + Topmout, hspace + VoutX, mBackPnt);

		//draw Text
		for(int h = 0 ; h <= numHeight ; h++) {

			num			= num - (halfMaxValueX);
			text		= String.format(Locale.ENGLISH, "%.2f", num);
			// Rounding to two decimals and parsing back removes float noise before the digit
			// checks below.
			num			= Float.valueOf(text);
			finalText10	= String.valueOf(num * 10);
			finalText100= String.valueOf(num * 100);
			// The digit just before the point in num*10 and num*100 gives the first and second
			// decimal digits. For 2.5 these are "5" and "0", so one decimal is shown.
			finalText10 = finalText10.substring(finalText10.indexOf(".") - 1, finalText10.indexOf("."));
			finalText100= finalText100.substring(finalText100.indexOf(".") - 1, finalText100.indexOf("."));

			if("0".equals(finalText10) && "0".equals(finalText100)) {
				// Whole numbers use the wider offset and the "%.0f" form. Zero gets its own offset
				// so the single character sits aligned.
				MoutX	= VoutX;
				text	= String.format(Locale.ENGLISH, "%.0f", num);

				if(num==0){
					MoutX	= dipToPixel(8f);
				}
			}else if("0".equals(finalText100)) {
				MoutX	= VoutX;
				text	= String.format(Locale.ENGLISH, "%.1f", num);
			}else {
				MoutX	= MoutY;
				text	= String.format(Locale.ENGLISH, "%.2f", num);
			}

			float number	= (minValueY + (intervalValueY * h));

			String numText	= String.format(Locale.ENGLISH, "%.1f", number); //text 최대 길이를 외부적으로 받아서 길이 맞추도록
			float d			= dipToPixel(4.0f);
			int length		= numText.length();
			int maxlength	= maxNumberLenght;
			// w_start right-aligns the text by 4dp per missing character against maxNumberLenght,
			// but the drawText below places the text at w_start using the string from the max/2
			// steps, not numText.
			int w_start		= (int)(d * (maxlength - length));

			canvas.drawText(text, w_start, INTERVAL_H * h + VoutY, mPaint);
		}

		//draw dot line Height
		for(int w = 0 ; w < numWidth ; w++) {
			if(w % 8==0){
				canvas.drawLine(INTERVAL_W * w + Topmout, VoutX, INTERVAL_W * w + Topmout ,hspace + VoutX, mDashPnt);
			}else{
				canvas.drawLine(INTERVAL_W * w + Topmout, VoutX , INTERVAL_W * w + Topmout,hspace + VoutX , mDashPnt);
			}
		}

		//draw Text Weight
		for(int h = 0 ; h <= numWidth ; h++) {
			// The bottom axis labels run from minValueY in steps of intervalValueY, so setMaxValue
			// must be called before the first draw or every label reads 0.0.
			num	= minValueY + (intervalValueY * h);
			text= String.format(Locale.ENGLISH, "%.1f", num); //text 최대 길이를 외부적으로 받아서 길이 맞추도록
			float d			= dipToPixel(4.0f);
			int length		= text.length();
			int maxlength	= maxNumberLenght;
			int w_start		= (int)(d * (maxlength - length));
			canvas.drawText(text, INTERVAL_W * h + MoutX + VoutY, vHeight - VoutX, mPaint);
		}

		//draw dot line Width
		for(int h = 0 ; h < numHeight ; h++) {
			if(h == 0){
				canvas.drawLine(Topmout, INTERVAL_H * h + VoutX, wspace + Topmout, INTERVAL_H * h + VoutX, mDashPnt);
			}else{
				canvas.drawLine(Topmout, INTERVAL_H * h + VoutX, wspace + Topmout, INTERVAL_H * h + VoutX, mDashPnt);
			}
		}

		//draw 하단부 + 오른쪽 border
		canvas.drawLine(Topmout, hspace + VoutX, wspace + Topmout, hspace + VoutX, mDashPnt);
		canvas.drawLine(wspace + Topmout -1, VoutX, wspace + Topmout -1, hspace + VoutX, mDashPnt);

	}//end drawGrid

	/**
	 * Graph 그리기
	 * @param canvas : 캔버스
	 * @param color : 색
	 * @param list : 데이터들
	 */
	public void drawGraph(Canvas canvas, int color, List<Map<String, Float>> list) {

		float MoutY		= dipToPixel(3.0f);
		float VoutX		= dipToPixel(5f);
		float VoutY		= dipToPixel(5.5f);
		float VoutZ		= dipToPixel(8f);
		float Topmout	= dipToPixel(18f);

		// A new Paint replaces mPaint on each call, so drawGrid sets its own colour and text size
		// again at the start of every draw.
		mPaint			= new Paint();

		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(color);

		// The first point's "y" sets the horizontal offset of the whole series. An empty list
		// throws here, and a missing "x" or "y" key fails on unboxing.
		float firstYValue	= list.get(0).get("y");

		float startIndex	= (float)(firstYValue/1.0);      								//시작번호 인덱스: firstYValue
		float hspace	= vWidth - dipToPixel(10.0f) * 2 + VoutX; 			//차트 화면의 가로길이
		float wspace	= vHeight - dipToPixel(10.0f) * 2 + VoutX; 		//차트 화면의 세로길이
		float interval	= hspace/list.size();
		float dipPixel	= dipToPixel(10.0f) + dipToPixel(8f);

		canvas.drawCircle(dipPixel, dipToPixel(5)+0.0f, 5f, mPaint);         //상단 왼쪽
		canvas.drawCircle(dipPixel, wspace, 5f, mPaint); 						//하단 왼쪽
		canvas.drawCircle(hspace, dipToPixel(5)+0.0f, 5f, mPaint);           //상단 오른쪽
		canvas.drawCircle(hspace-dipPixel, wspace-dipPixel, 5f, mPaint);

		for(int i = 0 ; i < list.size() ; i++) {

			float x		= list.get(i).get("x");
			float y		= list.get(i).get("y");
			int yrange	= (int)(INTERVAL_H * 4);
			float xTemp;

			// 첫 점만 격자 간격을 사용
			if(i==0){
				xTemp = INTERVAL_W;
			}else {
				xTemp = interval;
			}

			// Each dot sits where the line below puts its point.
			float startX= (Topmout + (((INTERVAL_W * (i + firstYValue))/intervalValueY)));

			// x is mapped from the range [-max, max] onto four grid rows. With max 4, x = 4 sits
			// at the top, x = 0 at mid height and x = -4 at the bottom.
			float startY= (yrange - yrange * ((x + maxValueX) / (maxValueX * 2)) + VoutX);

			canvas.drawCircle(startX, startY, 5f, mPaint);
		}

		for(int i = 1 ; i < list.size() ; i++) {

			float prex	= list.get(i-1).get("x");
			float prey	= list.get(i-1).get("y");
			float x		= list.get(i).get("x");
			float y		= list.get(i).get("y");
			int yrange	= (int)(INTERVAL_H * 4);
			// The segment ends are spaced INTERVAL_W / intervalValueY apart, starting after the
			// 18dp left margin. If intervalValueY is still 0, the ends become infinite or NaN.
			float startX= (Topmout + (((INTERVAL_W * (i + firstYValue - 1))/intervalValueY)));
			float startY= (yrange - yrange * ((prex + maxValueX) / (maxValueX * 2)) + VoutX);
			float stopX	= (Topmout + (((INTERVAL_W * (i+firstYValue))/intervalValueY)));
			float stopY	= (yrange - yrange * ((x + maxValueX) / (maxValueX * 2)) + VoutX);


			canvas.drawLine(startX, startY, stopX, stopY, mPaint); // 그래프 직선표시

		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The width keeps back 5dp on the right so the outer border and the last label stay on
		// screen.
		vWidth	= w							- (int)dipToPixel(5.0f);
		vHeight	= h;
	}

	private float dipToPixel(float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
	}

	public List<List<Map<String, Float>>> getValueList() {
		return valueList;
	}

	public List<Integer> getColorList() {
		return colorList;
	}

	public void setValueList(List<List<Map<String, Float>>> valueList, List<Integer> colorList) {
		this.valueList	= valueList;
		this.colorList	= colorList;
	}

	public boolean getIsTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop	= isTop;
	}

	public void setMaxValue(float x, float yBottom, float yTop, float distanceGap) {
		String maxnumber;
		float topnum,bottomnum;

		// The two values can arrive in either order; the larger one becomes the top value.
		if(yTop > yBottom){
			topnum		= yTop;
			bottomnum	= yBottom;
		}else{
			topnum		= yBottom;
			bottomnum	= yTop;
		}

		maxnumber	 = String.valueOf(topnum);        //최대값 문자열 변환
		// The text length of the top value, such as "12.5" with length 4, is used for the right
		// alignment of the labels.
		maxNumberLenght	 = maxnumber.length();        //최대값 문자열 길이
		this.distanceGap =  distanceGap;

		float temp_max = topnum/5.0f;
		float temp_min = bottomnum/5.0f;
		String temp = String.valueOf(temp_max);
		// String.valueOf on a float always contains a point, so this early return is not reached
		// for finite values.
		if(!temp.contains(".")){
			return;
		}
		// The fractional digits are read up to any exponent, as in 8.0E-4.
		int number_point = Integer.valueOf(temp.substring(temp.indexOf(".")+1, temp.contains("E") ? temp.indexOf("E") : temp.length()));
		// A quotient with a fraction digit from 1 to 5 rounds to n.5. For example, top 12 gives
		// 2.4, so the interval becomes 2.5. Other fractions, including .0, take the integer branch
		// below.
		if(number_point >= 1 && number_point <= 5){ 
			intervalValueY	= (int)temp_max + 0.5f;
			intervalValueX	= (int)temp_min + 0.5f;
		}else{
			int temp_int	= (int)topnum; 
			// A top value that is not a multiple of 5 rounds up. For example, top 13 gives div 3,
			// so the interval is 3.0. A top of 0 rounds up to 5, so the interval is never 0.
			int div			= temp_int/5 + (topnum%5 == 0 && topnum != 0 ? 0 : 1);
			int multi		= div * 5;
			intervalValueY	= multi / 5;
		}
		
		minValueY		= 0;
		minValueX		= 0;
		halfMaxValueX	= x / 2;
		halfMaxValueY	= yBottom / 2;
		maxValueX		= x;
	}

	public float getMaxValueX() {
		return maxValueX;
	}

}//end class
