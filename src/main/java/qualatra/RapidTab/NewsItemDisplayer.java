package qualatra.RapidTab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

import qualatra.RapidTab.element.ElementBase;
import qualatra.RapidTab.element.ElementRss;
import qualatra.RapidTab.element.ElementTweet;
import qualatra.RapidTab.element.ElementTypeNews;

public class NewsItemDisplayer extends Activity {

	TextView titleTv, contentTv, urlTv;
	Spanned spanContent;
	/**
	 * These start empty so that tweet words can be appended with +=. The click listener reads url
	 * only when the link is tapped.
	 */
	String url = "", title = "", content = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		setContentView(R.layout.item_displayer);

		titleTv = (TextView) findViewById(R.id.titleNewsTextView);
		contentTv = (TextView) findViewById(R.id.contentNewsTextView);
		urlTv = (TextView) findViewById(R.id.urlNewsTextView);

		// The listener reads the url field at click time, so it sees the value filled in below
		// rather than the empty initial one.
		urlTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("displayItemFull");
				Bundle b = new Bundle();
				b.putString("curUrl", url);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// This is a static value shared through BrowserFragment. When it is null, nothing is
		// selected and the toast branch runs instead.
		ElementBase item = BrowserFragment.selectedNewsItem;
		if (item != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd - HH:mm:ss");
			if (item.getType() == ElementTypeNews.rss) {
				ElementRss selectedItem = (ElementRss) item;
				title = "\n" + selectedItem.getTitle() + "\n("
						+ sdf.format(selectedItem.getPubDate()) + ")\n";
				content = selectedItem.getText();
				// Removes opening and closing img tags, so "<img src='a.png'/>Hi" becomes "Hi".
				// The next line drops whole anchors with their link text, matching non-greedily so
				// two anchors on one line are removed separately.
				content = content.replaceAll("[<](/)?img[^>]*[>]", "");
				content = content.replaceAll("<a.*?>.*?</a>", "");
				url = selectedItem.getLink();
				// The image is fetched only when a link exists, and the result arrives later in
				// onPostExecute.
				if (selectedItem.getImgLink() != null) {
					AsyncTaskLoadImg mt = new AsyncTaskLoadImg();
					mt.execute(selectedItem.getImgLink());
				}
			} else if (item.getType() == ElementTypeNews.tweet) {
				ElementTweet selectedItem = (ElementTweet) item;
				title = "\n" + selectedItem.getUsername() + "\n("
						+ sdf.format(selectedItem.getPubDate()) + ")\n";
				// Links go to the URL view, all other words to the content
				String[] result = selectedItem.getText().split("\\s");
				for (int x = 0; x < result.length; x++) {
					if (result[x].indexOf("http://") == -1)
						content += result[x] + " ";
					else
						url += result[x] + "\n";
				}
			}
			// Tags left in content are rendered by fromHtml instead of being shown as raw text.
			spanContent = Html.fromHtml(content);
			titleTv.setText(title);
			contentTv.setText(spanContent);
			urlTv.setText(url);
		}

		else {

			Toast toast = Toast.makeText(getApplication(), "Can not display",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The cast relies on the default toast view being a LinearLayout. The fail icon is
			// inserted at index 0, ahead of the message.
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView image = new ImageView(getApplication());
			image.setImageResource(R.drawable.ic_fail);
			toastView.addView(image, 0);
			toast.show();
		}
	}

	public class AsyncTaskLoadImg extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... url) {
			Drawable temp = null;
			try {
				InputStream in = (InputStream) new URL(url[0]).getContent();
				temp = Drawable.createFromStream(in, "src");
				in.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
			return temp;

		}

		@Override
		protected void onPostExecute(Drawable result) {
			try {
				ImageView imgView = (ImageView) findViewById(R.id.NewsImageView);
				imgView.setPadding(5, 0, 5, 0);
				imgView.setImageDrawable(result);
			}

			catch (Exception e) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Complete", Toast.LENGTH_SHORT);
				toast.show();

			}
		}

	}

	@Override
	protected void onResume() {
		// Running this on every resume applies preference changes made in the options screen when
		// the user returns.
		refreshSettings();
		super.onResume();
	}

	public void refreshSettings() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		float fSize;
		// Sizes are stored as strings, with defaults of 16 for the title and 15 for the content. A
		// non-numeric value makes parseFloat throw.
		fSize = Float.parseFloat(prefs.getString(
				getString(R.string.pref_size_title), "16"));
		titleTv.setTextSize(fSize);
		fSize = Float.parseFloat(prefs.getString(
				getString(R.string.pref_size_content), "15"));
		contentTv.setTextSize(fSize);

		String style = prefs.getString(getString(R.string.pref_style_title),
				"");
		// BOLD adds Typeface.BOLD and ITALIC adds Typeface.ITALIC, so both give BOLD_ITALIC and
		// neither gives NORMAL. The sum is passed as the typeface style.
		int res = 0;
		if (style.contains("BOLD")) {
			res += Typeface.BOLD;
		}
		if (style.contains("ITALIC")) {
			res += Typeface.ITALIC;
		}
		titleTv.setTypeface(null, res);

		// The same BOLD/ITALIC sum is applied to the content view.
		style = prefs.getString(getString(R.string.pref_style_content), "");
		res = 0;
		if (style.contains("BOLD")) {
			res += Typeface.BOLD;
		}
		if (style.contains("ITALIC")) {
			res += Typeface.ITALIC;
		}
		contentTv.setTypeface(null, res);
	}

	/**
	 * BACK closes this screen, as the up button does.
	 */
	private static final int BACK = Menu.FIRST;
	/**
	 * The ids follow BACK as Menu.FIRST + 1 and + 2, so each switch case matches one item.
	 */
	private static final int OPTIONS = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	Menu myMenu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		myMenu = menu;
		// Each item is added in group Menu.FIRST with an order equal to its id. R.menu.main is
		// then inflated into the same menu.
		MenuItem mnu1 = menu.add(Menu.FIRST, BACK, Menu.FIRST, "Back");
		{
			mnu1.setIcon(R.drawable.ic_tab_menu_revert);
		}

		MenuItem mnu2 = menu.add(Menu.FIRST, OPTIONS, Menu.FIRST + 1,
				"Options");
		{
			mnu2.setIcon(R.drawable.ic_tab_options);
		}
		MenuItem mnu3 = menu.add(Menu.FIRST, EXIT, Menu.FIRST + 2,
				"Exit");
		{
			mnu3.setIcon(R.drawable.ic_tab_power_off);
		}

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Unknown ids return false so the framework can handle them. The action bar home button
		// and BACK both finish this screen.
		switch (item.getItemId()) {
		case OPTIONS: {
			Intent intent = new Intent("displayPrefernces");
			startActivity(intent);
			break;
		}

		case EXIT: {
			// Ends the whole process, not just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		case BACK:
		case android.R.id.home:
			finish();
			break;
		default:
			result = false;
		}
		return result;
	}
}
