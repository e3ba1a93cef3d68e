/*
 * Renders a random five-digit numeric captcha onto a white bitmap and keeps the text for later
 * checking. createCaptchaBitmap generates the digits and draws each one with a random colour,
 * boldness and skew at a cursor that moves right by a random step. It then adds random noise
 * lines. getCaptchaText returns the digits, and the shared instance keeps this state between
 * calls, so the text matches only the most recent bitmap.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.miraria.R;

import java.util.Random;

public class CaptchaImage {

    private static final char[] DIGITS =
        {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
        };

    private static CaptchaImage instance;

    private StringBuilder textBuffer;

    private int imageWidth = 60;

    private int imageHeight = 40;

    private String captchaText;

    private int charSpacingMin = 5;

    private int charSpacingJitter = 40;

    private int baseY = 45;

    private int yJitter = 25;

    private int captchaLength = 5;

    private int lineCount = 2;

    private int textSize = 50;

    private int cursorX, cursorY;

    private Random random = new Random();

    public static CaptchaImage getInstance() {
        if (instance == null) {
            instance = new CaptchaImage();

        }
        return instance;
    }

    public Bitmap createCaptchaBitmap(Context context) {

        cursorX = 0;

        // Width and height replace the field defaults on every call; drawNoiseLine draws
        // coordinates from them with nextInt, which needs both to be positive.
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.edit_icon_selicon_panel_height);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.uc_dialog_message_cue_height);

        Bitmap bitmap =
            Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        captchaText = generateText();
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        for (int i = 0; i < captchaText.length(); i++) {

            stylePaint(paint);

            advanceCursor();
            // Each digit's x is the running cursor: five steps of 5..44 put the last digit between
            // 25 and 220 px, whatever the image width.
            canvas.drawText("" + captchaText.charAt(i), cursorX, cursorY, paint);
        }

        for (int i = 0; i < lineCount; i++) {
            drawNoiseLine(canvas, paint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Null until the first bitmap is created; after that, the digits of the latest one.
     */
    public String getCaptchaText() {
        return captchaText;
    }

    private String generateText() {
        textBuffer = new StringBuilder();
        for (int i = 0; i < captchaLength; i++) {
            textBuffer.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return textBuffer.toString();
    }

    private void drawNoiseLine(Canvas canvas, Paint paint) {
        int color = randomColor();
        int startX = random.nextInt(imageWidth);
        int startY = random.nextInt(imageHeight);
        int endX = random.nextInt(imageWidth);
        int endY = random.nextInt(imageHeight);
        float strokeWidth = 1;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    private int randomColor() {
        return randomScaledColor(1);
    }

    private int randomScaledColor(int scale) {
        // With scale 1 each channel spans 0..255; a larger scale divides the channel and darkens
        // the colour.
        int red = random.nextInt(256) / scale;
        int green = random.nextInt(256) / scale;
        int blue = random.nextInt(256) / scale;
        return Color.rgb(red, green, blue);
    }

    private void stylePaint(Paint paint) {
        paint.setColor(randomColor());
        boolean bold = random.nextBoolean();
        paint.setFakeBoldText(bold);

        // nextInt(11) / 10 is 1 only when the draw is 10, so about one digit in 11 is skewed, by
        // +1 or -1; the rest stay upright.
        int italic = random.nextInt(11) / 10;
        paint.setTextSkewX((random.nextBoolean() ? 1 : -1) * (float)italic);
    }

    private void advanceCursor() {
        int horiz = charSpacingMin + random.nextInt(charSpacingJitter);
        cursorX += horiz;
        // The baseline y is 45..69 px from the top and is drawn again for every digit.
        cursorY = baseY + random.nextInt(yJitter);
    }
}
