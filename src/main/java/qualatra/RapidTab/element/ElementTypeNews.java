/*
 * Tag that decides which subclass an ElementBase is cast to when it is displayed or printed.
 */
package qualatra.RapidTab.element;

public enum ElementTypeNews {
	rss, tweet
}
