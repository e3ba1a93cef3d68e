/*
 * A vertical LinearLayout that stacks a header, a refreshable view built by the subclass, and a
 * footer, with negative padding keeping header and footer out of sight. onInterceptTouchEvent and
 * onTouchEvent decide whether a drag begins at an edge the subclass reports as reached. pullEvent
 * then scrolls the whole layout and moves the state from RESET through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH to REFRESHING. setState drives the loading layouts, the scroll animation and
 * the listener, and the state only returns from REFRESHING to RESET through onRefreshComplete.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.miraria.R;
import com.miraria.pulltorefresh.library.loading.DeprecationLogger;
import com.miraria.pulltorefresh.library.loading.LoadingLayout;
import com.miraria.pulltorefresh.library.loading.RotateLoadingLayout;

/**
 * A vertical layout of header, refreshable view and footer. Pulling the refreshable view past
 * its start (or end) shows the header (or footer); releasing it once the whole header shows
 * starts a refresh and calls the listener, and {@link #onRefreshComplete()} hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Touch distance is divided by this, so the header follows the finger at half speed. */
	static final float FRICTION = 2.0f;
	/**
	 * Each smooth scroll lasts 200 ms, with a new frame posted every 16 ms, which is about 13
	 * frames.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;
	static final int FRAME_DELAY_MS = 16;

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		/** Flags of the ptrMode attribute: 1 start, 2 end, 3 both. */
		static Mode fromFlags(int flags) {
			// Any other value, including 1 and 0, falls back to PULL_FROM_START.
			switch (flags) {
			case 0x2:
				return PULL_FROM_END;
			case 0x3:
				return BOTH;
			default:
				return PULL_FROM_START;
			}
		}

		boolean permitsPullFromStart() {
			// BOTH passes both checks, because each check only excludes the opposite single end.
			return this != PULL_FROM_END;
		}

		boolean permitsPullFromEnd() {
			return this != PULL_FROM_START;
		}
	}

	public enum Orientation {
		VERTICAL
	}

	enum State {
		/**
		 * PULL_TO_REFRESH means the pull is still within the layout's height, and
		 * RELEASE_TO_REFRESH means it is beyond it. REFRESHING lasts until onRefreshComplete.
		 */
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * This listener is told which end was pulled. Setting either kind of listener clears the
	 * other.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	/**
	 * Minimum finger travel, in pixels scaled for the screen, before a move counts as a drag.
	 */
	private final int touchSlop;
	private final boolean scrollingWhileRefreshingEnabled;

	private Mode mode = Mode.PULL_FROM_START;
	/** The end being pulled: PULL_FROM_START or PULL_FROM_END. */
	private Mode currentPull = Mode.PULL_FROM_START;
	private State state = State.RESET;

	/**
	 * initialY is the touch-down position, and pull distance is always measured from it. lastX and
	 * lastY are the last positions used to detect a drag.
	 */
	private float initialY, lastX, lastY;
	private boolean isBeingDragged;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * The running scroll animation, kept so that a new one can stop it first.
	 */
	private SmoothScrollRunnable currentScroll;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// The default of 1 never applies, because hasValue guards the read.
			mode = Mode.fromFlags(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0x1));
		}
		scrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled,
				false);

		// The subclass gets the same attrs, which is why the id is cleared below.
		refreshableView = createRefreshableView(context, attrs);
		// The inner view is built from the same attributes; it must not share this view's id.
		refreshableView.setId(View.NO_ID);
		Drawable background = null;
		// The newer attribute wins. The older one is read only when the newer one is absent, and
		// its use is logged.
		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		} else if (a.hasValue(R.styleable.PullToRefresh_ptrAdapterViewBackground)) {
			DeprecationLogger.logDeprecatedAttr("ptrAdapterViewBackground", "ptrRefreshableViewBackground");
			background = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground);
		}
		if (null != background) {
			refreshableView.setBackgroundDrawable(background);
		}

		// Both layouts read their look from this TypedArray, so it may be recycled only after both
		// are built.
		headerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
		footerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
		a.recycle();

		// super.addView bypasses this class's own addView override, which would put the child into
		// the refreshable view. This order makes the header child 0, the refreshable view child 1
		// and the footer child 2.
		super.addView(headerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the refreshable view take all the space the header and
		// footer leave.
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		updateUIForMode();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** Children declared inside this view in a layout belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		// Setting the same mode does nothing. A new mode scrolls back to 0 even during a refresh,
		// without changing the state.
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** The header and/or footer, to set their labels together. */
	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Each call makes a new proxy that holds the layouts themselves, so labels set through it
		// later still reach them.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.addLayout(headerLayout);
		}
		if (includeEnd) {
			proxy.addLayout(footerLayout);
		}
		return proxy;
	}

	/** Ends a refresh: the header or footer slides away. */
	public final void onRefreshComplete() {
		// Outside REFRESHING nothing happens, so a late or repeated call cannot disturb a pull in
		// progress.
		if (state == State.REFRESHING) {
			setState(State.RESET);
		}
	}

	private void updateUIForMode() {
		headerLayout.setVisibility(mode.permitsPullFromStart() ? View.VISIBLE : View.GONE);
		footerLayout.setVisibility(mode.permitsPullFromEnd() ? View.VISIBLE : View.GONE);
		// Scrolling back to 0 keeps a newly hidden header or footer from staying in view.
		scrollTo(0, 0);
		requestLayout();
	}

	/**
	 * Negative padding of the header's (footer's) height puts it just outside the visible area;
	 * scrolling this view brings it in.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For a header measured at 120, the top padding becomes -120. At scroll 0 the refreshable
		// view then starts at the top edge, and scrolling to -120 shows the whole header.
		int top = headerLayout.getVisibility() == View.VISIBLE ? -headerLayout.getMeasuredHeight() : 0;
		int bottom = footerLayout.getVisibility() == View.VISIBLE ? -footerLayout.getMeasuredHeight() : 0;
		// Padding is set and measured again only when it has changed, so a steady size is measured
		// once.
		if (top != getPaddingTop() || bottom != getPaddingBottom()) {
			setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// The mask drops the pointer-index bits that multi-touch actions carry.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Up or cancel ends any drag here. If this view took the gesture, onTouchEvent handles the
		// release.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once a drag has started, every further move is taken from the child.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			startTouch(event);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// While refreshing the refreshable view keeps still, unless the attribute allows it.
			if (!scrollingWhileRefreshingEnabled && state == State.REFRESHING) {
				// Returning true takes the move away from the refreshable view, so the list cannot
				// scroll during a refresh.
				return true;
			}
			checkDragStart(event);
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While refreshing, every event is consumed and ignored unless scrolling was enabled by
		// the attribute.
		if (!scrollingWhileRefreshingEnabled && state == State.REFRESHING) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A down event reaching this method means no child took it. It is kept only at an
			// edge, so that later moves arrive here.
			if (isReadyForPullStart() || isReadyForPullEnd()) {
				startTouch(event);
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				checkDragStart(event);
			}
			if (isBeingDragged) {
				// Only lastY affects the scroll, because pullEvent measures from initialY.
				lastY = event.getY();
				lastX = event.getX();
				pullEvent();
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				isBeingDragged = false;
				// A release past the threshold refreshes only when a listener exists; without one
				// it resets.
				if (state == State.RELEASE_TO_REFRESH && (null != onRefreshListener || null != onRefreshListener2)) {
					setState(State.REFRESHING);
				} else if (state == State.REFRESHING) {
					// A release during a refresh, possible only with scrolling enabled, snaps back
					// to show the whole layout instead of resetting.
					smoothScrollTo(refreshingScroll());
				} else {
					setState(State.RESET);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	private void startTouch(MotionEvent event) {
		// A down event resets the anchor, and the drag flag stays false until checkDragStart
		// approves a move.
		initialY = lastY = event.getY();
		lastX = event.getX();
		isBeingDragged = false;
	}

	/** A drag starts once the finger moved further than the slop, mostly vertically, off an edge. */
	private void checkDragStart(MotionEvent event) {
		final float y = event.getY(), x = event.getX();
		final float diff = y - lastY;
		final float absDiff = Math.abs(diff);
		// With a slop of 8, a move from (100,100) to (103,112) gives 12 > 8 and 12 > 3, so the
		// edges are checked. A positive diff means the finger moved down.
		if (absDiff > touchSlop && absDiff > Math.abs(x - lastX)) {
			// The start is tried first, so in BOTH mode a downward move on an empty list picks the
			// header.
			if (mode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
				currentPull = Mode.PULL_FROM_START;
			} else if (mode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
				currentPull = Mode.PULL_FROM_END;
			} else {
				return;
			}
			// initialY stays at the down position, so the scroll already includes the distance
			// moved before the slop was passed.
			lastY = y;
			lastX = x;
			isBeingDragged = true;
		}
	}

	private void pullEvent() {
		final int newScroll;
		final LoadingLayout layout;
		if (currentPull == Mode.PULL_FROM_END) {
			// Pulling up from 500 to 300 gives 200 / 2 = 100, a positive scroll that reveals the
			// footer. A downward move is clamped to 0.
			newScroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
			layout = footerLayout;
		} else {
			// Pulling down from 300 to 500 gives -100, a negative scroll that reveals the header
			// above.
			newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
			layout = headerLayout;
		}
		scrollTo(0, newScroll);
		// While refreshing, the scroll still follows the finger, but the state and labels stay
		// unchanged.
		if (newScroll != 0 && state != State.REFRESHING) {
			final int itemDimension = layout.getHeight();
			// The fraction of the layout uncovered, above 1 past it: a scroll of 150 on a
			// 100-pixel header gives 1.5.
			layout.pull(Math.abs(newScroll) / (float) itemDimension);
			// Past the whole header a release refreshes; back within it, it does not.
			if (itemDimension >= Math.abs(newScroll)) {
				// Equal counts as within, so exactly 100 of 100 still needs more pull. The state
				// is set only on a change, so labels are not redone on every move.
				if (state != State.PULL_TO_REFRESH) {
					setState(State.PULL_TO_REFRESH);
				}
			} else if (state != State.RELEASE_TO_REFRESH) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private int refreshingScroll() {
		// Negative for the header and positive for the footer, matching the signs in pullEvent, so
		// the layout shows whole while refreshing.
		return currentPull == Mode.PULL_FROM_END ? footerLayout.getHeight() : -headerLayout.getHeight();
	}

	private void setState(State state) {
		this.state = state;
		// Only the pulled end's layout gets the label changes. RESET clears both layouts.
		final LoadingLayout layout = currentPull == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		switch (state) {
		case RESET:
			headerLayout.reset();
			footerLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case REFRESHING:
			// The scroll animation is posted before the listener runs, and the listener runs at
			// once within the release's touch handling.
			layout.refreshing();
			smoothScrollTo(refreshingScroll());
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		if (null != onRefreshListener) {
			// A plain listener is not told which end was pulled. Only one listener kind is ever
			// set, because the setters clear each other.
			onRefreshListener.onRefresh(this);
		} else if (null != onRefreshListener2) {
			if (currentPull == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int scrollValue) {
		// Stopping the old animation first keeps two animations from fighting over the scroll.
		if (null != currentScroll) {
			currentScroll.stop();
		}
		if (getScrollY() != scrollValue) {
			currentScroll = new SmoothScrollRunnable(getScrollY(), scrollValue);
			// Posting means the first frame runs on a later pass of the message loop, not inside
			// this call.
			post(currentScroll);
		}
	}

	/** Moves the scroll from one value to another over a fixed time, one frame per run. */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator interpolator = new DecelerateInterpolator();
		private final int scrollFrom;
		private final int scrollTo;
		private boolean running = true;
		private long startTime = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			scrollFrom = fromY;
			scrollTo = toY;
		}

		@Override
		public void run() {
			if (!running) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			// The start time is taken at the first frame, not at creation, so the posting delay
			// does not shorten the animation.
			if (startTime == -1) {
				startTime = now;
			}
			float fraction = Math.min(1f, (now - startTime) / (float) SMOOTH_SCROLL_DURATION_MS);
			// Scrolling from 0 to -120, at 100 ms the fraction is 0.5 and the decelerate curve
			// gives 0.75, so y is -90 and the motion slows toward the end.
			int y = scrollFrom + Math.round((scrollTo - scrollFrom) * interpolator.getInterpolation(fraction));
			scrollTo(0, y);
			// The final frame has fraction 1, which lands exactly on the target.
			if (fraction < 1f) {
				postDelayed(this, FRAME_DELAY_MS);
			} else {
				running = false;
			}
		}

		void stop() {
			running = false;
			// removeCallbacks drops a pending frame, and the running flag covers a frame already
			// taken from the queue.
			removeCallbacks(this);
		}
	}
}
