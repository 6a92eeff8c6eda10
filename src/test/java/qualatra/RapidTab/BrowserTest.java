/*
 * Drives the Browser tab end to end against a local FeedServer: fetching a feed, showing an item,
 * opening its page, refreshing by pull and by load-more, leaving mid-load, and failing. setUp
 * starts a server holding one feed and launches the app through Screen. Each test fetches by
 * address, then polls with Screen.waitUntil, because the list fills after the fetch call returns.
 * tearDown stops the server, so each test gets a fresh server and port.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	FeedServer server;
	Activity activity;

	/**
	 * The feed is encoded as TIS-620 and declares that encoding, so reading it correctly checks
	 * that the declared encoding is honoured. The description is escaped HTML holding italic text,
	 * a PIC placeholder and two links.
	 */
	static String rss(String title) {
		return "<?xml version=\"1.0\" encoding=\"TIS-620\"?><rss version=\"2.0\"><channel><title>ข่าว</title>"
				+ "<item><title>" + title + "</title><link>http://news.example/1</link>"
				+ "<description>&lt;p&gt;เนื้อหา &lt;i&gt;เอียง&lt;/i&gt;&lt;img src=\"PIC\"/&gt; "
				+ "&lt;a href=\"http://news.example/1\"&gt;อ่านต่อ&lt;/a&gt; ท้าย &lt;a href=\"http://news.example/2\"&gt;ต่อ&lt;/a&gt;&lt;/p&gt;</description>"
				+ "<pubDate>Mon, 14 Dec 2026 09:30:00 +0700</pubDate></item></channel></rss>";
	}

	@Before
	public void setUp() throws Exception {
		server = new FeedServer();
		put("/rss.xml", rss("ข่าวแรก"));
		activity = Screen.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void put(String path, String feed) throws Exception {
		// PIC is replaced with the server's picture address before encoding, so the item's img tag
		// points at the served image.
		server.files.put(path, feed.replace("PIC", server.url("/picture.png")).getBytes("TIS-620"));
	}

	void fetch(String address) throws Exception {
		Screen.fetch(activity, address);
	}

	XListView list() {
		return activity.findViewById(R.id.newsListView);
	}

	@Test
	public void typedRssFeedIsListedAndItsItemShown() throws Exception {
		fetch(server.url("/rss.xml"));
		// Waits until the row shows the downloaded picture, not just the text.
		Screen.waitUntil(() -> Screen.rows(list()).get(0).startsWith("[picture]"));
		// 09:30 at +0700 becomes 02:30 UTC in the row.
		assertEquals(Arrays.asList("[picture] " + Screen.item("ข่าวแรก", "2026-12-14T02:30:00Z")),
				Screen.rows(list()));

		// Position 1, because the list's header row takes position 0.
		list().performItemClick(null, 1, 1);
		Activity item = Screen.next();
		assertTrue(item instanceof NewsItemDisplayer);
		TextView content = item.findViewById(R.id.contentNewsTextView);
		assertEquals("\n" + Screen.item("ข่าวแรก", "2026-12-14T02:30:00Z") + "\n",
				((TextView) item.findViewById(R.id.titleNewsTextView)).getText().toString());
		// The HTML is reduced to plain words: both link texts and the picture drop out.
		assertEquals("เนื้อหา เอียง ท้าย", content.getText().toString().trim());
		// One StyleSpan shows that the italic markup survives as formatting.
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), StyleSpan.class).length);
		TextView link = item.findViewById(R.id.urlNewsTextView);
		assertEquals("http://news.example/1", link.getText().toString());
		ImageView picture = item.findViewById(R.id.NewsImageView);
		Screen.waitUntil(() -> picture.getDrawable() != null);
		assertEquals("picture", Screen.picture(picture.getDrawable()));

		link.performClick();
		Activity full = Screen.next();
		assertEquals("http://news.example/1",
				shadowOf((WebView) full.findViewById(R.id.webView)).getLastLoadedUrl());
		// A back key press and release closes the full page view.
		full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(full.isFinishing());

		link.performClick();
		full = Screen.next();
		WebView web = full.findViewById(R.id.webView);
		long t = SystemClock.uptimeMillis();
		// A 240-pixel swipe to the right also closes it.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, 100, 0));
		assertTrue(full.isFinishing());
	}

	@Test
	public void pullingDownOrLoadMoreLoadsAgainAndShowsTheTime() throws Exception {
		fetch(server.url("/rss.xml"));
		put("/rss.xml", rss("ข่าวใหม่"));
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 10 to 150 and then to 300. That gives 140 / 1.8 = 77 and 150 /
		// 1.8 = 83, so 160 pixels of header, which is past the 60 dp threshold at any density
		// below 2.6.
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
		ListAdapter adapter = list().getAdapter();
		// Adapter position 0 is the header row.
		assertTrue(Screen.words(adapter.getView(0, null, list())).startsWith("Release to refresh"));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
		assertTrue(Screen.words(adapter.getView(0, null, list())).startsWith("Refreshing..."));
		Screen.waitUntil(() -> Screen.rows(list()).toString().contains("ข่าวใหม่"));
		String header = Screen.words(adapter.getView(0, null, list()));
		// ", 20" checks that a refresh time with a year was written into the header.
		assertTrue(header, header.startsWith("Pull down to refresh") && header.contains(", 20"));

		put("/rss.xml", rss("ข่าวล่าสุด"));
		// The last adapter position is the load-more footer.
		adapter.getView(adapter.getCount() - 1, null, list()).performClick();
		Screen.waitUntil(() -> Screen.rows(list()).toString().contains("ข่าวล่าสุด"));
		assertEquals("Load more", Screen.words(adapter.getView(adapter.getCount() - 1, null, list())).trim());
	}

	@Test
	public void leavingWhileALoadRunsOrARefreshWaitsEndsQuietly() throws Exception {
		// A separate activity is built so it can be destroyed mid-load; port 1 on loopback serves
		// as an address that fails.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		View progress = left.get().findViewById(R.id.progressBar1);
		long t = SystemClock.uptimeMillis();
		((TextView) left.get().findViewById(R.id.newsURL)).setText("http://127.0.0.1:1/rss.xml");
		left.get().findViewById(R.id.fetchNews).performClick();
		((BrowserFragment) left.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1")).onRefresh();
		left.pause().stop().destroy();
		ShadowToast.reset();
		// Waits until the progress bar is gone and at least 2.5 seconds have passed, so that a
		// late result would have had time to show a toast.
		Screen.waitUntil(() -> progress.getVisibility() != View.VISIBLE && SystemClock.uptimeMillis() > t + 2500);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unreachableAddressOrFeedWithoutItemsFails() throws Exception {
		fetch("http://127.0.0.1:1/rss.xml");
		assertEquals("Loading Fail", ShadowToast.getTextOfLatestToast());
		fetch(server.url("/rss.xml"));
		assertFalse(Screen.rows(list()).isEmpty());

		// A channel with no item gives an empty list, which is reported as a failure and leaves
		// the list empty.
		put("/empty.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>x</title></channel></rss>");
		ShadowToast.reset();
		fetch(server.url("/empty.xml"));
		assertEquals("Loading Fail", ShadowToast.getTextOfLatestToast());
		assertTrue(Screen.rows(list()).isEmpty());
	}
}
