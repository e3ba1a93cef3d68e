/*
 * TextView whose setEmojiText has EmojiManager turn the text into spans, filling the gifs cache
 * and the list of GIFs to start. startAnimation starts those GIFs and posts frameTask, which
 * invalidates the view every 100 ms while animating is set. Detaching stops the loop, attaching
 * starts it again, and recycle frees every cached emoji.
 */
package com.ixrinix.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrinix.EmojiManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A TextView that shows emoji tokens of its text as animated GIF emoji. Spans cannot redraw the
 * view themselves, so while any of its emoji runs the view redraws itself every frame.
 */
public class MyTextViewEx extends TextView {

	/**
	 * About ten redraws a second, whatever frame timing the GIFs have.
	 */
	private static final int FRAME_DELAY_MS = 100;

	/**
	 * Kept across setEmojiText calls and emptied only by recycle; startedGifs is cleared on every
	 * call.
	 */
	private final Hashtable<Integer, GifDrawable> gifs = new Hashtable<Integer, GifDrawable>();
	private final Vector<GifDrawable> startedGifs = new Vector<GifDrawable>();
	private boolean richTextEnabled;
	private boolean animating;

	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			// The task reposts itself only while animating is set; clearing the flag together with
			// removeCallbacks ends the loop.
			if (animating) {
				invalidate();
				postDelayed(this, FRAME_DELAY_MS);
			}
		}
	};

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRichTextEnabled(boolean enabled) {
		richTextEnabled = enabled;
	}

	/** Shows emoji when rich text is enabled, otherwise the plain text. */
	public void setRichText(String text) {
		if (richTextEnabled) {
			setEmojiText(text);
		} else {
			setText(text);
		}
	}

	/** Shows the text (HTML allowed) with its emoji tokens as animated emoji. */
	public void setEmojiText(String text) {
		startedGifs.clear();
		setText(EmojiManager.getInstance().toEmojiSpannable(getContext(), text, gifs, startedGifs));
		startAnimation();
	}

	private void startAnimation() {
		for (GifDrawable gif : startedGifs) {
			gif.start();
		}
		// The flag stops a second loop from being posted, which would double the redraw rate.
		if (!animating && !startedGifs.isEmpty()) {
			animating = true;
			post(frameTask);
		}
	}

	public void stopAnimation() {
		animating = false;
		removeCallbacks(frameTask);
		for (GifDrawable gif : startedGifs) {
			gif.stop();
		}
	}

	/** Stops and frees every emoji this view decoded. */
	public void recycle() {
		stopAnimation();
		for (GifDrawable gif : gifs.values()) {
			gif.recycle();
		}
		gifs.clear();
		startedGifs.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The GIFs' clocks are not stopped here; on reattach startAnimation restarts the loop and
		// running GIFs keep their phase.
		animating = false;
		removeCallbacks(frameTask);
	}
}
