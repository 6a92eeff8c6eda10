/*
 * Keeps a list of saved channel addresses in an SQLite table, named by
 * MainActivity.FavoritesFilename, and lets the user add, open, copy, hide and unhide them.
 * onActivityCreated wires the views, builds the adapter over favoriteItems and creates dbHelper,
 * then refreshFavorite fills that shared list with rows whose favorite column is "1". Hiding a
 * channel never deletes its row: removeChannel sets favorite to "0", and showAllChannel sets every
 * hidden row back to "1". Opening a channel hands its address and description to the browser
 * fragment held by Singleton, starts that fragment's loading task and switches to the "browser"
 * tab.
 */
package qualatra.RapidTab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {
	public String d = null;
	TextView AddNewsURL = null;
	TextView AddNewsURLDesc = null;
	Button addFavorite = null;

	FavoritesArrayAdapter adapter;
	/**
	 * Shared with the adapter by reference; refreshFavorite clears and refills this same list
	 * instead of replacing it, so a position reported by the ListView indexes straight into it.
	 */
	ArrayList<itemRecord> favoriteItems;
	ListView favoriteList;
	String selectedURL;
	String selectedURLDesc;
	Menu myMenu;
	public static final int IDM_OPEN = 101;
	public static final int IDM_COPY_URL = 102;
	public static final int IDM_REMOVE = 103;
	public static final int IDM_SHOWALL = 104;
	/**
	 * Values found in the elementType column: writeFile stores isRss as a boolean, which lands as
	 * 1 for RSS and 0 for Twitter.
	 */
	public static final int TWITTER = 0;
	public static final int RSS = 1;

	DBHelper dbHelper;

	/**
	 * Every long-pressed row gets the same four items; their ids are matched in
	 * onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, IDM_OPEN, 0, "Open");
		menu.add(0, IDM_COPY_URL, 0, "Copy URL");
		menu.add(0, IDM_REMOVE, 0, "Remove Chanel");

		menu.add(0, IDM_SHOWALL, 0, "Show All Chanel");

	}

	/**
	 * Open, Copy URL and Remove find the long-pressed row through menuInfo.position, which indexes
	 * favoriteItems because the adapter shows that list in order; Show All acts on the whole table
	 * and ignores the row. Handled ids return true, and any other id returns false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = false;
		AdapterView.AdapterContextMenuInfo menuInfo;
		switch (item.getItemId()) {

		case IDM_OPEN:
		 	menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			selectedURL = favoriteItems.get(menuInfo.position).url;
			selectedURLDesc = favoriteItems.get(menuInfo.position).urldesc;
			goToChannel(selectedURL,selectedURLDesc);
			result = true;
			break;
		case IDM_COPY_URL:
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			ClipboardManager clipboard = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies only the address, not the description, through the text-only clipboard API.
			clipboard.setText(favoriteItems.get(menuInfo.position).url);
			result = true;
			break;
		case IDM_REMOVE:
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String url = favoriteItems.get(menuInfo.position).url;
			removeChannel(url);
			adapter.notifyDataSetChanged();
			result = true;
			break;
		case IDM_SHOWALL:
			showAllChannel();
			adapter.notifyDataSetChanged();
			result = true;
			break;

		}
		return (result);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// These views live in the layout that onCreateView inflated, so the lookups only work once
		// that has run.
		favoriteList = (ListView) getActivity().findViewById(
				R.id.rssFavoritesListView);

		favoriteList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> av, View view,
							int index, long arg3) {
						selectedURL = favoriteItems.get(index).url;
						selectedURLDesc = favoriteItems.get(index).urldesc;
						goToChannel(selectedURL,selectedURLDesc);
					}
				});
		// favoritesList Adapter
		favoriteItems = new ArrayList<itemRecord>();
		// The adapter gets the application context and the same favoriteItems list that
		// refreshFavorite refills.
		adapter = new FavoritesArrayAdapter(getActivity()
				.getApplicationContext(), favoriteItems);

		registerForContextMenu(favoriteList);

		AddNewsURL = (TextView) getActivity().findViewById(R.id.AddNewsURL);
		AddNewsURLDesc = (TextView) getActivity().findViewById(R.id.AddNewsURLDesc);
		addFavorite = (Button) getActivity().findViewById(R.id.addFavorite);
		// Adds the typed address and description, then reloads the list; a duplicate or a failed
		// insert changes only the message shown.
		addFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFavorites(AddNewsURL.getText().toString(), AddNewsURLDesc.getText().toString());
				refreshFavorite();
			}
		});

		// dbHelper must exist before refreshFavorite below and before any button or menu action,
		// since every database method reaches the table through this field.
		dbHelper = new DBHelper(getActivity().getApplicationContext());
		refreshFavorite();
	}
	/**
	 * Pushes the choice into the browser fragment: its address field shows the description and is
	 * made non-focusable, newsUrl and newsUrlDesc receive both values, and a new
	 * AsyncTaskNewsLoading, an inner class bound to that fragment instance, loads the address. The
	 * "browser" tag matches the one MainActivity gives that tab.
	 */
	void goToChannel(String selectedURL, String selectedURLDesc)
	{
		BrowserFragment fragment = Singleton.GetInstance().getFragment();
		fragment.newsURLTV.setText(selectedURLDesc);
		fragment.newsURLTV.setFocusable(false);
		fragment.newsUrl = selectedURL;
		fragment.newsUrlDesc = selectedURLDesc;
		BrowserFragment.AsyncTaskNewsLoading mt = fragment.new AsyncTaskNewsLoading();
		mt.execute(selectedURL);
		MainActivity.mTabHost.setCurrentTabByTag("browser");
	}

	public boolean isRss(String addr) {
		return (addr.indexOf("http://") != -1 || addr.indexOf("https://") != -1 || addr
				.indexOf("www.") != -1);
	}

	/**
	 * Inserts one visible row into the table named by Filename and returns 1 on success, or 0 when
	 * insert reports -1; the elementType boolean is stored as 1 or 0, matching RSS and TWITTER.
	 */
	public int writeFile(String Filename, String URL, String URLDesc) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		cv.put("url", URL);
		cv.put("elementType", isRss(URL));
		cv.put("urldesc", URLDesc);
		cv.put("favorite", "1");
		// add
		long rowID = db.insert(Filename, null, cv);
		dbHelper.close();
		return (rowID == -1) ? 0 : 1;

	}

	/**
	 * Joins the url column of every row, hidden ones included, each followed by a space: rows "a"
	 * and "b" give "a b ", and an empty table gives "". addToFavorites depends on this format.
	 */
	public String readFile(String Filename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query(Filename, null, null, null, null, null, null);
		String str = "";
		// Избегаем ошибок, связанных с тем, что курсор ещё не очищен
		// или не существует
		if (c.moveToFirst()) {
			// узнаем номера колонок по их именам в представлении
			int urlColIndex = c.getColumnIndex("url");
			// считываем в цикле значения полей для нашей таблицы
			do {
				str += c.getString(urlColIndex) + " ";

			} while (c.moveToNext());

		}
		c.close();
		dbHelper.close();
		return str;
	}

	/**
	 * Returns 1 when inserted, 0 when the insert failed and -1 when the address is already stored.
	 * Because readFile includes hidden rows, adding a hidden channel again reports it as existing,
	 * and it stays hidden until Show All.
	 */
	public int addToFavorites(String Url, String UrlDesc) {
		String storedUrls = readFile(MainActivity.FavoritesFilename);
		// readFile ends each url with a space, so only a whole stored url matches; an empty
		// address still counts as present.
		if ((" " + storedUrls + " ").indexOf(" " + Url + " ") == -1) {
			return (writeFile(MainActivity.FavoritesFilename, Url, UrlDesc));
		} else
			return (-1);
	}

	public void addFavorites(String URL, String URLDesc) {
		int status = addToFavorites(URL, URLDesc);
		if (status == 1)
			showMessageWithImage("Add Success", R.drawable.ic_succes);
		else if (status == -1)
			showMessageWithImage("Already Exist", R.drawable.ic_fail);
		else
			showMessageWithImage("Add fail", R.drawable.ic_fail);

	}

	/**
	 * Puts the image before the text by inserting it at index 0 of the toast's default view, which
	 * this code casts to a LinearLayout.
	 */
	private void showMessageWithImage(String msg, int ImageID) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView image = new ImageView(getActivity());
		image.setImageResource(ImageID);
		toastView.addView(image, 0);
		toast.show();
	}

	/**
	 * Deletes every row, hidden ones included; clearCount only chooses between the two messages.
	 */
	public void deleteFavoriteFile() {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int clearCount = db.delete(MainActivity.FavoritesFilename, null, null);
		if (clearCount > 0)
			showMessageWithImage("Successful delete Success",
					R.drawable.ic_succes);
		else
			showMessageWithImage("Successfull delete", R.drawable.ic_succes);
		dbHelper.close();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorite_fragment, container,
				false);

		return view;

	}

	/**
	 * Hides every row whose url equals deleteString, so each duplicate goes too, but the rows stay
	 * and showAllChannel can bring them back. The database is closed before refreshFavorite, which
	 * reopens it through dbHelper.
	 */
	public void removeChannel(String deleteString) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues Val = new ContentValues();
		Val.put("favorite", "0");

		int updCount = db.update(MainActivity.FavoritesFilename, Val,
				" url = ?", new String[] { String.valueOf(deleteString) });
		if (updCount > 0)
			showMessageWithImage("Successful remove", R.drawable.ic_succes);
		else
			showMessageWithImage("Fail remove", R.drawable.ic_fail);
		db.close();
		refreshFavorite();
	}

	/**
	 * Unhides all rows whose favorite is "0"; the message is the same whether or not any row
	 * changed.
	 */
	public void showAllChannel() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues Val = new ContentValues();
		Val.put("favorite", "1");

		int updCount = db.update(MainActivity.FavoritesFilename, Val,
				" favorite = ?", new String[] { "0" });
		if (updCount > 0)
			showMessageWithImage("Show All Chanel", R.drawable.ic_succes);
		else
			showMessageWithImage("Show All Chanel", R.drawable.ic_succes);
		db.close();
		refreshFavorite();
	}

	/**
	 * Rebuilds favoriteItems from rows with favorite "1", in query order, then tells the adapter
	 * to redraw. The list is cleared first, so repeated calls do not duplicate entries, and an
	 * empty result leaves it empty.
	 */
	public void refreshFavorite() {
		favoriteItems.clear();
		favoriteList.setAdapter(adapter);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query(MainActivity.FavoritesFilename, new String[] { "*" }, "favorite=?", new String[]{"1"},null, null , null,null);
		if (c.moveToFirst()) {
			// узнаем номера колонок по их именам в представлении
			int urlColIndex = c.getColumnIndex("url");
			int elementTypeColIndex = c.getColumnIndex("elementType");
			int urlDescColIndex = c.getColumnIndex("urldesc");

			// считываем в цикле значения полей для нашей таблицы
			do {

				// elementType is read back as an int: 1 for RSS and 0 for Twitter, as writeFile
				// stored it.
				itemRecord record = new itemRecord(c.getString(urlColIndex),
						c.getInt(elementTypeColIndex),
						c.getString(urlDescColIndex));
				favoriteItems.add(record);
			} while (c.moveToNext());

		}
		c.close();
		dbHelper.close();
		favoriteList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

}
