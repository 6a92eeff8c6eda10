/*
 * Tweet element that adds the author's username and retweet count to the base fields, and is
 * always tagged as a tweet.
 */
package qualatra.RapidTab.element;

import java.util.Date;

public class ElementTweet extends ElementBase {
    private String username;
    private long retweetCnt;

    /**
     * Leaves username null, retweetCnt zero and the base fields null.
     */
    public ElementTweet() {
	super(ElementTypeNews.tweet);
    }

    public ElementTweet(String text, Date pubDate, String username, long retweetCnt, String ImageURL) {
	super(ElementTypeNews.tweet, text, pubDate, ImageURL);
	this.username = username;
	this.retweetCnt = retweetCnt;

    }

    public String getUsername() {
	return username;
    }

    public long getRetweetCnt() {
	return retweetCnt;
    }
}
