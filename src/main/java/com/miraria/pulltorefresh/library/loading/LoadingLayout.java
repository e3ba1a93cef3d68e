/*
 * Builds the pull indicator from the ptr_header layout and styles it from the widget's attributes.
 * Its label then changes as the owning pull-to-refresh view moves through pull, release,
 * refreshing and reset. Each state method sets the matching label and then calls a subclass hook
 * that drives the image, while pull forwards the pull ratio for progress drawing. The image
 * drawable is chosen once in the constructor, which ends in reset so a fresh layout shows the pull
 * label with loading stopped.
 */
package com.miraria.pulltorefresh.library.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

/**
 * The header (or footer) shown while a list is pulled: an image, a label telling what releasing
 * does, and an optional sub-label such as the time of the last update. Subclasses animate the
 * image.
 */
public abstract class LoadingLayout extends FrameLayout {

	/**
	 * One linear interpolator is shared by every instance, for subclasses to use in their
	 * animations.
	 */
	protected static final Interpolator animationInterpolator = new LinearInterpolator();

	/**
	 * Protected so subclasses can animate or rotate the image directly.
	 */
	protected final ImageView headerImage;
	private final TextView headerText;
	private final TextView subHeaderText;

	/**
	 * The three labels are read once, so a later locale change is not picked up by an existing
	 * layout.
	 */
	private final CharSequence pullLabel;
	private final CharSequence refreshingLabel;
	private final CharSequence releaseLabel;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context);
		// Inflating into this frame must come first, because the findViewById calls below look up
		// children of the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.ptr_header, this);
		headerImage = (ImageView) findViewById(R.id.ptr_header_image);
		headerText = (TextView) findViewById(R.id.ptr_header_text);
		subHeaderText = (TextView) findViewById(R.id.ptr_header_sub_text);

		// Pulling from the end gets its own wording; every other mode uses the common pull label.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			pullLabel = context.getString(R.string.ptr_from_end_pull_label);
		} else {
			pullLabel = context.getString(R.string.ptr_pull_label);
		}
		refreshingLabel = context.getString(R.string.ptr_refreshing_label);
		releaseLabel = context.getString(R.string.ptr_release_label);

		// Each style attribute is applied only when it is present, so the layout's own defaults
		// stay otherwise. A present but null drawable or colour list is ignored.
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (null != background) {
				setBackgroundDrawable(background);
			}
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
			// The fallback id 0 is never used in practice, because the value is known to exist
			// here.
			headerText.setTextAppearance(context, attrs.getResourceId(R.styleable.PullToRefresh_ptrHeaderTextAppearance, 0));
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
			subHeaderText.setTextAppearance(context,
					attrs.getResourceId(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, 0));
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (null != colors) {
				headerText.setTextColor(colors);
			}
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
			if (null != colors) {
				subHeaderText.setTextColor(colors);
			}
		}

		// The end-specific drawable wins over the shared one; without either the subclass default
		// is used.
		Drawable imageDrawable = null;
		final boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
		final int endAttr = end ? R.styleable.PullToRefresh_ptrDrawableEnd : R.styleable.PullToRefresh_ptrDrawableStart;
		// These are the older attribute names. Using one logs a deprecation notice naming its
		// replacement.
		final int oldEndAttr = end ? R.styleable.PullToRefresh_ptrDrawableBottom : R.styleable.PullToRefresh_ptrDrawableTop;
		if (attrs.hasValue(endAttr)) {
			imageDrawable = attrs.getDrawable(endAttr);
		} else if (attrs.hasValue(oldEndAttr)) {
			DeprecationLogger.logDeprecatedAttr(end ? "ptrDrawableBottom" : "ptrDrawableTop",
					end ? "ptrDrawableEnd" : "ptrDrawableStart");
			imageDrawable = attrs.getDrawable(oldEndAttr);
		} else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
			imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		}
		if (null == imageDrawable) {
			// Without any configured drawable, the subclass's default resource is used, so the
			// image never stays empty.
			imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		}
		// setDrawable and stopLoading (through reset) run from this constructor, before any
		// subclass field initialisers. Overrides must therefore not depend on subclass fields.
		setLoadingDrawable(imageDrawable);

		reset();
	}

	/**
	 * Sets the image first, then lets the subclass adapt to it, for example by measuring it or
	 * setting a rotation pivot.
	 */
	public final void setLoadingDrawable(Drawable drawable) {
		headerImage.setImageDrawable(drawable);
		setDrawable(drawable);
	}

	/**
	 * A null or empty label hides the sub-label with GONE, so it also takes no space. Any other
	 * label is shown.
	 */
	public final void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			subHeaderText.setVisibility(View.GONE);
		} else {
			subHeaderText.setText(label);
			subHeaderText.setVisibility(View.VISIBLE);
		}
	}

	/** @param scaleOfLayout pull distance divided by the height of this layout */
	public final void pull(float scaleOfLayout) {
		// For example, 60 px pulled on a 120 px layout passes 0.5. Values above 1 mean the pull
		// has gone past the layout's height.
		onPull(scaleOfLayout);
	}

	/**
	 * Each state method sets its label before calling the subclass hook, so the hook sees the new
	 * text.
	 */
	public final void pullToRefresh() {
		headerText.setText(pullLabel);
		onPullStart();
	}

	public final void releaseToRefresh() {
		headerText.setText(releaseLabel);
		onRelease();
	}

	public final void refreshing() {
		headerText.setText(refreshingLabel);
		startLoading();
	}

	/**
	 * Shows the same label as the pull state and stops any loading animation. It is also the
	 * constructor's last step.
	 */
	public final void reset() {
		headerText.setText(pullLabel);
		stopLoading();
	}

	/**
	 * Called for every drawable set, including the one chosen in the constructor.
	 */
	public abstract void setDrawable(Drawable drawable);

	protected abstract void onPullStart();

	protected abstract void onPull(float scaleOfLayout);

	protected abstract void startLoading();

	protected abstract void onRelease();

	protected abstract void stopLoading();

	/**
	 * Used only when the attributes give no image drawable.
	 */
	protected abstract int getDefaultDrawableResId();
}
