// Stand-in for the ad service's banner view, not the real ad library: a View that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		// Ignores size and ad unit, which the real AdView uses.
		super(activity);
	}

	/** With no ad to show it takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** There is no ad service here: nothing is loaded. */
	public void loadAd(AdRequest request) {
	}
}
