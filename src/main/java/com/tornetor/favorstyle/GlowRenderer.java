/*
 * Renders a two-tone glow around the opaque shape of a bitmap, in place, using blur mask filters
 * sized from the screen density. One lazily created instance shares the paints and filters across
 * callers. Each call thresholds the alpha and builds an outer blur plus a second, thinner outer
 * blur. It also builds an inner blur from the inverted shape. These layers are composited back
 * into the same bitmap. The canvas and bitmap are touched one after another, so calls must not
 * overlap.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class GlowRenderer {
    
	static GlowRenderer instance = null;
	
    private final Paint bitmapPaint = new Paint();
    private final Paint blurPaint = new Paint();
    private final Paint erasePaint = new Paint();

    public int shadowOffset;
    public int blurRadius;

    private BlurMaskFilter outerLargeFilter;
    private BlurMaskFilter outerMediumFilter;
    private BlurMaskFilter outerSmallFilter;
    private BlurMaskFilter outerTinyFilter;

    private BlurMaskFilter innerMediumFilter;
    private BlurMaskFilter innerLargeFilter;
    private BlurMaskFilter innerSmallFilter;

    private GlowRenderer(Context context) {
    	LauncherAppState launcherHolder = LauncherAppState.getInstance();
        // The filters and paint settings are created only when the app state and its launcher
        // exist. Otherwise the filters stay null and the paints keep their defaults.
        if (launcherHolder != null && launcherHolder.getLauncher() != null) {
            float density = launcherHolder.getDensity();
            // With density 2.0, shadowOffset is 2 px and blurRadius is 24 px.
            shadowOffset = (int) (1.0f * density);
            blurRadius = (int) (12.0f * density);
            
            outerLargeFilter =
                    new BlurMaskFilter(12.0f * density, BlurMaskFilter.Blur.OUTER);
            outerMediumFilter =
                    new BlurMaskFilter(6.0f * density, BlurMaskFilter.Blur.OUTER);
            outerSmallFilter =
                    new BlurMaskFilter(2.0f * density, BlurMaskFilter.Blur.OUTER);
            outerTinyFilter =
                    new BlurMaskFilter(1.0f * density, BlurMaskFilter.Blur.OUTER);

            innerMediumFilter =
                    new BlurMaskFilter(6.0f * density, BlurMaskFilter.Blur.NORMAL);
            innerLargeFilter =
                    new BlurMaskFilter(4.0f * density, BlurMaskFilter.Blur.NORMAL);
            innerSmallFilter =
                    new BlurMaskFilter(2.0f * density, BlurMaskFilter.Blur.NORMAL);

            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setAntiAlias(true);
            blurPaint.setFilterBitmap(true);
            blurPaint.setAntiAlias(true);
            // DST_OUT removes destination pixels wherever the drawn source is opaque. It is used
            // to cut masks out of the blurred outline.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            erasePaint.setFilterBitmap(true);
            erasePaint.setAntiAlias(true);
        }
    }
    
    public static GlowRenderer getInstance(Context context) {
    	if (instance == null)
    	{
    		instance = new GlowRenderer(context);
    	}
    	
    	return instance;
    }

    /**
     * Draws a glow around the opaque parts of srcDst back into srcDst.
     * 
     * @param srcDst the source and destination image
     * @param dest a canvas used for drawing
     * @param blurThickness 0 medium, 1 small, 2 large
     */
    void drawGlow(
            Bitmap srcDst, Canvas dest, int glowColorOutside, int glowColorInside, int blurThickness) {
    	// Always thresholds the alpha first.
    	drawGlowWithBlur(srcDst, dest, glowColorOutside, glowColorInside, true, blurThickness);
    }

    void drawGlowWithBlur(
            Bitmap srcDst, Canvas dest, int glowColorOutside, int glowColorInside, boolean threshold, int blurThickness) {
    	 
    	// apply mask
    	if (threshold)
    	{
    		int[] pixels = new int[srcDst.getWidth()*srcDst.getHeight()];
    		srcDst.getPixels(pixels, 0, srcDst.getWidth(), 0, 0, srcDst.getWidth(), srcDst.getHeight());
    		for (int i=0; i<pixels.length; i++)
    		{
    			int alpha = pixels[i] >>> 24;
    			// Pixels with alpha below 188 become fully transparent, so semi-transparent edges
    			// do not feed the blur. An alpha of 128 is cleared and an alpha of 192 is kept.
    			if (alpha < 188)
    				pixels[i] = 0;
    		}
    		srcDst.setPixels(pixels, 0, srcDst.getWidth(), 0, 0, srcDst.getWidth(), srcDst.getHeight());
    	}
    	
        // first, take just the alpha of the source
        final Bitmap src = srcDst.extractAlpha();

        // blur the source into the outer glow mask
        final BlurMaskFilter outerFilter;
        // For values 0, 1 and 2, the outer blur radius is 6, 2 and 12 density units. Any other
        // value throws before any bitmap is allocated by the blurs.
        switch (blurThickness) {
            case 0:
                outerFilter = outerMediumFilter;
                break;
            case 1:
                outerFilter = outerSmallFilter;
                break;
            case 2:
                outerFilter = outerLargeFilter;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }
        blurPaint.setMaskFilter(outerFilter);
        int[] outerOffset = new int[2];
        // extractAlpha with a blur grows the bitmap. outerOffset records where its origin sits
        // relative to src, so drawing at that offset lines it up.
        final Bitmap outerBlurMask = src.extractAlpha(blurPaint, outerOffset);
        
        // This second, thinner outer blur becomes the inside-colored band. It uses 2 units for
        // thickness 2 and 1 unit otherwise.
        if (blurThickness == 2)
        {
        	blurPaint.setMaskFilter(outerSmallFilter);
        }
        else{
        	blurPaint.setMaskFilter(outerTinyFilter);
        }
        int[] outerOffsetTemp = new int[2];
        final Bitmap outerBlurMaskTemp = src.extractAlpha(blurPaint, outerOffsetTemp);
        
        // invert the alpha mask
        dest.setBitmap(src);
        // SRC_OUT with opaque black makes src opaque exactly where it was transparent, inverting
        // the shape mask.
        dest.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);

        // blur the inverted mask with the inner blur
        final BlurMaskFilter innerFilter;
        // For thickness 0, 1 and 2, the inner blur radius is 4, 2 and 6 units.
        switch (blurThickness) {
            case 0:
                innerFilter = innerLargeFilter;
                break;
            case 1:
                innerFilter = innerSmallFilter;
                break;
            case 2:
                innerFilter = innerMediumFilter;
                break;
            default:
                throw new RuntimeException("Invalid blur thickness");
        }
        blurPaint.setMaskFilter(innerFilter);
        int[] offset = new int[2];
        final Bitmap outline = src.extractAlpha(blurPaint, offset);

        // erase the inverted mask and the offset borders from the inner blur
        dest.setBitmap(outline);
        // Drawing the inverted mask at -offset lines it up with the blurred copy and removes
        // everything outside the shape. What remains is the blur that bled inward.
        dest.drawBitmap(src, -offset[0], -offset[1], erasePaint);
        // These two strips erase the left and top margins that the blur added beyond the original
        // bounds.
        dest.drawRect(0, 0, -offset[0], outline.getHeight(), erasePaint);
        dest.drawRect(0, 0, outline.getWidth(), -offset[1], erasePaint);

        // combine the inner and outer blurs into the cleared source image
        dest.setBitmap(srcDst);
        // srcDst is cleared first, so only the glow layers remain in it.
        dest.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        bitmapPaint.setColor(glowColorOutside);
        // Alpha-only bitmaps are drawn in the paint's color. Both the inner outline and the wide
        // outer blur therefore take glowColorOutside.
        dest.drawBitmap(outline, offset[0], offset[1], bitmapPaint);
        dest.drawBitmap(outerBlurMask, outerOffset[0], outerOffset[1], bitmapPaint);
        bitmapPaint.setColor(glowColorInside);
        // Drawn last, the thin outer band in glowColorInside sits on top of the wider outer glow.
        dest.drawBitmap(outerBlurMaskTemp, outerOffsetTemp[0], outerOffsetTemp[1], bitmapPaint);

        // The canvas is detached before the temporary bitmaps are recycled, so it holds no
        // reference to them.
        dest.setBitmap(null);
        outerBlurMaskTemp.recycle();
        outerBlurMask.recycle();
        outline.recycle();
        src.recycle();
    }

    void drawGlowSolid(
            Bitmap srcDst, Canvas dest, int glowColorOutside, int glowColorInside, boolean threshold) {
    	// Uses the thinnest blur setting, 1.
    	drawGlowWithBlur(srcDst, dest, glowColorOutside, glowColorInside, threshold, 1);
    }

    void drawGlowDefault(
            Bitmap srcDst, Canvas dest, int glowColorOutside, int glowColorInside) {
    	// Goes through drawGlow, so the threshold is always applied, with the largest blur
    	// setting, 2.
    	drawGlow(srcDst, dest, glowColorOutside, glowColorInside, 2);
    }
}
