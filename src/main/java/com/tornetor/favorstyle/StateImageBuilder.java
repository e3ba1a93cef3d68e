/*
 * Replaces an image view's drawable with a state list built from bitmaps of that drawable. The
 * list holds a normal copy and two copies tinted solid in the light holo blue and green. One
 * shared scratch canvas renders each capture. The work runs only once per builder: the first call
 * with a non-null view sets initialized, and later calls do nothing, even for other views.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.miraria.control.MyImageView;
import com.tornetor.R;

public class StateImageBuilder {
    private final Canvas scratchCanvas = new Canvas();
    
    private int pressedColor;

    private int focusedColor;

    private boolean initialized;
    
    public StateImageBuilder(Context context) {
        final Resources resources = context.getResources();
        // These are the tint colors. Pressed uses light holo blue and focused uses light holo
        // green.
        this.pressedColor = resources.getColor(android.R.color.holo_blue_light);
        this.focusedColor = resources.getColor(android.R.color.holo_green_light);
    }

    void applyStateDrawables(MyImageView view) {
        if (!initialized && view != null)
        {
        	{
        		// Set before the captures, so a failure below still blocks later attempts.
        		initialized = true;
        		
                final Bitmap normalBitmap =
            			captureDrawable(view, scratchCanvas);
            	final Bitmap pressedVeilBitmap =
            			captureTintedDrawable(view, scratchCanvas, pressedColor);
            	final Bitmap focusedVeilBitmap =
            			captureTintedDrawable(view, scratchCanvas, focusedColor);

            	final BitmapStateDrawable normalDrawable =
            			new BitmapStateDrawable(normalBitmap);
            	final BitmapStateDrawable pressedDrawable =
            			new BitmapStateDrawable(pressedVeilBitmap);
            	final BitmapStateDrawable focusedDrawable =
            			new BitmapStateDrawable(focusedVeilBitmap);

            	final StateListDrawable mainDrawable = new StateListDrawable();
            	// The focused state reuses the blue pressed bitmap. The green bitmap is used only
            	// for the custom stateHotwordOn state.
            	mainDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            	mainDrawable.addState(new int[] { android.R.attr.state_focused}, pressedDrawable);
            	mainDrawable.addState(new int[] { R.attr.stateHotwordOn }, focusedDrawable);
            	// StateListDrawable picks the first matching entry, so the empty fallback state
            	// must be added last.
            	mainDrawable.addState(new int[] { }, normalDrawable);
            	view.setImageDrawable(mainDrawable);
        	}
        }        		
	}

	/**
	 * Copies the view's current drawable at its intrinsic size. Drawables without a positive
	 * intrinsic width and height make createBitmap throw.
	 */
	private Bitmap captureDrawable(MyImageView view, Canvas canvas) {
        final Drawable normal = view.getDrawable();

        final Bitmap capture = Bitmap.createBitmap(normal.getIntrinsicWidth(),
                normal.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(capture);
        canvas.save();
        // The drawable draws within whatever bounds it already has.
        normal.draw(canvas);
        canvas.restore();
        // Detaching the bitmap keeps the shared canvas from holding the capture.
        canvas.setBitmap(null);

        return capture;
    }

    /**
     * Like captureDrawable, but the result is one solid color in the drawable's shape.
     */
    private Bitmap captureTintedDrawable(MyImageView view, Canvas canvas, int color) {
        final Drawable normal = view.getDrawable();

        final Bitmap capture = Bitmap.createBitmap(normal.getIntrinsicWidth(),
                normal.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        canvas.setBitmap(capture);
        canvas.save();
        normal.draw(canvas);
        canvas.restore();
        // SRC_IN keeps the drawn alpha and replaces every color with the tint, so transparent
        // areas stay transparent.
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);        
        canvas.setBitmap(null);

        return capture;
    }
}
