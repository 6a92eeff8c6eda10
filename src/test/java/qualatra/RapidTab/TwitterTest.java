/*
 * Robolectric tests of the Twitter path. Each test starts a TwitterApiStandIn on the accounts data
 * at its fixed port and launches the app, and tearDown stops the server so the next test can bind
 * that port again. One test opens an account from Favorites and checks the listed tweets and the
 * item screen. The other checks that a failed fetch leaves an empty list and shows a "Loading
 * Fail" toast.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	TwitterApiStandIn twitter;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		twitter = new TwitterApiStandIn(new File("stubs/twitterapi/accounts.json"), TwitterApiStandIn.PORT);
		activity = Screen.launch();
	}

	@After
	public void tearDown() {
		twitter.stop();
	}

	@Test
	public void accountOpenedFromFavoritesListsItsTweets() throws Exception {
		((ListView) activity.findViewById(R.id.rssFavoritesListView)).performItemClick(null, 12, 12);
		final ListView news = Screen.news(activity);
		// Pictures load after the text, so the wait is for row 1 to show a downloaded "[picture]".
		Screen.waitUntil(() -> Screen.rows(news).get(1).startsWith("[picture]"));
		assertEquals(Arrays.asList(
				"[picture] " + Screen.item("ผลบอลเมื่อคืน ไทย 2-1 เวียดนาม http://soccersuck.example/match/501",
						"2026-12-14T09:30:00Z"),
				"[picture] " + Screen.item("Starting line-up is out", "2026-12-13T18:05:00Z")),
				Screen.rows(news));

		news.performItemClick(null, 1, 1);
		Activity item = Screen.next();
		assertEquals("\n" + Screen.item("soccersuck", "2026-12-14T09:30:00Z") + "\n",
				((TextView) item.findViewById(R.id.titleNewsTextView)).getText().toString());
		assertEquals("ผลบอลเมื่อคืน ไทย 2-1 เวียดนาม",
				((TextView) item.findViewById(R.id.contentNewsTextView)).getText().toString().trim());
		assertEquals("http://soccersuck.example/match/501\n",
				((TextView) item.findViewById(R.id.urlNewsTextView)).getText().toString());
	}

	@Test
	public void unknownNameAccountWithoutTweetsOrServerDownFails() throws Exception {
		// soccersuck does exist, so the server is stopped first to make that fetch fail on the
		// connection instead.
		for (String name : new String[] { "nosuchname", "quietnews", "soccersuck" }) {
			if (name.equals("soccersuck"))
				twitter.stop();
			// Clears the previous name's toast so each assertion sees only its own.
			ShadowToast.reset();
			assertEquals(name, 0, Screen.rows(Screen.fetch(activity, name)).size());
			assertEquals(name, "Loading Fail", ShadowToast.getTextOfLatestToast());
		}
	}
}
