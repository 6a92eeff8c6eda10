package qualatra.RapidTab;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class NewsDisplayFragment extends Fragment {
	private static final int OPTIONS = Menu.FIRST + 1;
	private static final int EXIT = Menu.FIRST + 2;
	private static final int BACK = Menu.FIRST;
	Menu myMenu;

	// News display
	TextView titleTv;
	TextView contentTv;
	TextView urlTv;
	Spanned spanContent;
	/**
	 * These start empty; the tweet branch appends to url and content instead of assigning them.
	 */
	String url = "";
	String title = "";
	String content = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_displayer, container, false);
		return view;
	}

	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		/******** NewsDisplay **********/
		titleTv = (TextView) getActivity().findViewById(R.id.titleNewsTextView);
		contentTv = (TextView) getActivity().findViewById(
				R.id.contentNewsTextView);
		urlTv = (TextView) getActivity().findViewById(R.id.urlNewsTextView);
		// Passes url exactly as it is shown, so for a tweet it holds every link found, each
		// followed by a newline.
		urlTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent("displayItemFull");
				Bundle b = new Bundle();
				b.putString("curUrl", url);
				i.putExtras(b);
				startActivity(i);
			}
		});
		ElementBase item = BrowserFragment.selectedNewsItem;

		if (item != null) {
			// "HH" is a 24-hour clock, so 14:05:09 on 7 March shows as "03/07 - 14:05:09".
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd - HH:mm:ss");
			if (item.getType() == ElementTypeNews.rss) {
				ElementRss selectedItem = (ElementRss) item;
				title = "\n" + selectedItem.getTitle() + "\n("
						+ sdf.format(selectedItem.getPubDate()) + ")\n";

				// Example: 'a<img src=p>b <a href=q>more</a>' becomes 'ab ' after the two
				// replacements below, and closing </img> tags are removed too.
				content = selectedItem.getText();
				// strip image tags and links
				content = content.replaceAll("[<](/)?img[^>]*[>]", "");
				// "." skips newlines, and the lazy match removes each link on its own.
				content = content.replaceAll("<a.*?>.*?</a>", "");

				url = selectedItem.getLink();
				// The image is fetched only when the item has an image link; otherwise the image
				// view is left untouched.
				if (selectedItem.getImgLink() != null) {
					AsyncTaskLoadImg mt = new AsyncTaskLoadImg();
					mt.execute(selectedItem.getImgLink());
				}
			} else if (item.getType() == ElementTypeNews.tweet) {
				ElementTweet selectedItem = (ElementTweet) item;
				title = "\n" + selectedItem.getUsername() + "\n("
						+ sdf.format(selectedItem.getPubDate()) + ")\n";
				String[] result = selectedItem.getText().split("\\s");

				// links go to the url view, other words to the content
				for (int x = 0; x < result.length; x++) {
					if (result[x].indexOf("http://") == -1) {
						content += result[x] + " ";
					} else
						url += result[x] + "\n";

				}
			}
			// Renders the remaining markup as styled text; tweet text passes through the same
			// step.
			spanContent = Html.fromHtml(content);

			titleTv.setText(title);
			contentTv.setText(spanContent);
			urlTv.setText(url);
		} else {
			Toast toast = Toast.makeText(getActivity(), "Can not display",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView image = new ImageView(getActivity());
			image.setImageResource(R.drawable.ic_fail);
			toastView.addView(image, 0);
			toast.show();
		}
	}

	public void refreshSettings() {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {

		case OPTIONS: {
			Intent i = new Intent("displayPrefernces");
			startActivity(i);
			result = true;
			break;
		}
		case EXIT:
			android.os.Process.killProcess(android.os.Process.myPid());
			result = true;
			break;
		}
		return (result);
	}

	public class AsyncTaskLoadImg extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... url) {
			Drawable drawable = null;

			try {
				InputStream in = (InputStream) new URL(url[0]).getContent();
				drawable = Drawable.createFromStream(in, "src");
				in.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Runs on the UI thread; any exception while finding or filling NewsImageView, for
			// example after the view is gone, becomes a short "Complete" toast.
			try {
				ImageView imgView = (ImageView) getActivity().findViewById(
						R.id.NewsImageView);
				imgView.setPadding(5, 0, 5, 0);
				imgView.setImageDrawable(result);
			} catch (Exception ex) {
				Toast toast = Toast.makeText(getActivity(), "Complete",
						Toast.LENGTH_SHORT);
				toast.show();

			}
		}
	}
}
