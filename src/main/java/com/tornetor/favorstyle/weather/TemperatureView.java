/*
 * Draws two lines over five days, one for highs and one for lows, with each value written beside
 * its dot. The four-argument constructor works out all ten points once from the width and the two
 * arrays, and onDraw only reads them. Even indices of points hold the highs and odd indices the
 * lows. The two constructors used for XML inflation only create empty arrays and do not fill
 * points.
 */
package com.tornetor.favorstyle.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class TemperatureView extends View {

	private int width;
	private int[] highTemps, lowTemps, defaultValues = {-3,5,-2,6,0,7,1,5,2,6};
	private Point[] points;

	public TemperatureView(Context context, int width, int[] highTemps,
			int[] lowTemps) {
		super(context);
		// These arrays are replaced a few lines down: the view keeps the caller's arrays, not
		// copies. Later changes to them alter the drawn labels but not the points, which are
		// computed only here.
		this.highTemps = new int[5];
		this.lowTemps = new int[5];
		points = new Point[10];
		this.width = width;
		this.highTemps = highTemps;
		this.lowTemps = lowTemps;
		// Ten columns, with days placed at the odd multiples 1, 3, 5, 7 and 9. Example: width 1000
		// gives stepVal 100 and x values 100, 300, 500, 700 and 900.
		int stepVal = this.width / 10;
		// Both arrays need at least five entries, or the point lines below fail with an index
		// error.
		int maxVal = maxOf(highTemps);
		int minVal = minOf(lowTemps);
		int magnification = 0;
		// When all values are equal, magnification stays 0, which avoids dividing by zero. Every
		// high then sits at y 75 and every low at y 35.
		if (maxVal != minVal) {
			// Integer division scales the span to about 400 px. Example: max 30 and min 10 give
			// 400/20 = 20, so a high of 30 lands at y 75 and a low of 10 at (30-10)*20+35 = 435. A
			// span above 400 gives 0.
			magnification = 400 / (maxVal - minVal);
		}
		// Screen y grows downward, so warmer values sit higher. Lows use a 35 offset instead of
		// 75, so a low is drawn 40 px above a high of the same value.
		points[0] = new Point(stepVal, (maxVal - highTemps[0]) * magnification + 75);
		points[1] = new Point(stepVal ,(maxVal - lowTemps[0]) * magnification + 35);
		points[2] = new Point(3 * stepVal, (maxVal - highTemps[1]) * magnification + 75);
		points[3] = new Point(3 * stepVal ,(maxVal - lowTemps[1]) * magnification + 35);
		points[4] = new Point(5 * stepVal, (maxVal - highTemps[2]) * magnification + 75);
		points[5] = new Point(5 * stepVal ,(maxVal - lowTemps[2]) * magnification + 35);
		points[6] = new Point(7 * stepVal, (maxVal - highTemps[3]) * magnification + 75);
		points[7] = new Point(7 * stepVal ,(maxVal - lowTemps[3]) * magnification + 35);
		points[8] = new Point(9 * stepVal, (maxVal - highTemps[4]) * magnification + 75);
		points[9] = new Point(9 * stepVal ,(maxVal - lowTemps[4]) * magnification + 35);
	}

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		highTemps = new int[5];
		lowTemps = new int[5];
		points = new Point[10];
	}

	public TemperatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		highTemps = new int[5];
		lowTemps = new int[5];
		points = new Point[10];
	}
	
	private int maxOf(int[] temps){
		
		// Starting from temps[0] means an empty array throws; revisiting index 0 in the loop
		// changes nothing.
		int max = temps[0];
		for (int i = 0; i < temps.length; i++) {
			if(max < temps[i]){
				max = temps[i];
			}
		}
		return max;
	}
	
	private int minOf(int[] temps){
		
		// Mirror of maxOf: it starts from the first entry and keeps the smallest value seen.
		int min = temps[0];
		for (int i = 0; i < temps.length; i++) {
			if(min > temps[i]){
				min = temps[i];
			}
		}
		return min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The paints are allocated anew on every draw call.
		Paint paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintPoint.setColor(Color.WHITE);
		
		Paint paintHighLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintHighLine.setARGB(0xff, 0xff, 0xcc, 0x00);
		paintHighLine.setStrokeWidth(5);
		
		Paint paintLowLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLowLine.setARGB(0xff, 0x00, 0xff, 0xff);
		paintLowLine.setStrokeWidth(5);
		
		Paint paintHighText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintHighText.setARGB(0xff, 0xff, 0xcc, 0x00);
		paintHighText.setTextSize(40);
		Paint paintLowText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLowText.setARGB(0xff, 0x00, 0xff, 0xff);
		paintLowText.setTextSize(40);
		// The even-indexed points, joined in order, form the high line.
		canvas.drawLine(points[0].x, points[0].y, points[2].x, points[2].y, paintHighLine);
		canvas.drawLine(points[2].x, points[2].y, points[4].x, points[4].y, paintHighLine);
		canvas.drawLine(points[4].x, points[4].y, points[6].x, points[6].y, paintHighLine);
		canvas.drawLine(points[6].x, points[6].y, points[8].x, points[8].y, paintHighLine);
		
		canvas.drawLine(points[1].x, points[1].y, points[3].x, points[3].y, paintLowLine);
		canvas.drawLine(points[3].x, points[3].y, points[5].x, points[5].y, paintLowLine);
		canvas.drawLine(points[5].x, points[5].y, points[7].x, points[7].y, paintLowLine);
		canvas.drawLine(points[7].x, points[7].y, points[9].x, points[9].y, paintLowLine);
		
		// High labels sit 30 px above and 20 px left of their dot, and low labels 55 px below and
		// 40 px left, so each label set stays on the outer side of its line.
		canvas.drawText(highTemps[0] + "", points[0].x-20, points[0].y-30, paintHighText);
		canvas.drawText(highTemps[1] + "",points[2].x-20, points[2].y-30, paintHighText);
		canvas.drawText(highTemps[2] + "", points[4].x-20, points[4].y-30, paintHighText);
		canvas.drawText(highTemps[3] + "", points[6].x-20, points[6].y-30, paintHighText);
		canvas.drawText(highTemps[4] + "", points[8].x-20, points[8].y-30, paintHighText);
		
		canvas.drawText(lowTemps[0] + "", points[1].x-40, points[1].y+55, paintLowText);
		canvas.drawText(lowTemps[1] + "", points[3].x-40, points[3].y+55, paintLowText);
		canvas.drawText(lowTemps[2] + "", points[5].x-40, points[5].y+55, paintLowText);
		canvas.drawText(lowTemps[3] + "", points[7].x-40, points[7].y+55, paintLowText);
		canvas.drawText(lowTemps[4] + "", points[9].x-40, points[9].y+55, paintLowText);
		
		// Dots are drawn last so they sit on top of the lines.
		canvas.drawCircle(points[0].x, points[0].y, 5, paintPoint);
		canvas.drawCircle(points[1].x, points[1].y, 5, paintPoint);
		canvas.drawCircle(points[2].x, points[2].y, 5, paintPoint);
		canvas.drawCircle(points[3].x, points[3].y, 5, paintPoint);
		canvas.drawCircle(points[4].x, points[4].y, 5, paintPoint);
		canvas.drawCircle(points[5].x, points[5].y, 5, paintPoint);
		canvas.drawCircle(points[6].x, points[6].y, 5, paintPoint);
		canvas.drawCircle(points[7].x, points[7].y, 5, paintPoint);
		canvas.drawCircle(points[8].x, points[8].y, 5, paintPoint);
		canvas.drawCircle(points[9].x, points[9].y, 5, paintPoint);
	}
}
