/*
 * Launches MainActivity under Robolectric and checks the first screen, the tab and pager staying
 * in step, and the options menu. Screen.tabs renders the tab row as text with * before the current
 * tab. Screen.rows renders each list row as its icon name in brackets followed by its text.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabWidget;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTabsAndTheSeededChannels() throws Exception {
		MainActivity activity = (MainActivity) Screen.launch();
		// Favorites is first and current on launch.
		assertEquals("*Favorites   Browser", Screen.tabs(MainActivity.mTabHost));
		assertEquals(Arrays.asList("[iconthairath] หนังสือพิมพ์ไทยรัฐ", "[iconmatichon] หนังสือพิมพ์มติชน",
				"[icondailynews] หนังสือพิมพ์เดลินิวส์", "[iconkhoasod] หนังสือพิมพ์ข่าวสด",
				"[iconmanager] หนังสือพิมพ์ผู้จัดการ", "[iconbangkokbusiness] หนังสือพิมพ์กรุงเทพธุรกิจ",
				"[iconblognone] Blognone", "[iconryt] ข่าวหุ้นการเงิน (RYT 9)",
				"[iconposttoday] หนังสือพิมพ์โพสทูเดย์", "[iconisara] สำนักข่าวอิสรา", "[iconthaipbs] Thai PBS",
				"[iconarip] ข่าว IT (ARIP)", "[iconsoccersuck] Soccersuck", "[iconswp] ข่าวจราจร (ส.ว.พ. 91)"),
				Screen.rows((ListView) activity.findViewById(R.id.rssFavoritesListView)));
	}

	@Test
	public void tabAndPageStayInStepAndTheTabIsKept() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.pager);
		TabWidget tabs = MainActivity.mTabHost.getTabWidget();

		// A tab click moves the pager and gives that tab the selection colour as a plain
		// ColorDrawable, while the other tab gets the unselected drawable.
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Favorites  *Browser", Screen.tabs(MainActivity.mTabHost));
		assertEquals(activity.getResources().getColor(R.color.tab_bg_select),
				((ColorDrawable) tabs.getChildTabViewAt(1).getBackground()).getColor());
		assertEquals("tab_unselected_holo", Screen.picture(tabs.getChildTabViewAt(0).getBackground()));

		// Paging back moves the tab, so both tabs are repainted.
		pager.setCurrentItem(0);
		assertEquals("*Favorites   Browser", Screen.tabs(MainActivity.mTabHost));
		assertEquals("tab_unselected_holo", Screen.picture(tabs.getChildTabViewAt(1).getBackground()));

		pager.setCurrentItem(1);
		Bundle saved = new Bundle();
		// The chosen tab survives recreation from saved state; the last check reads the static
		// mTabHost after the new activity is set up.
		controller.saveInstanceState(saved);
		Robolectric.buildActivity(MainActivity.class).setup(saved);
		assertEquals("Favorites  *Browser", Screen.tabs(MainActivity.mTabHost));
	}

	@Test
	public void menuOpensOptionsAndExitEndsTheProcess() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Menu.FIRST opens Preferences, and FIRST + 1 kills the process.
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
		assertTrue(Screen.next() instanceof Preferences);

		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
