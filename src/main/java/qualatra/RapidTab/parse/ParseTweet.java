/*
 * Builds a twitter4j client from fixed OAuth settings on every parseElements call. It then looks
 * up the given screen name and converts each status on that user's timeline into an ElementTweet.
 * Failed authentication, and any exception during lookup, both return null rather than an empty
 * list, so callers must check for null.
 */
package qualatra.RapidTab.parse;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

import qualatra.RapidTab.element.ElementBase;
import qualatra.RapidTab.element.ElementTweet;

public class ParseTweet implements IParse {

	private Twitter twitter;

	private ConfigurationBuilder cb;

	/**
	 * Returns true only once the client has been created. Any exception is printed and leaves the
	 * result false.
	 */
	public boolean twitterAuth() {
		boolean result = false;
		try {

			cb = new ConfigurationBuilder();

			cb.setDebugEnabled(true)
					.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
					.setOAuthConsumerSecret(
							"YOUR_CONSUMER_SECRET")
					.setOAuthAccessToken(
							"YOUR_ACCESS_TOKEN")
					.setOAuthAccessTokenSecret(
							"YOUR_ACCESS_TOKEN_SECRET");
			TwitterFactory tf = new TwitterFactory(cb.build());

			twitter = tf.getInstance();
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	@Override
	public ArrayList<ElementBase> parseElements(String Url) {
		ElementBase tweetItem;
		if (this.twitterAuth()) {
			ArrayList<ElementBase> list = new ArrayList<ElementBase>();

			try {
				// The argument is used as the single screen name passed to lookupUsers. Users with
				// no status are skipped, so their timeline is never requested.
				String[] srch = { Url };
				List<Status> statuses;
				for (User user : twitter.lookupUsers(srch)) {
					if (user.getStatus() != null) {
						statuses = twitter.getUserTimeline(user.getScreenName());
						for (Status status : statuses) {
							// Each tweet takes its author's original profile image URL as its
							// image URL.
							tweetItem = new ElementTweet(status.getText(),
									status.getCreatedAt(), status.getUser()
											.getScreenName(), status
											.getRetweetCount(), status
											.getUser().getOriginalProfileImageURL().toString());
							list.add(tweetItem);
						}
					}
				}

				return list;
			} catch (Exception e) {

			}
		}
		return null;
	}

}
