/*
 * Builds a clickable button sized to its title, with a full-size label and pressed feedback from a
 * touch listener. With newStyle the background is a theme drawable or a left, middle and right
 * image strip. Without it there is no background and the title is underlined.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

public class TextButtonView extends AbsoluteLayout {

    TextView label;
    private Context context;

    public TextButtonView(Context context, int iconId, String title, boolean newStyle,
            LayoutParams params) {
        super(context);

        this.context = context;

        buildLayout(iconId, title, params, newStyle);
    }

    private void buildLayout(int iconId, String title, LayoutParams params, boolean newStyle) {

        int width = Setting.measureTextWidth(context, title, (float) Setting.scaleFontSize(13));
        int height = Setting.scale(52);

        // Width is the text width plus scale(37), e.g. 100 + 37 = 137; the caller's params are
        // changed in place.
        params.width = width + Setting.scale(37);
        setLayoutParams(params);

        setPadding(0, 0, 0, 0);

        if (newStyle){
            Drawable bgDrawable = Setting.getThemeDrawable(context, R.drawable.btnbg);
            if (bgDrawable != null){

                // This path takes its height from params, so the caller must set one; the fallback
                // uses the scaled height 52.
                Setting.addImageView(context, this, R.drawable.clearbg, 0, 0, params.width, params.height - Setting.buttonBottomOffset).setBackgroundDrawable(bgDrawable);

            }else{
                Setting.addImageView(context, this, R.drawable.button_bgleft, 0, 0, Setting.scale(10), height);
                // The middle fills what the two 10-unit caps leave, e.g. 137 − 20 = 117.
                Setting.addImageView(context, this, R.drawable.button_bgmiddle, Setting.scale(10), 0, params.width - Setting.scale(10) * 2, height);
                Setting.addImageView(context, this, R.drawable.button_bgright, params.width - Setting.scale(10), 0, Setting.scale(10), height);
            }

        }

        label = Setting.addTextView(context, this, title, 0, 0, params.width, height- Setting.textBottomOffset);
        label.setTextColor(Color.WHITE);
        label.setTextSize(Setting.scaleFontSize(13));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine();

        if (!newStyle){
            // The title is parsed as HTML, so markup in it is interpreted.
            label.setText(Html.fromHtml("<u>"+ title + "</u>"));
        }

        setClickable(true);
        setFocusable(true);
        setOnTouchListener(new TextButtonTouchListener(TextButtonView.this));
    }
}
