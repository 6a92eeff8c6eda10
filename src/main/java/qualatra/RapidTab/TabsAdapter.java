/*
 * Links a TabHost and a ViewPager so that each tab index is also a page index. addTab stores the
 * fragment class and arguments, adds a tab with empty content and tells the pager that the count
 * changed; getItem later builds each fragment from those stored values. A tab click reaches
 * onTabChanged, which moves the pager. A swipe reaches onPageSelected, which moves the tab; that
 * in turn fires onTabChanged, where the highlighting happens. Tabs must be added in page order,
 * because mTabs and the TabHost grow together.
 */
package qualatra.RapidTab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Puts each tab on the TabHost and its fragment on the ViewPager, keeps the two on the same index
 * and colours the current tab with tab_bg_select, the others with tab_unselected_holo.
 */
public class TabsAdapter extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	static final class TabInfo {
		private final Class<?> clss;
		private final Bundle args;

		TabInfo(Class<?> _class, Bundle _args) {
			clss = _class;
			args = _args;
		}
	}

	/**
	 * The pages are the fragments, so a tab's own content is an empty view.
	 */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public TabsAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager pager) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
		// The listeners are wired before any tab exists, so every later addTab is mirrored on the
		// pager.
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new DummyTabFactory(mContext));
		mTabs.add(new TabInfo(clss, args));
		mTabHost.addTab(tabSpec);
		// Without this the pager keeps the old count and never shows the new page.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		// FragmentPagerAdapter calls this only when it holds no fragment for the position, and
		// each call builds a new instance by class name with the stored arguments.
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	public void onTabChanged(String tabId) {
		int position = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(position);
		TabWidget widget = mTabHost.getTabWidget();
		// Every tab is reset first, so only the current one keeps the selection colour.
		for (int i = 0; i < widget.getChildCount(); i++) {
			widget.getChildAt(i).setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.tab_unselected_holo));
		}
		widget.getChildAt(position).setBackgroundColor(
				mContext.getResources().getColor(R.color.tab_bg_select));
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Setting the tab fires onTabChanged, which repaints the tabs and calls setCurrentItem
		// with this same position.
		mTabHost.setCurrentTab(position);
	}

	public void onPageScrollStateChanged(int state) {
	}
}
