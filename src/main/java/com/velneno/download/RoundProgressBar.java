/*
 * Draws a circular progress indicator: a white filled disc, a background ring, a centred
 * percentage label, and a gradient arc that starts at the top and sweeps clockwise in proportion
 * to progress. Colours come from resources and sizes from Setting at construction, with max fixed
 * at 100. Each onDraw reuses one Paint and builds a new gradient.
 */
package com.velneno.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

public class RoundProgressBar extends View {

	/**
	 * Starts at 50 with an empty label, so before the first setProgress the arc shows half full
	 * with no visible text.
	 */
	private int progress = 50;
	private LinearGradient gradient;
	private TextView progressText = null;
	private int bgLineColor;
	private int textColor;
	private int progressColor;
	private float textSize;
	private float borderWidth;
	private float progressWidth;
	private int max;
	private String text = "";
	private Paint paint = new Paint();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		bgLineColor = res.getColor(R.color.bg_line);
		progressColor = res.getColor(R.color.bg_window_btn_color);
		textColor = res.getColor(R.color.bg_window_btn_color);
		textSize = Setting.progressTextSize;
		progressWidth = Setting.progressStrokeWidth;
		borderWidth = Setting.progressStrokeWidth;
		max = 100;
	}
	/** Progress out of max (100); the label shows it as a percentage. */
	public void setProgress(int progress) {
		this.progress = progress;
		this.text = progress + "%";
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center_x = getWidth() / 2;  
	    int center_y = getHeight() / 2;  
	    // The radius comes from the width alone, minus half the stroke, so the ring fits
	    // horizontally; a view taller than wide keeps the same size.
	    int radius = (int) (center_x - borderWidth / 2);

	    paint.setColor(Color.WHITE);
	    paint.setStyle(Paint.Style.FILL);
	    // Clears the gradient left on the shared paint by the previous draw; without this, the
	    // white disc would be painted with the gradient.
	    paint.setShader(null);
	    paint.setAntiAlias(true); 
	    canvas.drawCircle(center_x, center_y, radius ,paint);
		/**  
	     * 背景圆  
	     */  
	    paint.setColor(bgLineColor);  
	    paint.setStyle(Paint.Style.STROKE);  
	    paint.setStrokeWidth(borderWidth);  
	    paint.setAntiAlias(true);   
	    canvas.drawCircle(center_x, center_y, radius ,paint);
	    // A stroke width of 0 gives plain hairline text after the thicker ring stroke.
	    paint.setStrokeWidth(0);   
	    paint.setColor(textColor);   
	    paint.setTextSize(textSize);    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);  
	    int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0  
	    float textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间  	    
	    if(percent!=0){  
			// The label is skipped at 0 percent. Its baseline sits half the text size below the
			// centre, less 2 px, to roughly centre it vertically.
			canvas.drawText(text, center_x - textWidth / 2, center_y + textSize/2 -2 ,paint);
	    }  
	    /**  
	     * 画圆弧 ，画圆环的进度  
	     */
	    paint.setStrokeWidth(progressWidth);   
	    paint.setColor(progressColor);   //设置进度的颜色  
	    RectF oval = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius);  //用于定义的圆弧的形状和大小的界限  

		int[] colorArr = new int[]{0xff99c0d2, textColor};
		  // The gradient spans view coordinates (0,0) to (100,100) and clamps beyond them, so past
		  // that point the arc takes textColor. Because a shader replaces the paint colour,
		  // progressColor set above does not show in the arc.
		  gradient = new LinearGradient(0, 0, 100, 100,
				colorArr, new float[]{
				0f, 1f}, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
	    paint.setStyle(Paint.Style.STROKE);   
	    // The sweep uses integer arithmetic, multiplying before dividing. For example, progress 25
	    // gives 25*360/100 = 90 degrees, a quarter ring from the top, and progress 1 gives 3
	    // degrees.
	    canvas.drawArc(oval, -90, progress * 360 / max , false, paint);  //根据进度画圆弧    
	}
}
