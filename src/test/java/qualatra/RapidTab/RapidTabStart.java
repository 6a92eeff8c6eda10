/*
 * Starts a local Twitter API server on TwitterApiStandIn.PORT, launches the app's launcher
 * activity under Robolectric and prints the tab strip and the Favorites rows through Screen. If
 * the channel property is set, it clicks that row, waits through Screen.news for the Browser's
 * list, then prints the tabs, the address field, any toast and the news rows. The server is
 * stopped in finally so a failing step still frees the port.
 */
package qualatra.RapidTab;

import android.app.Activity;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiStandIn;

/**
 * The app's start, not a test: the launcher activity of the manifest, started as Android starts
 * it, with the Twitter API stand-in from stubs/ on loopback; prints what the screen shows.
 * mvn -q test -Dtest=RapidTabStart [-Dchannel="a Favorites row"]
 */
@RunWith(RobolectricTestRunner.class)
public class RapidTabStart {

	@Test
	public void start() throws Exception {
		TwitterApiStandIn twitter = new TwitterApiStandIn(new File("stubs/twitterapi/accounts.json"),
				TwitterApiStandIn.PORT);
		try {
			Activity activity = Screen.launch();
			System.out.println("Tabs: " + Screen.tabs(MainActivity.mTabHost));
			final ListView favorites = activity.findViewById(R.id.rssFavoritesListView);
			List<String> rows = Screen.rows(favorites);
			for (String row : rows)
				System.out.println("  " + row);
			String channel = System.getProperty("channel");
			if (channel != null) {
				for (int i = 0; i < rows.size(); i++) {
					// Rows read "[picture] words", so matching "] " plus the name needs the row's
					// whole words to equal the channel, not just end with it.
					if (rows.get(i).endsWith("] " + channel))
						favorites.performItemClick(null, i, i);
				}
				ListView news = Screen.news(activity);
				System.out.println("Tabs: " + Screen.tabs(MainActivity.mTabHost));
				System.out.println("Browser: " + Screen.words(activity.findViewById(R.id.newsURL)));
				if (ShadowToast.getTextOfLatestToast() != null)
					System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
				for (String row : Screen.rows(news))
					System.out.println("  " + row.replace('\n', ' '));
			}
		} finally {
			twitter.stop();
		}
	}
}
