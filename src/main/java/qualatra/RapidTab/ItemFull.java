/*
 * Shows the page passed in the "curUrl" extra in a full-screen WebView, and closes on the Back
 * menu item, the back key or a left-to-right swipe. A GestureDetector, fed by a touch listener on
 * the WebView, turns touches into fling callbacks that MyGestureDetector checks against the swipe
 * limits.
 */
package qualatra.RapidTab;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

public class ItemFull extends Activity implements
		DialogInterface.OnClickListener {
	Menu myMenu;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	/**
	 * Swipe limits in pixels and pixels per second: a fling must move more than 120 horizontally,
	 * drift no more than 250 vertically and go faster than 200 horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private static final int GO_TO_BACK = Menu.FIRST;

	public boolean onCreateOptionsMenu(Menu menu) {
		myMenu = menu;
		menu.add(Menu.FIRST, GO_TO_BACK, Menu.FIRST, "Back").setIcon(
				R.drawable.ic_tab_menu_revert);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case GO_TO_BACK:
			finish();
			result = true;
			break;

		}
		return (result);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_fullview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WebView browser = (WebView) findViewById(R.id.webView);
		// Needs an intent whose extras hold "curUrl", as NewsDisplayFragment supplies.
		browser.loadUrl(getIntent().getExtras().getString("curUrl"));

		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		browser.setOnTouchListener(gestureListener);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Example: a fling from x=40 to x=300 with 30 of vertical drift and velocityX 900 finishes
		 * the activity. A right-to-left fling passes the same test but does nothing. The method
		 * always returns false.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					ItemFull.this.finish();
				}
			} catch (Exception e) {
			}
			return false;
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
