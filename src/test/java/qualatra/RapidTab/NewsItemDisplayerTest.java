/*
 * Opens NewsItemDisplayer on an item placed in BrowserFragment.selectedNewsItem and checks its
 * text look and its menu. assertLook compares a view's text size and typeface style, treating a
 * null typeface as normal. choose sets a list option on the Preferences screen by its stored
 * value. The choices take effect after the item is paused and resumed.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import qualatra.RapidTab.element.ElementRss;

@RunWith(RobolectricTestRunner.class)
public class NewsItemDisplayerTest {
	ActivityController<NewsItemDisplayer> controller;
	NewsItemDisplayer item;

	@Before
	public void setUp() {
		// Set before setup, so the activity has an item to show.
		BrowserFragment.selectedNewsItem = new ElementRss("Title", "<p>text</p>", new Date(), "http://x.example/", null);
		controller = Robolectric.buildActivity(NewsItemDisplayer.class, new Intent("displayNewsItem")).setup();
		item = controller.get();
	}

	void assertLook(int id, float size, int style) {
		TextView view = item.findViewById(id);
		assertEquals(size, view.getTextSize(), 0.01);
		assertEquals(style, view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle());
	}

	void choose(Preferences options, int key, String value) {
		ListPreference preference = (ListPreference) options.findPreference(options.getString(key));
		preference.setValueIndex(preference.findIndexOfValue(value));
	}

	@Test
	public void optionsChosenApplyToTheItemAndNothingChosenIsNormal() throws Exception {
		// With nothing chosen, the title is 16 and the content 15 pixels, both normal.
		assertLook(R.id.titleNewsTextView, 16, Typeface.NORMAL);
		assertLook(R.id.contentNewsTextView, 15, Typeface.NORMAL);

		shadowOf(item).clickMenuItem(Menu.FIRST + 1);
		Preferences options = (Preferences) Screen.next();
		choose(options, R.string.pref_size_title, "20");
		choose(options, R.string.pref_style_title, "BOLD");
		choose(options, R.string.pref_style_content, "ITALIC");
		controller.pause().resume();
		assertLook(R.id.titleNewsTextView, 20, Typeface.BOLD);
		// The content size was not chosen, so it stays at 15.
		assertLook(R.id.contentNewsTextView, 15, Typeface.ITALIC);
	}

	@Test
	public void menuBackClosesAndExitEndsTheProcess() {
		shadowOf(item).clickMenuItem(Menu.FIRST);
		assertTrue(item.isFinishing());
		shadowOf(item).clickMenuItem(Menu.FIRST + 2);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
