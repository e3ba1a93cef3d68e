/*
 * Turns app icon drawables into fixed-size bitmaps, either plain or themed with a mask, a
 * background and a foreground layer. loadIcons must run first: it reads the icon size, sets up the
 * shared paints, frees the previously loaded theme bitmaps, and loads and scales the current
 * theme's layers into static fields. drawIconToBitmap and composeIcon then draw at those sizes
 * through one shared Canvas. They lock on it, so only one thread at a time uses the canvas, the
 * bounds holder and the seeded Random. createIcon and createMaskedIcon run loadIcons on first use
 * and pick the plain or themed path.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.miraria.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Icon bitmap helpers: drawing, scaling and composing icons with the theme mask.
 */
public final class IconUtils {
    /**
     * -1 means loadIcons has not run yet; createIcon and createMaskedIcon test this to load on
     * first use.
     */
    private static int iconWidth = -1;

    private static int iconHeight = -1;
    /**
     * Public copy of the icon size, set equal to iconWidth by loadIcons.
     */
    public static int appIconWidth = -1;

    public static int appIconHeight = -1;

    private static int openAppSize = -1;

    private final static Paint blurPaint = new Paint();
    private final static Paint dimPaint = new Paint();
    private final static Paint highlightPaint = new Paint();
    private final static Paint layerPaint = new Paint();
    /**
     * loadIcons gives this paint the DST_IN mode, so drawing the mask keeps the icon's pixels only
     * where the mask is opaque, scaled by the mask's alpha.
     */
    private final static Paint maskPaint = new Paint();
    private final static Paint grayPaint = new Paint();
    /**
     * Holds a drawable's own bounds while it is drawn at other bounds; it is shared, so it is only
     * used under the drawCanvas lock.
     */
    private final static Rect boundsCache = new Rect();
    private final static Canvas drawCanvas = new Canvas();
    private final static Canvas compositeCanvas = new Canvas();
    /**
     * A 1x1 target the shared canvases are pointed at after drawing on platform versions below 15;
     * from 15 on they are detached with setBitmap(null) instead.
     */
    private final static Bitmap placeholderBitmap =
            Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    /**
     * Theme layers scaled by loadIcons and read by composeIcon; each is null when the theme lacks
     * that layer.
     */
    private static Bitmap maskBitmap, foregroundBitmap, backgroundBitmap;
    private static ArrayList<Bitmap> backgroundBitmaps =
            new ArrayList<Bitmap>();
    /**
     * Mask size and its offset inside the icon, in icon pixels; -1 until loadIcons computes them.
     */
    private static int maskWidth = -1, maskHeight = -1, maskX = -1, maskY = -1;
    /**
     * True only when numbered alternative backgrounds were found; composeIcon then picks one per
     * package.
     */
    private static boolean hasBackgrounds = false;
    private static Random random = new Random();

    static {
        // Every draw on both canvases clears dithering and turns on bitmap filtering, which
        // smooths scaled bitmaps.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        compositeCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Draws the specified drawable into a bitmap of the default icon size.
     *
     * @param icon The drawable to draw.
     * @param context The application's context.
     * @return The icon bitmap, or null if the drawable is null.
     */
    public static Bitmap createIcon(Drawable icon, Context context) {
        // Loads the theme state on first use, because the icon size is unknown before that.
        if (iconWidth == -1) {
            loadIcons(context);
        }
        return drawIconToBitmap(icon, context, iconWidth, iconHeight);
    }

    public static Bitmap drawIconToBitmap(Drawable icon, Context context, int width, int height) {
        synchronized (drawCanvas) { // Ensure only one Canvas draws at a time

            // A PaintDrawable gets the target size as its intrinsic size, so it fills the whole
            // bitmap.
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable)icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap with no density information is given the display's density, so its
                // intrinsic size is scaled like a resource bitmap.
                if (bitmap != null
                        && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            Bitmap bitmap;
            if (icon == null) {
                bitmap = null;
            } else {
                final int iconWidth = icon.getIntrinsicWidth();
                final int iconHeight = icon.getIntrinsicHeight();

                int w = width;
                int h = height;
                // Fits the drawable inside width x height while keeping its aspect ratio: a 100x50
                // icon into 48x48 gives 48x24 and, below, left 0 and top 12. Square drawables, and
                // ones with no intrinsic size, fill the whole area.
                if (iconWidth > 0 && iconHeight > 0) {
                    final float ratio = (float) iconWidth / iconHeight;
                    if (iconWidth > iconHeight) {
                        w = width;
                        h = (int) (width / ratio);
                    } else if (iconHeight > iconWidth) {
                        h = height;
                        w = (int) (height * ratio);
                    }
                }

                final Canvas canvas;
                try {
                    // Create an empty bitmap
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    canvas = drawCanvas;
                    canvas.setBitmap(bitmap);
                } catch (Exception ex) {
                    // If the bitmap cannot be created, Setting converts the drawable instead; on
                    // OutOfMemoryError the drawable's own bitmap is returned at its original size.
                    return Setting.drawableToBitmap(icon);
                } catch (OutOfMemoryError oex) {
                    return ((BitmapDrawable) icon).getBitmap();
                }

                final int left = (width - w) / 2;
                final int top = (height - h) / 2;

                // The drawable's bounds are saved and restored, so a caller's drawable keeps its
                // layout after being rendered here.
                boundsCache.set(icon.getBounds());
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
                icon.setBounds(boundsCache);

                // Detaches the shared canvas so it no longer holds the returned bitmap.
                if (Build.VERSION.SDK_INT >= 15) {
                    canvas.setBitmap(null);
                } else {
                    canvas.setBitmap(placeholderBitmap);
                }
            }
            return bitmap;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, Context context,
                                     int width, int height) {
        int textureWidth = bitmap.getWidth();
        int textureHeight = bitmap.getHeight();
        // Only a size mismatch produces a new bitmap; a bitmap that already matches is returned as
        // the same instance, not a copy.
        if (textureWidth != width || textureHeight != height) {
            Resources r = context.getResources();
            return drawIconToBitmap(new BitmapDrawable(r, bitmap), context, width, height);
        } else {
            return bitmap;
        }
    }

    public static Bitmap createMaskedIcon(String packageName, Drawable icon,
                                          Context context) {
        if (iconWidth == -1) {
            loadIcons(context);
        }
        // Mask composition runs only when masking is on and Setting does not ask to skip it; the
        // icon is drawn at mask size and then composed to the full icon size.
        if (Setting.useIconMask && !Setting.skipIconMask()) {
            return composeIcon(packageName, icon, context, maskWidth, maskHeight,
                    iconWidth, iconHeight);
        }
        return createIcon(icon, context);
    }

    public static Bitmap composeIcon(String packageName, Drawable icon,
                                     Context context, int maskWidth, int maskHeight,
                                     int targetWidth, int targetHeight) {
        synchronized (drawCanvas) {
            int iconRectWidth = maskWidth;
            int iconRectHeight = maskHeight;
            // With a mask, the icon area grows by overlay_outside_size beyond the mask, so the
            // mask, not the icon's edge, trims the outline.
            if (maskBitmap != null && Setting.useIconMask) {
                final Resources resources = context.getResources();
                int maskExtraSize = resources.getDimensionPixelSize(
                        R.dimen.overlay_outside_size);
                iconRectWidth += maskExtraSize;
                iconRectHeight += maskExtraSize;
            }
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable)icon;
                painter.setIntrinsicWidth(iconRectWidth);
                painter.setIntrinsicHeight(iconRectHeight);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmapDrawable != null
                        && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context
                            .getResources().getDisplayMetrics());
                }
            }

            // make the icon bitmap to be rendered inside the visible area the
            // mask overlay
            final int iconWidth = icon.getIntrinsicWidth();
            final int iconHeight = icon.getIntrinsicHeight();
            // Shrinks one side to keep the aspect ratio: a 40x40 mask plus 4 gives 44x44, and a
            // 100x50 icon becomes 44x22, placed at left -2 and top 9, so it overhangs and stays
            // centred.
            if (iconWidth > 0 && iconHeight > 0) {
                final float ratio = (float) iconWidth / iconHeight;
                if (iconWidth > iconHeight) {
                    iconRectHeight = (int) (iconRectWidth / ratio);
                } else if (iconHeight > iconWidth) {
                    iconRectWidth = (int) (iconRectHeight * ratio);
                }
            }

            Bitmap bitmap = null;
            try {
                // The drawing surface is only mask-sized; the final bitmap is targetWidth x
                // targetHeight.
                bitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = drawCanvas;
                canvas.setBitmap(bitmap);

                final int left = (maskWidth - iconRectWidth) / 2;
                final int top = (maskHeight - iconRectHeight) / 2;
                boundsCache.set(icon.getBounds());
                icon.setBounds(left, top, left + iconRectWidth, top + iconRectHeight);
                icon.draw(canvas);
                icon.setBounds(boundsCache);
                if (maskBitmap != null && Setting.useIconMask) {
                    final Bitmap normalbBitmap = Bitmap.createBitmap(targetWidth,
                            targetHeight,
                            Bitmap.Config.ARGB_8888);
                    if (null != maskBitmap) {
                        // DST_IN keeps the icon's pixels only under opaque mask pixels.
                        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);
                    }
                    compositeCanvas.setBitmap(normalbBitmap);
                    Bitmap compositeBackgroundBitmap = backgroundBitmap;
                    int bitmapCount = 0;
                    if (hasBackgrounds) {
                        bitmapCount = backgroundBitmaps.size();
                        if (bitmapCount > 0) {
                            // pick a background for each icon, selection should be
                            // derived from the icon's package name, such that the choice
                            // between backgrounds is deterministic and stable.
                            random.setSeed(packageName.hashCode());
                            // Seeding with the package name's hash gives the same package the same
                            // background every time; nextInt() % bitmapCount lies in
                            // -(count-1)..count-1, so its absolute value is a valid index, for
                            // example -7 % 3 = -1 gives index 1.
                            int index = Math.abs(random.nextInt() % bitmapCount);
                            compositeBackgroundBitmap = backgroundBitmaps
                                    .get(index);
                        }
                    }
                    // Layers are drawn from bottom to top: the background, then the masked icon at
                    // maskX, maskY, then the foreground.
                    if (null != compositeBackgroundBitmap) {
                        compositeCanvas.drawBitmap(compositeBackgroundBitmap, 0.0f,
                                0.0f, layerPaint);
                    }
                    compositeCanvas.drawBitmap(bitmap, maskX, maskY, layerPaint);
                    if (foregroundBitmap != null) {
                        compositeCanvas.drawBitmap(foregroundBitmap, 0.0f, 0.0f, layerPaint);
                    }
                    // The mask-sized intermediate bitmap is freed and replaced by the composed
                    // one.
                    bitmap.recycle();
                    bitmap = normalbBitmap;
                }
                if (Build.VERSION.SDK_INT >= 15) {
                    canvas.setBitmap(null);
                    compositeCanvas.setBitmap(null);
                } else {
                    canvas.setBitmap(placeholderBitmap);
                    compositeCanvas.setBitmap(placeholderBitmap);
                }
            } catch (Exception ex) {
                // Any failure while drawing, including running out of memory, returns null rather
                // than an unmasked fallback.
                bitmap = null;
            } catch (OutOfMemoryError oex) {
                bitmap = null;
            }
            return bitmap;
        }
    }

    /**
     * Loads the mask, background and foreground bitmaps of the current theme
     * and computes the size and offset of the masked icon.
     */
    public static void loadIcons(Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;

        // The icon size comes from app_icon_size truncated to whole pixels, and every later size
        // is derived from it.
        iconWidth = iconHeight = (int) resources.getDimension(R.dimen.app_icon_size);
        openAppSize = resources.getDimensionPixelSize(R.dimen.apps_open_size);

        appIconWidth = appIconHeight = iconWidth;

        // The blur radius scales with screen density: 5 units, so 10 px at density 2.
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
        dimPaint.setColor(0xFFFFC300);
        highlightPaint.setColor(0xFFFF8E00);

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The gray paint keeps 20% of the colour saturation and draws at about half opacity, 0x88
        // out of 0xFF.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.2f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        grayPaint.setAlpha(0x88);

        // Release the bitmaps of a previous load
        recycleBitmaps();

        // Use default non-theme icon mask if no theme is selected
        boolean isDefautTheme = Setting.themeName.equals("");
        // recycleBitmaps has already emptied the list; clearing it again makes the reload start
        // from an empty pool.
        backgroundBitmaps.clear();
        Bitmap mask =  null;
        Bitmap foreground =  null;
        Bitmap background =  null;
        if (isDefautTheme) {
            mask = Setting.loadDefaultThemeBitmap(context, "fos_icon_mask");
            foreground = Setting.loadDefaultThemeBitmap(context, "fos_icon_foreground");
            background = Setting.loadDefaultThemeBitmap(context, "fos_icon_background");

            // Numbered backgrounds 0..4 are loaded only when a mask exists; missing ones are
            // skipped, and each one found is scaled to the icon size.
            if (null != mask) {
                int bgIndex = 0;
                final int backgroundNum = 5;
                Bitmap bitmap = null;
                for (bgIndex = 0; bgIndex < backgroundNum; bgIndex++) {
                    bitmap = Setting.loadDefaultThemeBitmap(context, "fos_icon_background" + bgIndex);
                    if (null != bitmap) {
                        backgroundBitmaps.add(scaleBitmap(bitmap, context,
                                iconWidth, iconHeight));
                    }
                }
            }

        } else {
            mask = Setting.readBitMap(context, "fos_icon_mask");
            foreground = Setting.readBitMap(context, "fos_icon_foreground");
            background = Setting.readBitMap(context, "fos_icon_background");

            // Works like the default-theme branch, but reads from the selected theme.
            if (null != mask) {
                int bgIndex = 0;
                final int backgroundNum = 5;
                Bitmap bitmap = null;
                for (bgIndex = 0; bgIndex < backgroundNum; bgIndex++) {
                    bitmap = Setting.readBitMap(context,
                            "fos_icon_background" + bgIndex);
                    if (null != bitmap) {
                        backgroundBitmaps.add(scaleBitmap(bitmap, context,
                                iconWidth, iconHeight));
                    }
                }
            }
        }

        // convert the mask size to our current icon size
        if (mask != null) {
            int textureWidth = mask.getWidth();
            int textureHeight = mask.getHeight();
            // Determine bounds for scaling the icon according to our mask
            int scaledWidth = 0, scaledHeight = 0;
            // The mask's reference frame is the background, or else the foreground; with neither,
            // maskWidth stays -1 and the full-icon fallback below applies.
            if (background != null) {
                scaledWidth = background.getWidth();
                scaledHeight = background.getHeight();
            } else if (foreground != null) {
                scaledWidth = foreground.getWidth();
                scaledHeight = foreground.getHeight();
            }
            if (scaledWidth != 0 && scaledHeight != 0) {
                // The mask size scales by the mask-to-frame ratio: an 80 px mask over a 100 px
                // background with a 48 px icon gives 38 px (38.4 truncated).
                maskWidth = (int) (((float) textureWidth / scaledWidth) * iconWidth);
                maskHeight = (int) (((float) textureHeight / scaledHeight) * iconHeight);

                int maskedIconX = Setting.getThemeInt(context,
                        "icon_mask_x", -1);
                int maskedIconY = Setting.getThemeInt(context,
                        "icon_mask_y", -1);
                // Without a theme offset the mask is centred, (48 - 38) / 2 = 5; a theme offset is
                // given in frame pixels and scaled to icon pixels.
                if (maskedIconX == -1) {
                    maskX = (iconWidth - maskWidth) / 2;
                } else {
                    maskX = (int) (((float) iconWidth / scaledWidth)
                            * maskedIconX);
                }
                if (maskedIconY == -1) {
                    maskY = (iconHeight - maskHeight) / 2;
                } else {
                    maskY = (int) (((float) iconHeight / scaledHeight)
                            * maskedIconY);
                }
            }
        }
        // Depends on recycleBitmaps having reset maskWidth to -1 earlier in this method.
        if (maskWidth == -1) {
            // make mask same size as the icon
            maskWidth = iconWidth;
            maskHeight = iconHeight;
            maskX = 0;
            maskY = 0;
        }

        if (mask != null) {
            maskBitmap = scaleBitmap(mask, context, maskWidth, maskHeight);
        }

        // Scale foreground and background to our current icon size.
        if (foreground != null) {
            foregroundBitmap = scaleBitmap(foreground, context,
                    iconWidth, iconHeight);
        }
        if (background != null) {
            backgroundBitmap = scaleBitmap(background, context, iconWidth,
                    iconHeight);
        }
        // The plain background joins the pool only when alternatives exist, which makes it one of
        // the random choices.
        hasBackgrounds = backgroundBitmaps.size() > 0;
        if (hasBackgrounds && (backgroundBitmap != null)) {
            backgroundBitmaps.add(backgroundBitmap);
        }
    }

    /**
     * Frees all loaded theme bitmaps and resets the mask geometry to -1, so loadIcons starts from
     * an empty state.
     */
    private static void recycleBitmaps() {
        maskWidth = maskHeight = maskX = maskY = -1;
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (foregroundBitmap != null) {
            foregroundBitmap.recycle();
            foregroundBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (backgroundBitmaps != null) {
            while (backgroundBitmaps.size() > 0) {
                Bitmap b = backgroundBitmaps.remove(0);
                if (b != null) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * Removes every <...> run, the tag included: "<b>Hi</b> there" becomes "Hi there", while a '<'
     * with no closing '>' is left in place.
     */
    public static String stripTags(String strTarget) {
        String strPattern = "<([^>]*)>";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strTarget);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        while (result) {
            m.appendReplacement(sb, "");
            result = m.find();
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static int[] debugColors = new int[]{ 0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static int colorIndex = 0;

}
