/*
 * Base news element that holds text, a publication date, a type tag and an image URL. Subclasses
 * add their own fields, and toString renders a title line followed by the formatted date.
 */
package qualatra.RapidTab.element;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ElementBase {
    public ElementBase(ElementTypeNews type, String text, Date pubDate, String ImageURL) {
	this.text = text;
	this.pubDate = pubDate;
	this.type = type;
	this.ImageURL = ImageURL;
    }

    /**
     * Leaves text, date and image URL null.
     */
    public ElementBase(ElementTypeNews type) {
	this.type = type;
    }

    private String text;
    private Date pubDate;
    private ElementTypeNews type;
    private String ImageURL;

    public String getText() {
	return text;
    }

    public ElementTypeNews getType() {
	return type;
    }

    public Date getPubDate() {
	return pubDate;
    }

    public String getImageURL() {
	return ImageURL;
    }

    @Override
    public String toString() {
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd - HH:mm:ss");
	String title;
	// RSS items are cast to ElementRss so their title is used, while other types use the text.
	// Example: "Hello" dated March 5 at 14:02:09 gives "Hello\n(03/05 - 14:02:09)".
	if (type == ElementTypeNews.rss) {
	    ElementRss rssItem = (ElementRss) this;
	    title = rssItem.getTitle();
	} else {
	    title = this.getText();
	}
	return title + "\n(" + sdf.format(this.getPubDate()) + ")";
    }

}
