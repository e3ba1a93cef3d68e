/*
 * LinearLayout holding one image view that shows a normal bitmap, and a second bitmap while
 * pressed. The constructor loads both, sizes the view from the given absolute params, and installs
 * click and touch listeners, with the touch listener doing the swap.
 */
package com.miraria.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miraria.mobiletool.Setting;

/**
 * 按下时切换图片的按钮
 */

@SuppressLint("DefaultLocale")
public class PressableImageLayout extends LinearLayout {
	
	private int imageWidth = 0; 
	private int imageHeight = 0;
	
	Bitmap normalBitmap = null;
	Bitmap pressedBitmap = null;

	public MyImageView imageView;
	
	public PressableImageLayout(Context context, int btn_normal, int btn_pressed, AbsoluteLayout.LayoutParams params) {
		super(context);
		
		imageWidth = params.width;
		imageHeight = params.height;

		normalBitmap = Setting.loadBitmap(context, btn_normal);

		// Equal resource ids share one bitmap, and a pressed bitmap that fails to load falls back
		// to the normal one.
		if (btn_normal == btn_pressed) { 
			pressedBitmap = normalBitmap;
		} else { 
			pressedBitmap = Setting.loadBitmap(context, btn_pressed);
			if (pressedBitmap == null) 
				pressedBitmap = normalBitmap;
					
		}

		// An OutOfMemoryError while building the image view is caught, and setup continues.
		try {
			imageView = new MyImageView(context);
			imageView.setPadding(0, 0, 0, 0);

			imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
			imageView.setImageBitmap(normalBitmap);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		} catch (java.lang.OutOfMemoryError err) {
			
		}

		this.setClickable(true);
		this.setFocusable(true);
		this.setOnClickListener(new PressableImageClickListener(this));
		this.setOnTouchListener(new PressableImageTouchListener(this));
		
		this.addView(imageView);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(params);

	}


}
