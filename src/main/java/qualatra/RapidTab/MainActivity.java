/*
 * Hosts the app as a portrait, title-less, full-screen screen with a banner ad and two tabs,
 * Favorites and Browser, whose fragments are paged through TabsAdapter and a ViewPager. mTabHost
 * and FavoritesFilename are static so the fragments can switch tabs by tag and reach the favorites
 * table. The current tab tag is saved and restored when the activity is recreated. The options
 * menu either opens preferences or ends the process.
 */
package qualatra.RapidTab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends FragmentActivity {

	public static TabHost mTabHost;
	/**
	 * Table name used by every favorites query, insert, update and delete in FavoritesFragment.
	 */
	public static String FavoritesFilename = "NewsChanel";

	private static final int OPTIONS = Menu.FIRST;
	private static final int EXIT = Menu.FIRST + 1;
	private TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;
	Menu myMenu;

	private AdView adView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.main);

		// Create the adView
		adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");

		// Look up the main LinearLayout
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainlayout);

		// Add the adView to it
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// Create an ad request with test devices
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("TEST_DEVICE_ID");

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (ViewPager) findViewById(R.id.pager);

		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		// The tags "favorite" and "browser" are the keys setCurrentTabByTag uses, here and in
		// FavoritesFragment.goToChannel.
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("favorite").setIndicator("Favorites"),
				FavoritesFragment.class, null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("browser").setIndicator("Browser"),
				BrowserFragment.class, null);

		// Every tab starts with the unselected background and extra vertical padding; after the
		// loop, the tab that is current at start-up gets the selected color.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.tab_unselected_holo));
			mTabHost.getTabWidget().getChildAt(i).setPadding(0, 10, 0, 14);
		}

		mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab())
				.setBackgroundColor(
						getResources().getColor(R.color.tab_bg_select));

		// Only on recreation: restores the tab tag saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		myMenu = menu;
		menu.add(Menu.FIRST, OPTIONS, Menu.FIRST, "Options").setIcon(
				R.drawable.ic_tab_options);
		menu.add(Menu.FIRST, EXIT, Menu.FIRST + 1, "Exit").setIcon(
				R.drawable.ic_tab_power_off);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case OPTIONS: {
			// Opens whichever activity answers the "displayPrefernces" action, spelled exactly as
			// here.
			Intent i = new Intent("displayPrefernces");
			startActivity(i);
			result = true;
			break;
		}
		case EXIT:
			// Ends the whole process at once instead of finishing the activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			result = true;
			break;

		}
		return (result);
	}

}
