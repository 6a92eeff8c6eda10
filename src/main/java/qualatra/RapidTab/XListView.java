/*
 * Turns finger movement at the top of the list into the height of the header held in
 * mHeaderContent. onTouchEvent passes each move through setPulled, which clamps the height at zero
 * and picks the hint text. On release past mThreshold it starts a refresh: it holds the header at
 * the threshold and calls the listener's onRefresh. The listener must then call stopRefresh to
 * close the header, and stopLoadMore after onLoadMore, because mRefreshing and mLoading block
 * repeated calls until then.
 */
package qualatra.RapidTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose first row is a non-selectable header: pulled down at the top of the list past
 * the threshold and released, it refreshes. With setPullLoadEnable(true) a footer row loads more
 * when tapped.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Finger travel is divided by this, so the header follows the finger more slowly. */
	private static final float PULL_RESISTANCE = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint, mHeaderTime, mFooter;
	/** Header height past which a release refreshes, in pixels. */
	private final int mThreshold;
	/**
	 * -1 means no gesture is in progress, so the first move after it counts as zero travel.
	 */
	private float mLastY = -1;
	private int mPulled = 0;
	private boolean mRefreshing = false, mLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; at density 2.0 this is 120.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The list measures a header at its own wanted height, so the height is set on a child.
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		// Pads the footer by a quarter of the threshold above and below, which is 15 dp on each
		// side.
		mFooter.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
		mFooter.setText("Load more");
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeated taps from asking for more until stopLoadMore clears the flag.
				if (!mLoading) {
					mLoading = true;
					mFooter.setText("Loading...");
					if (mListener != null)
						mListener.onLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// The footer is always removed first, so enabling twice never adds it twice.
		removeFooterView(mFooter);
		if (enable)
			addFooterView(mFooter, null, false);
	}

	public void stopRefresh() {
		// Only a running refresh is closed here; a header pulled by hand is left to the touch
		// code.
		if (mRefreshing) {
			mRefreshing = false;
			setPulled(0);
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("Load more");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setPulled(int height) {
		mPulled = Math.max(0, height);
		// While a refresh runs, the hint keeps its "Refreshing..." text.
		if (!mRefreshing)
			mHeaderHint.setText(mPulled > mThreshold ? "Release to refresh" : "Pull down to refresh");
		mHeaderContent.getLayoutParams().height = mPulled;
		mHeaderContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without a preceding down counts as no travel.
			float deltaY = (mLastY == -1) ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Taken only on the first row, and only while the header is open or the finger moves
			// down. A 140-pixel move adds (int)(140 / 1.8) = 77 pixels of header. The event is
			// consumed, so the list does not scroll as well.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mPulled > 0 || deltaY > 0)) {
				setPulled(mPulled + (int) (deltaY / PULL_RESISTANCE));
				return true;
			}
			break;
		// Up, cancel and every other action end the gesture.
		default:
			mLastY = -1;
			if (!mRefreshing && mPulled > mThreshold) {
				mRefreshing = true;
				mHeaderHint.setText("Refreshing...");
				// The header stays open at exactly the threshold while the refresh runs.
				setPulled(mThreshold);
				if (mListener != null)
					mListener.onRefresh();
			} else if (!mRefreshing) {
				setPulled(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
