/*
 * Applies RemoteViews-style setter calls directly to an in-process view tree that was inflated
 * from a layout or passed in, finding each target view by id. A missing id, or a view of the wrong
 * type, is silently ignored. Click wiring sends the given PendingIntent, then fires "onClick" to
 * the listener set through setOnClickPanelListener. A long press fires "onLongClick". Touch-down
 * records raw screen coordinates into Setting. Attaching the view calls refresh on the owning
 * style, and detaching calls onDataChanged, paired through mIsUnRegister.
 */
package com.tornetor.favorstyle.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.control.EventPool;
import com.miraria.mobiletool.Setting;

public class WeatherFrameLayout extends AbsoluteLayout implements RemoteViewUpdater {
	private Context mContext;
	private WeatherWidgetBase mWeatherStyle;
	private View mChild;
	/**
	 * Read when an event fires rather than when listeners are bound, so setOnClickPanelListener
	 * may be called before or after setOnClickPendingIntent.
	 */
	private EventPool.OperateEventListener mic;
	/**
	 * True between a handled attach and the matching detach; this keeps refresh and onDataChanged
	 * strictly alternating.
	 */
	private boolean mIsUnRegister = false;

	public WeatherFrameLayout(Context context, int layoutId, WeatherWidgetBase weatherStyle) {
		super(context);
		this.mContext = context;
		this.mWeatherStyle = weatherStyle;
		// Inflated with no parent, so the root's own layout params are replaced by those passed to
		// addView below.
		this.mChild = LayoutInflater.from(mContext).inflate(layoutId, null);
		// MATCH_PARENT for width and height, placed at 0,0 so the child fills this
		// layout.
		this.addView(mChild, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
	}

	public WeatherFrameLayout(Context context, View view, WeatherWidgetBase weatherStyle) {
		super(context);
		this.mContext = context;
		this.mWeatherStyle = weatherStyle;
		this.mChild = view;
		this.addView(mChild, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
	}

	/**
	 * Replaces any click, long-click and touch listeners already on the view; an id not in the
	 * tree leaves nothing bound.
	 */
	public void setOnClickPendingIntent(int viewId, final PendingIntent pendingIntent) {
		final View tmp = mChild.findViewById(viewId);
		if (tmp != null) {
			tmp.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					// If send throws, for example because the PendingIntent was cancelled, the
					// exception is swallowed and the "onClick" event is not fired.
					try {
						pendingIntent.send();	
						EventPool.OperateManager mg = new EventPool().new OperateManager();
						mg.addOperateListener(mic);
						mg.fireOperate("onClick");
					} catch (Exception e) {
					}
				}
			});
			
			tmp.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {			
				EventPool.OperateManager mg = new EventPool().new OperateManager();
				mg.addOperateListener(mic);
				mg.fireOperate("onLongClick");
				// Returning true consumes the long press, so the click listener does not also run
				// for the same gesture.
				return true;
			}
				});
			
					
		    tmp.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// 触屏时，为光标的坐标赋值
						if(event.getAction() == MotionEvent.ACTION_DOWN)  {
							Setting.lastTouchRawX = (int) event.getRawX();
							Setting.lastTouchRawY = (int) event.getRawY();
						}
		
				// Returning false leaves the event unconsumed, so the click and long-click
				// listeners still receive it.
				return false;
					
				
			  	}
      	});
	 }
	}

	public void setOnClickPanelListener(EventPool.OperateEventListener ic) {
		mic = ic;
	}

	
	@Override
	protected void onAttachedToWindow() {
		// Refreshes only on the first attach after construction or after a detach, so the style's
		// data is current whenever the view becomes visible.
		if (mWeatherStyle != null && !mIsUnRegister) {
			mWeatherStyle.refresh();
			mIsUnRegister = true;
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mWeatherStyle != null && mIsUnRegister) {
			mWeatherStyle.onDataChanged();
			mIsUnRegister = false;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void setViewVisibility(int viewId, int visibility) {
		View tmp = mChild.findViewById(viewId);
		if (tmp != null) {
			tmp.setVisibility(visibility);
		}
	}

	@Override
	public void setImageViewBitmap(int viewId, Bitmap bitmap) {
		View tmp = mChild.findViewById(viewId);
		// A null bitmap leaves the current image in place instead of clearing it.
		if (tmp != null && tmp instanceof ImageView && bitmap != null) {
			ImageView imageview = (ImageView) tmp;
			imageview.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setTextViewText(int viewId, CharSequence text) {
		View tmp = mChild.findViewById(viewId);
		// Null text keeps the current text; use an empty string to blank a view.
		if (tmp != null && tmp instanceof TextView && text != null) {
			TextView textview = (TextView) tmp;
			textview.setText(text);
		}
	}

	@Override
	public void setTextColor(int viewId, int color) {
		View tmp = mChild.findViewById(viewId);
		if (tmp != null && tmp instanceof TextView) {
			TextView textview = (TextView) tmp;
			textview.setTextColor(color);
		}
	}

	@Override
	public void setTypeface(Typeface tf) {
		// Starts from this layout, so every TextView in the whole tree gets the typeface.
		setTypefase(this, tf);
	}

	/**
	 * Recurses depth-first into each ViewGroup and sets the typeface on each TextView leaf it
	 * meets.
	 */
	private void setTypefase(ViewGroup viewGroup, Typeface tf) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				setTypefase((ViewGroup) view, tf);
			} else {
				if (view instanceof TextView) {
					((TextView) view).setTypeface(tf);
				}
			}
		}
	}

	public void setTextSize(int viewId, int size) {
		View tmp = mChild.findViewById(viewId);
		if (tmp != null && tmp instanceof TextView) {
			TextView textview = (TextView) tmp;
			// TextView.setTextSize(float) treats the value as scaled pixels.
			textview.setTextSize(size);
		}
	}
}
