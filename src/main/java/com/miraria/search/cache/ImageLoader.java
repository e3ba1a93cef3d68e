/*
 * Wraps Glide requests that load a URL into an ImageView, and each overload clears the view's
 * request if building or starting the load throws. The two-argument overloads center-crop and show
 * the bg_line color as a placeholder, and the Activity one also cross-fades. The overload that
 * takes a default image instead runs RoundedCornerTransform, which redraws the decoded bitmap
 * through a shader clipped to a rounded rectangle.
 */
package com.miraria.search.cache;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.miraria.R;

public class ImageLoader {

    /**
     * Glide.with(activity) ties the request to that Activity's lifecycle. Any exception while
     * building the request falls back to Glide.clear, so the view is not left holding a
     * half-started load.
     */
    public static void load(Activity activity, String url, ImageView imageView) {
        try {
            Glide.with(activity).load(url).centerCrop().placeholder(R.color.bg_line).crossFade().into(imageView);
        } catch (Exception e) {
            Glide.clear(imageView);
        }

    }

    public static void load(Context context, String url, ImageView imageView) {
        try {
            Glide.with(context).load(url).centerCrop().placeholder(R.color.bg_line).into(imageView);
        } catch (Exception e) {
            Glide.clear(imageView);
        }
    }

    /**
     * No centerCrop is applied here, so the rounded-corner transform is the only reshaping step,
     * and the caller chooses the placeholder resource.
     */
    public static void load(Context context, String url, int defaultImg, ImageView imageView) {
        try {
            Glide.with(context).load(url).placeholder(defaultImg).bitmapTransform(new RoundedCornerTransform(context)).into(imageView);
        } catch (Exception e) {
            Glide.clear(imageView);
        }
    }

    public static class RoundedCornerTransform extends BitmapTransformation
    {
        /**
         * Static, so each constructor call overwrites the radius for every instance, including
         * ones already handed to Glide. getId reads this same value.
         */
        private static float radius = 0.0f;

        public RoundedCornerTransform(Context context) {
            this(context, 4);
        }

        public RoundedCornerTransform(Context context, int i) {
            super(context);
            // Converts the value from dp to pixels using the system display density. For example,
            // the default 4 at density 2.0 gives 8 px.
            radius = i * Resources.getSystem().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int i, int i2) {
            return roundCorners(pool, bitmap);
        }

        /**
         * Reuses a pooled ARGB_8888 bitmap of the source's exact size when Glide's pool has one,
         * and otherwise allocates one. It then paints the source through a clamped BitmapShader,
         * but only inside the rounded rectangle. A null source returns null.
         */
        private static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            Bitmap bitmap = null;
            if (source == null) {
                return null;
            }
            bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight()), radius, radius, paint);
            return bitmap;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so the rounded radius is appended. A radius of
            // 8.0 yields the class name followed by 8, and radii that round to the same integer
            // produce the same id.
            return getClass().getName() + Math.round(radius);
        }
    }

}
