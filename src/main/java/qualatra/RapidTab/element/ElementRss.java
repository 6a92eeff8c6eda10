/*
 * Holds one feed item's title and page link on top of the base fields; the type is fixed to rss,
 * and getImgLink returns the imgLink given to the constructor.
 */
package qualatra.RapidTab.element;

import java.util.Date;

/**
 * Feed item whose type is always rss. The image link is also the base ImageURL, the picture the
 * Browser list shows.
 */
public class ElementRss extends ElementBase {
    private String title;
    private String link;

    public ElementRss(String title, String text, Date pubDate, String link, String imgLink) {
	super(ElementTypeNews.rss, text, pubDate, imgLink);
	this.title = title;
	this.link = link;
    }

    public String getTitle() {
	return title;
    }

    public String getLink() {
	return link;
    }

    public String getImgLink() {
	return getImageURL();
    }
}
