/*
 * Checks the Favorites tab: adding a channel, rejecting duplicates and blanks, opening a channel
 * in the Browser tab, and the long-press menu. setUp serves an Atom feed, launches the app and
 * finds the Favorites fragment by the pager's tag. add fills the address and description fields
 * and taps the add button. longPressMenu calls onContextItemSelected directly, with a menu item
 * that returns the chosen row.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Entry one has both a summary and html content, plus updated and published dates, the
	 * published one with a fraction and a +07:00 offset. Entry two has a link with no rel and only
	 * a summary.
	 */
	static final String ATOM = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Local</title>"
			+ "<entry><title>Atom one</title><link rel=\"alternate\" href=\"http://atom.example/1\"/>"
			+ "<summary>short</summary><content type=\"html\">&lt;b&gt;long&lt;/b&gt;</content>"
			+ "<updated>2026-12-14T10:00:00Z</updated><published>2026-12-13T10:00:00.123+07:00</published></entry>"
			+ "<entry><title>Atom two</title><link href=\"http://atom.example/2\"/>"
			+ "<summary>only summary</summary><updated>2026-12-14T11:00:00Z</updated></entry></feed>";

	FeedServer server;
	MainActivity activity;
	FavoritesFragment favorites;
	ListView list;

	@Before
	public void setUp() throws Exception {
		server = new FeedServer();
		server.files.put("/atom.xml", ATOM.getBytes("UTF-8"));
		activity = (MainActivity) Screen.launch();
		favorites = (FavoritesFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		list = activity.findViewById(R.id.rssFavoritesListView);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void add(String address, String description) {
		((TextView) activity.findViewById(R.id.AddNewsURL)).setText(address);
		((TextView) activity.findViewById(R.id.AddNewsURLDesc)).setText(description);
		activity.findViewById(R.id.addFavorite).performClick();
	}

	void longPressMenu(int itemId, int position) {
		// The row is given both as position and as id.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		favorites.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	@Test
	public void addedChannelIsListedAndOpensItsAtomFeedInTheBrowser() throws Exception {
		add(server.url("/atom.xml"), "Local Atom");
		assertEquals("Add Success", ShadowToast.getTextOfLatestToast());
		List<String> rows = Screen.rows(list);
		// Fourteen seeded channels plus this one, with the new row last and shown with the first
		// seeded channel's icon.
		assertEquals(15, rows.size());
		assertEquals("[iconthairath] Local Atom", rows.get(14));

		add(server.url("/atom.xml"), "Again");
		assertEquals("Already Exist", ShadowToast.getTextOfLatestToast());
		// An empty address adds no row.
		add("", "Nothing");
		assertEquals(15, Screen.rows(list).size());
		// An address that is a prefix of a stored one is not treated as a duplicate.
		add(server.url("/atom"), "Part of another address");
		assertEquals("Add Success", ShadowToast.getTextOfLatestToast());

		// Row 14 is still the first added channel, because the third add went after it.
		list.performItemClick(null, 14, 14);
		ListView news = Screen.news(activity);
		// Opening a channel switches the current tab, marked by *, to Browser and puts the
		// channel's description in the address field.
		assertEquals("Favorites  *Browser", Screen.tabs(MainActivity.mTabHost));
		assertEquals("Local Atom", ((TextView) activity.findViewById(R.id.newsURL)).getText().toString());
		List<String> items = Screen.rows(news);
		assertEquals(2, items.size());
		// Entry one uses published: 10:00 at +07:00 is 03:00 UTC, with the fraction dropped. Entry
		// two has only updated. Neither entry has a picture, so both show the default image.
		assertEquals("[defaultnewsimage] " + Screen.item("Atom one", "2026-12-13T03:00:00Z"), items.get(0));
		assertEquals("[defaultnewsimage] " + Screen.item("Atom two", "2026-12-14T11:00:00Z"), items.get(1));

		news.performItemClick(null, 1, 1);
		Activity item = Screen.next();
		// The html content replaces the summary, and its bold tag is removed from the shown text.
		assertEquals("long", ((TextView) item.findViewById(R.id.contentNewsTextView)).getText().toString());
		assertEquals("http://atom.example/1", ((TextView) item.findViewById(R.id.urlNewsTextView)).getText().toString());
	}

	@Test
	public void longPressCopiesRemovesAndShowsAllChannels() throws Exception {
		// Row 6 of the seeded list; copy puts its address on the clipboard.
		longPressMenu(FavoritesFragment.IDM_COPY_URL, 6);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.blognone.com/atom.xml", clipboard.getText().toString());

		longPressMenu(FavoritesFragment.IDM_REMOVE, 6);
		assertEquals("Successful remove", ShadowToast.getTextOfLatestToast());
		List<String> rows = Screen.rows(list);
		assertEquals(13, rows.size());
		assertFalse(rows.contains("[iconblognone] Blognone"));

		// Show all brings the removed seeded channel back at its old place.
		longPressMenu(FavoritesFragment.IDM_SHOWALL, 0);
		assertEquals("[iconblognone] Blognone", Screen.rows(list).get(6));
	}

	@Test
	public void deleteFavoriteFileEmptiesTheTable() {
		// After deleting, the favourites file reads as empty and a refresh lists no rows.
		favorites.deleteFavoriteFile();
		assertEquals("", favorites.readFile(MainActivity.FavoritesFilename));
		favorites.refreshFavorite();
		assertTrue(Screen.rows(list).isEmpty());
	}
}
