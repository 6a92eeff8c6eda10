/*
 * Downloads a feed address and walks it as a pull-parser event stream, turning each item or entry
 * into an ElementRss. Fields are gathered only inside an item and written out at its end tag, so
 * channel or feed header values are never used. An item's text is its first description or
 * summary, unless a content element without url replaces it. Its picture is the first image
 * enclosure, content or thumbnail, or else the first img tag in the text. Any failure gives null
 * instead of a list.
 */
package qualatra.RapidTab.parse;

import android.util.Xml;

import java.io.InputStream;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import qualatra.RapidTab.element.ElementBase;
import qualatra.RapidTab.element.ElementRss;

/**
 * Reads an RSS 2.0 or Atom feed into ElementRss items, in the feed's order. The parser decodes the
 * feed in the encoding its XML declaration names.
 */
public class ParseRss implements IParse {

	/**
	 * Captures the src value of the first img tag, quoted with either kind of quote.
	 */
	private static final Pattern IMG = Pattern.compile(
			"<img[^>]+src\\s*=\\s*[\"']([^\"']+)", Pattern.CASE_INSENSITIVE);

	@Override
	public ArrayList<ElementBase> parseElements(String Url) {
		if (Url.indexOf("://") == -1)
			Url = "http://" + Url;
		try {
			InputStream in = new URL(Url).openStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				return parse(parser);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Unreachable, not found or not a feed: the caller shows the failure.
			return null;
		}
	}

	private ArrayList<ElementBase> parse(XmlPullParser parser) throws Exception {
		ArrayList<ElementBase> list = new ArrayList<ElementBase>();
		String title = null, link = null, text = null, date = null, img = null;
		boolean inItem = false;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// getName is null for text events; it is only compared inside the tag branches below.
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				if (name.equals("item") || name.equals("entry")) {
					inItem = true;
					// Clearing every field keeps nothing carried over from the previous item.
					title = link = text = date = img = null;
				} else if (!inItem) {
					// Tags outside an item, such as the channel title, are skipped.
					continue;
				} else if (name.equals("title")) {
					title = parser.nextText();
				} else if (name.equals("link")) {
					// Atom gives the address in href, the page itself as rel="alternate" or no rel.
					String href = parser.getAttributeValue(null, "href");
					String rel = parser.getAttributeValue(null, "rel");
					if (href == null)
						link = parser.nextText().trim();
					else if (link == null || rel == null || rel.equals("alternate"))
						link = href;
				} else if (name.equals("description") || name.equals("summary")) {
					// The first description or summary is kept; a later one does not overwrite it.
					if (text == null)
						text = parser.nextText();
				} else if (name.equals("content") && parser.getAttributeValue(null, "url") == null) {
					text = parser.nextText();
				} else if (name.equals("pubDate") || name.equals("published")
						|| (name.equals("updated") && date == null)) {
					date = parser.nextText();
				} else if (name.equals("enclosure") || name.equals("content") || name.equals("thumbnail")) {
					String type = parser.getAttributeValue(null, "type");
					// The first attachment with an image type, or with no type at all, becomes the
					// picture; for example, an audio enclosure is passed over.
					if (img == null && (type == null || type.startsWith("image")))
						img = parser.getAttributeValue(null, "url");
				}
			} else if (event == XmlPullParser.END_TAG && (name.equals("item") || name.equals("entry"))) {
				inItem = false;
				// Empty text instead of null means the regex and the item always get a string.
				if (text == null)
					text = "";
				if (img == null) {
					Matcher m = IMG.matcher(text);
					if (m.find())
						img = m.group(1);
				}
				list.add(new ElementRss(title, text, parseDate(date), link, img));
			}
		}
		return list;
	}

	/**
	 * RSS dates are RFC 822, Atom's ISO 8601. An item without a readable date gets the time it was
	 * read.
	 */
	static Date parseDate(String date) {
		Date result = null;
		if (date != null) {
			date = date.trim();
			// A 'T' at index 10 follows a yyyy-MM-dd date, which is the ISO form. The fraction is
			// removed first, so 10:00:00.123+07:00 parses as 03:00 UTC.
			if (date.indexOf('T') == 10)
				result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(
						date.replaceFirst("\\.\\d+", ""), new ParsePosition(0));
			else
				result = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.US).parse(
						date.replaceFirst("^\\w+,\\s*", ""), new ParsePosition(0));
		}
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// fit, and that null falls through to the current time.
		return (result == null) ? new Date() : result;
	}
}
