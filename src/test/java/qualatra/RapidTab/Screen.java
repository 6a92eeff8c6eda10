/*
 * Helpers that drive the app under Robolectric and read back what its views show as plain strings,
 * for RapidTabStart and TwitterTest. launch and next build activities as the manifest resolves
 * them, and fetch and news act on the Browser screen. Both wait through waitUntil, which advances
 * the main looper's clock while real time also passes for background work. words flattens a view
 * tree into its TextView texts, and tabs and rows build on it.
 */
package qualatra.RapidTab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads the screen the way a person would, for the start command and the tests. */
final class Screen {
	static {
		// Host: Android's URLConnection.getContent gives the stream for any type, as the image
		// loaders expect; the JDK under Robolectric gives an image producer for image types.
		try {
			// URLConnection throws an Error if a factory is already set in this JVM, so when this
			// block runs again the first factory stays in place.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	private Screen() {
	}

	/** The tabs, the current one marked with *. */
	static String tabs(TabHost host) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
			View tab = host.getTabWidget().getChildAt(i);
			// The current tab gets "*", the others a space, e.g. tabs A and B with B current give
			// " A  *B  ", trimmed to "A  *B".
			sb.append(i == host.getCurrentTab() ? "*" : " ").append(words(tab).trim()).append("  ");
		}
		return sb.toString().trim();
	}

	/** Each row of the list, scrolled through, as "[picture] words"; header and footer left out. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds every row fresh, so rows scrolled off screen
			// are read too.
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = row.findViewById(R.id.icon_favorite);
			if (icon != null)
				rows.add("[" + picture(icon.getDrawable()) + "] " + words(row).trim());
		}
		return rows;
	}

	/** The drawable's resource name, or "picture" for one loaded from an address. */
	static String picture(Drawable d) {
		if (d == null)
			return "none";
		// Not above 0 for a drawable not made from a resource, such as one decoded from a
		// downloaded stream, which then reads as "picture".
		int id = shadowOf(d).getCreatedFromResId();
		return id > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) : "picture";
	}

	/** A news row's words: the title and the date at the given instant, as the list formats it. */
	static String item(String title, String instant) {
		// Formats in the JVM's default time zone, so the expected text follows the machine's zone.
		return title + "\n(" + new SimpleDateFormat("MM/dd - HH:mm:ss").format(Date.from(Instant.parse(instant))) + ")";
	}

	/**
	 * A TextView gives its text plus one space, a group concatenates its children depth-first, and
	 * any other view gives nothing; two TextViews "a" and "b" give "a b ", which callers trim.
	 */
	static String words(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(words(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The manifest's launcher activity, started as Android starts it. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The class is loaded by the name in the MAIN/LAUNCHER intent, so this follows whatever
		// the manifest declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// An always-true condition skips the polling loop and only runs the tasks the main looper
		// already holds.
		waitUntil(() -> true);
		return activity;
	}

	/** The activity the last startActivity names, resolved through the manifest and started. */
	static Activity next() throws Exception {
		// Pops the intent recorded by the last startActivity; resolving it through the package
		// manager handles implicit intents as well as explicit ones.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		waitUntil(() -> true);
		return activity;
	}

	/** Taps the Browser's address field, types the address or name and presses fetch. */
	static XListView fetch(Activity activity, String address) throws Exception {
		TextView field = activity.findViewById(R.id.newsURL);
		// Clicked before the text is set, as a tap would be, so a click handler on the field runs
		// before the address is typed.
		field.performClick();
		field.setText(address);
		activity.findViewById(R.id.fetchNews).performClick();
		return news(activity);
	}

	/** The Browser's list, once its progress bar has gone. */
	static XListView news(Activity activity) throws Exception {
		final View progress = activity.findViewById(R.id.progressBar1);
		// If the bar never hides, the wait ends after 20 s and the list is returned anyway.
		waitUntil(() -> progress.getVisibility() != View.VISIBLE);
		return activity.findViewById(R.id.newsListView);
	}

	/** Lets the main thread run, and the clock go on, until the condition holds; 20 s at most. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Each round moves the looper clock 100 ms and also sleeps 100 ms of real time, so threads
		// talking to the local server can progress; 200 rounds bound both.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// Runs whatever is now due, even when the condition held at once or the limit ran out.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
