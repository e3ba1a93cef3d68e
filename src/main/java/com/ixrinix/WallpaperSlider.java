/*
 * Two-position slider switch: a cursor image inside sliderContainer animates to the left end
 * (state 1) or the right end (state 2). A click on the slider flips the side,
 * WallpaperSliderTouchListener takes touches on the cursor, and snapToNearestSide picks the closer
 * end. onLayout caches the container and cursor bounds that these read. startSlideAnimation passes
 * the same offset to the interpolator and animation listener helpers, and SlideListener declares
 * start, progress and end callbacks.
 */
package com.ixrinix;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miraria.R;
import com.miraria.control.MyImageView;

public class WallpaperSlider extends LinearLayout implements android.view.View.OnClickListener {
    /**
     * slideTo treats true as the left side: sliding left while it is true leaves stateChanged
     * false.
     */
    boolean isOn = true;
    RelativeLayout sliderContainer;
    MyImageView cursor;
    int containerLeft, containerRight;
    int cursorLeft, cursorTop, cursorRight, cursorBottom;
    /** Room kept free at each end of the container when the cursor is dragged. */
    int edgePadding = 0;
    private int cursorWidth;
    SlideListener slideListener;
    boolean stateChanged = false;
    int currentState = 1;
    private Context context;
    Handler handler = new WallpaperSliderHandler(this);
    /**
     * 1 means left and 2 means right; slideTo sets it before the animation starts.
     */
    int targetState = 1;



    public WallpaperSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    public WallpaperSlider(Context context) {
        super(context);
    }


    /**
     * Compares the cursor's center with half the container width. Example: width 200 and a cursor
     * spanning 30–90 give a center of 60 ≤ 100, so the cursor slides left.
     */
    final void snapToNearestSide() {
        float centerX = (containerRight - containerLeft) / 2F;
        float cursorLeftXEnd = cursorLeft + (cursorRight - cursorLeft) / 2.0f;
        if (cursorLeftXEnd <= centerX) {
            slideTo(true);
        } else {
            slideTo(false);
        }
    }

    private Animation slideAnimation;
    private int cursorMinX;
    private int cursorMaxX;

    private void slideTo(boolean toLeft) {
        if (isOn != toLeft) {
            stateChanged = true;
        } else
            stateChanged = false;
        if (toLeft) {
            targetState = 1;
        } else {
            targetState = 2;
        }
        startSlideAnimation();
    }

    private void startSlideAnimation() {
        slideAnimation = null;
        int offset = 0;
        if (targetState == 1) {
            // Moves the cursor's left edge to cursorMinX. For example, left 70 with cursorMinX 0
            // gives offset -70.
            offset = cursorMinX - cursorLeft;
            slideAnimation = new TranslateAnimation(0, offset, 0, 0);
        } else {
            // Moves the right edge to cursorMaxX; for example, right edge 90 with max 200 gives
            // offset 110.
            offset = cursorMaxX - cursorRight;
            slideAnimation = new TranslateAnimation(0, offset, 0, 0);
        }
        slideAnimation.setDuration(250);

        slideAnimation.setInterpolator(new WallpaperSliderInterpolator(this, offset));
        slideAnimation.setAnimationListener(new WallpaperSliderAnimationListener(this, offset));
        cursor.startAnimation(slideAnimation);
    }
    private void initViews() {
        // 初始化view
        android.view.LayoutInflater inflater = ((android.view.LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View layout = inflater.inflate(R.layout.fos_wallpaper_slider, this);
        // inflate with this as the root returns this, so the listener is attached to the slider
        // itself, which is the view onClick checks for.
        layout.setOnClickListener(this);
        sliderContainer = (RelativeLayout) layout.findViewById(R.id.sv_container);
        cursor = (MyImageView) layout.findViewById(R.id.iv_switch_cursor);
        // The cursor takes no clicks itself; its touches go to WallpaperSliderTouchListener.
        cursor.setClickable(false);

        cursor.setOnTouchListener(new WallpaperSliderTouchListener(this));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds are refreshed on every layout, so each slide starts from the cursor's current
        // position.
        containerLeft = sliderContainer.getLeft();
        containerRight = sliderContainer.getRight();
        cursorLeft = cursor.getLeft();
        cursorTop = cursor.getTop();
        cursorRight = cursor.getRight();
        cursorBottom = cursor.getBottom();
        cursorWidth = cursor.getWidth();
        // Example: container width 200 gives min 0 and max 200, the two ends of the track.
        cursorMinX = 0;
        cursorMaxX = containerRight - containerLeft;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored, and each click targets the side opposite isOn.
        if (v == this)
            slideTo(!isOn);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        /**
         * 滑动开始
         */
        void onSlideStart();

        /**
         * 正在滑动
         *
         * @param percent
         */
        void onSlideProgress(float percent);

        /**
         * 滑动结束
         */
        void onSlideEnd();
    }
}
