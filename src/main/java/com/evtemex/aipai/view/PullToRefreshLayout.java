package com.evtemex.aipai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pullableview.Pullable;

/**
 * Pull-to-refresh container of three children in this order: the header (layout refresh_head), the
 * content (a view implementing Pullable) and the footer (layout load_more). Pulling the content down
 * past the header's height and letting go calls onRefresh; pulling it up past the footer's height
 * calls onLoadMore. The caller ends either with refreshFinish / loadmoreFinish (0 = succeeded).
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3,
			LOADING = 4, DONE = 5;
	public static final int SUCCEED = 0, FAIL = 1;
	/** Pull resistance: the content moves this many times slower than the finger. */
	private static final float RADIO = 2;
	/** True from the start of a load-more until it is finished. */
	public boolean isLoading = false;
	private int state = INIT;
	private OnRefreshListener mListener;
	/** Offset of the content: positive shows the header, negative the footer. */
	private float pull = 0;
	private float downY, lastY;
	private final int touchSlop;
	private View header, content, footer;
	/** Per side: arrow, spinner, result icon, state text. */
	private View[] headViews, footViews;
	private final Animation reverseAnimation, rotateAnimation;
	private ValueAnimator mover;
	private final Handler handler = new Handler();

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		reverseAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = getChildAt(0);
		content = getChildAt(1);
		footer = getChildAt(2);
		headViews = new View[] { header.findViewById(R.id.pull_icon), header.findViewById(R.id.refreshing_icon),
				header.findViewById(R.id.state_iv), header.findViewById(R.id.state_tv) };
		footViews = new View[] { footer.findViewById(R.id.pullup_icon), footer.findViewById(R.id.loading_icon),
				footer.findViewById(R.id.loadstate_iv), footer.findViewById(R.id.loadstate_tv) };
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Ends a refresh; refreshResult 0 = succeeded, otherwise failed. Ignored when none runs. */
	public void refreshFinish(int refreshResult) {
		finish(true, refreshResult);
	}

	/** Ends a load-more; refreshResult 0 = succeeded, otherwise failed. Ignored when none runs. */
	public void loadmoreFinish(int refreshResult) {
		finish(false, refreshResult);
	}

	/** Ends whichever of load-more or refresh is running. */
	public void finishLoadorRefresh(int refreshResult) {
		if (state == LOADING) {
			loadmoreFinish(refreshResult);
		} else {
			refreshFinish(refreshResult);
		}
	}

	private void finish(boolean head, int result) {
		if (state != (head ? REFRESHING : LOADING)) {
			return;
		}
		isLoading = false;
		state = DONE;
		int text = head ? (result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail)
				: (result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		showSide(head, text, false, false, result == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
		// The result stays visible for a moment before the header or footer slides away.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(INIT);
				moveTo(0);
			}
		}, 800);
	}

	private void showSide(boolean head, int text, boolean arrow, boolean spinning, int resultIcon) {
		View[] v = head ? headViews : footViews;
		v[0].clearAnimation();
		v[0].setVisibility(arrow ? VISIBLE : INVISIBLE);
		v[1].clearAnimation();
		v[1].setVisibility(spinning ? VISIBLE : INVISIBLE);
		if (spinning) {
			v[1].startAnimation(rotateAnimation);
		}
		v[2].setVisibility(resultIcon == 0 ? GONE : VISIBLE);
		if (resultIcon != 0) {
			v[2].setBackgroundResource(resultIcon);
		}
		((TextView) v[3]).setText(text);
	}

	private void changeState(int to) {
		if (to == state) {
			return;
		}
		state = to;
		switch (to) {
		case INIT:
			showSide(true, R.string.pull_to_refresh, true, false, 0);
			showSide(false, R.string.pullup_to_load, true, false, 0);
			break;
		case RELEASE_TO_REFRESH:
			((TextView) headViews[3]).setText(R.string.release_to_refresh);
			headViews[0].startAnimation(reverseAnimation);
			break;
		case REFRESHING:
			showSide(true, R.string.refreshing, false, true, 0);
			break;
		case RELEASE_TO_LOAD:
			((TextView) footViews[3]).setText(R.string.release_to_load);
			footViews[0].startAnimation(reverseAnimation);
			break;
		case LOADING:
			showSide(false, R.string.loading, false, true, 0);
			break;
		}
	}

	/** Slides the content to the given offset. */
	private void moveTo(float target) {
		if (mover != null) {
			mover.cancel();
		}
		mover = ValueAnimator.ofFloat(pull, target).setDuration(200);
		mover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				pull = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		mover.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			if (mover != null) {
				mover.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0 && Math.abs(ev.getY() - downY) < touchSlop) {
				break;
			}
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			Pullable pullable = (Pullable) content;
			if (pull > 0 || (pull == 0 && dy > 0 && pullable.canPullDown() && state != LOADING)) {
				pull = Math.max(0, pull + dy);
			} else if (pull < 0 || (pull == 0 && dy < 0 && pullable.canPullUp() && state != REFRESHING)) {
				pull = Math.min(0, pull + dy);
			} else {
				break;
			}
			if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				changeState(pull >= header.getMeasuredHeight() ? RELEASE_TO_REFRESH
						: -pull >= footer.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			}
			requestLayout();
			// While the content is pulled its own scrolling and clicks are cancelled.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				isLoading = true;
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			if (pull != 0) {
				moveTo(state == REFRESHING && pull > 0 ? header.getMeasuredHeight()
						: state == LOADING && pull < 0 ? -footer.getMeasuredHeight() : 0);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = (int) pull;
		int height = content.getMeasuredHeight();
		header.layout(0, offset - header.getMeasuredHeight(), header.getMeasuredWidth(), offset);
		content.layout(0, offset, content.getMeasuredWidth(), offset + height);
		footer.layout(0, offset + height, footer.getMeasuredWidth(), offset + height + footer.getMeasuredHeight());
	}

	/** Receives the pull-down refresh and the pull-up load-more of a PullToRefreshLayout. */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
