/*
 * Parses a two-item RSS feed served locally to check which picture is chosen and the fallback
 * date.
 */
package qualatra.RapidTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qualatra.RapidTab.element.ElementBase;
import qualatra.RapidTab.element.ElementRss;
import qualatra.RapidTab.parse.ParseRss;

@RunWith(RobolectricTestRunner.class)
public class ParseRssTest {

	@Test
	public void picturesComeFromEnclosureOrMediaAndAMissingDateIsNow() throws Exception {
		FeedServer server = new FeedServer();
		server.files.put("/rss.xml", ("<?xml version=\"1.0\"?><rss version=\"2.0\" "
				+ "xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
				+ "<item><title>a</title><enclosure url=\"http://p.example/a.mp3\" type=\"audio/mpeg\"/>"
				+ "<enclosure url=\"http://p.example/a.jpg\" type=\"image/jpeg\"/></item>"
				+ "<item><title>b</title><media:thumbnail url=\"http://p.example/b.jpg\"/>"
				+ "<description>&lt;img src=\"http://p.example/other.jpg\"&gt;</description></item>"
				+ "</channel></rss>").getBytes("UTF-8"));
		// Recorded before parsing, so a missing date read as now is at least this value.
		long before = System.currentTimeMillis();
		ArrayList<ElementBase> items = new ParseRss().parseElements(server.url("/rss.xml"));
		server.stop();

		assertEquals(2, items.size());
		// The audio enclosure is skipped in favour of the later image one.
		assertEquals("http://p.example/a.jpg", ((ElementRss) items.get(0)).getImgLink());
		// An item with no description gets empty text.
		assertEquals("", items.get(0).getText());
		assertTrue(items.get(0).getPubDate().getTime() >= before);
		// The thumbnail wins over the img in the description, because the tag fallback runs only
		// when no picture was found.
		assertEquals("http://p.example/b.jpg", items.get(1).getImageURL());
	}
}
