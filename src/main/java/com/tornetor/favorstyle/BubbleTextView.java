/*
 * Draws a pressed glow behind the normal icon-and-title drawing. The glow bitmap is made once,
 * when the view becomes pressed or is held pressed. It is kept while either holds and dropped
 * afterwards. draw paints it first, offset by glowPadding so that it reaches past the view's
 * edges.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An icon with its title below, as shown on the desktop, the hotseat and in folders. While
 * pressed (or held pressed by setStayPressed) it draws a glow around its outline.
 */
public class BubbleTextView extends TextView {

    private boolean stayPressed;
    private Bitmap pressedGlow;
    private final Canvas tempCanvas = new Canvas();
    /**
     * The extra margin on each side of the glow bitmap: 2 dp, so 6 px at a density of 3.
     */
    private final int glowPadding;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        glowPadding = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    /** Keeps the pressed glow on (true) until called with false. */
    public void setStayPressed(boolean value) {
        stayPressed = value;
        // The glow is dropped here, and the refreshDrawableState below rebuilds it at once if the
        // view is still pressed.
        if (!value) {
            pressedGlow = null;
        } else if (pressedGlow == null) {
            pressedGlow = createGlow();
        }
        refreshDrawableState();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        if (isPressed()) {
            if (pressedGlow == null) {
                pressedGlow = createGlow();
            }
        } else if (!stayPressed) {
            pressedGlow = null;
        }
        super.drawableStateChanged();
    }

    /** The view's own picture with a glow drawn around its opaque parts. */
    private Bitmap createGlow() {
        // Before layout there is nothing to draw, so no glow is made and draw simply skips it.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(getWidth() + 2 * glowPadding, getHeight() + 2 * glowPadding,
                Bitmap.Config.ARGB_8888);
        tempCanvas.setBitmap(b);
        tempCanvas.save();
        // Shifting by the padding puts the view in the middle of the larger bitmap; undoing the
        // scroll puts its content at the origin.
        tempCanvas.translate(glowPadding - getScrollX(), glowPadding - getScrollY());
        // super.draw rather than draw, so the old glow is not painted into the new one.
        super.draw(tempCanvas);
        tempCanvas.restore();
        int color = getResources().getColor(android.R.color.holo_blue_light);
        GlowRenderer.getInstance(getContext()).drawGlowDefault(b, tempCanvas, color, color);
        // Detaches the bitmap so the reused canvas no longer holds it.
        tempCanvas.setBitmap(null);
        return b;
    }

    @Override
    public void draw(Canvas canvas) {
        if (pressedGlow != null) {
            // Placed the padding to the left of and above the scrolled origin, matching the shift
            // used when the glow was made.
            canvas.drawBitmap(pressedGlow, getScrollX() - glowPadding, getScrollY() - glowPadding, null);
        }
        super.draw(canvas);
    }
}
