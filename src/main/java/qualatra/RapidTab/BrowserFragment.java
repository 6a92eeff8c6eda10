/*
 * Shows one feed as a pull-to-refresh list. A text field holds the feed address, a button or a
 * pull gesture starts a background load, and tapping a row opens the item's display screen. Each
 * load goes through AsyncTaskNewsLoading, which clears the list, picks a parser from the address
 * form, parses off the main thread and then refills the list. The list object is shared with the
 * adapter, so every change is made in place and followed by notifyDataSetChanged. Views are looked
 * up on the host activity, so setup waits for onActivityCreated, when the activity's layout
 * exists.
 */
package qualatra.RapidTab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import qualatra.RapidTab.element.ElementBase;
import qualatra.RapidTab.parse.IParse;
import qualatra.RapidTab.parse.ParseRss;
import qualatra.RapidTab.parse.ParseTweet;

public class BrowserFragment extends Fragment  implements XListView.IXListViewListener {
    /**
     * Static, so the tapped item can still be reached after this fragment fires the
     * 'displayNewsItem' intent. It is set again on each row tap.
     */
    public static ElementBase selectedNewsItem = null;
    /**
     * Static, so the count keeps rising across fragment instances. Each delayed refresh or
     * load-more raises it by one and copies it into start.
     */
    private static int refreshCnt = 0;
    public String newsUrl = "http://www.thairath.co.th/rss/news.xml";
    public String newsUrlDesc = "หนังสือพิมพ์ไทยรัฐ";
    ArrayList<ElementBase> newsItems = new ArrayList<ElementBase>();
    Button fetchNews = null;
    TextView newsURLTV;
    XListView newsListView = null;
    BrowserArrayAdapter adapter;
    private Handler mHandler;
    private int start = 0;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browser_fragment, container, false);

		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

        newsURLTV = (TextView) getActivity().findViewById(R.id.newsURL);
        // Tapping the address field makes it editable again, and a load that returns items sets it
        // unfocusable once more.
        newsURLTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { newsURLTV.setFocusableInTouchMode(true); }
        });
        fetchNews = (Button) getActivity().findViewById(R.id.fetchNews);
        fetchNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed address becomes newsUrl, so later pull refreshes and load-mores fetch
                // this same feed.
                newsUrl = newsURLTV.getText().toString();
                new AsyncTaskNewsLoading().execute(newsUrl);
            }
        });
        newsListView = (XListView)getActivity().findViewById(R.id.newsListView);
        newsListView.setPullLoadEnable(true);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	//-1 because xlistview
            	selectedNewsItem = newsItems.get(position-1); 
                Intent intent = new Intent("displayNewsItem");
                startActivity(intent);
            }
        });
        // Passes newsItems itself to the adapter. Giving newsItems a new list instead of changing
        // it would leave the adapter showing the old one.
        adapter = new BrowserArrayAdapter(getActivity().getApplicationContext(), newsItems);
        newsListView.setAdapter(adapter);
        newsListView.setXListViewListener(this);
        
        mHandler = new Handler();
        Singleton.GetInstance().setFragment(this);
	}

    private void showMessageWithImage (String msg,int ImageID) {
        // A load can end after the user has left; there is no screen to show the toast on.
        if (getActivity() == null)
            return;
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView image = new ImageView(getActivity());
        image.setImageResource(ImageID);
        // The image goes in at index 0, ahead of the message text in the toast's default layout.
        toastView.addView(image, 0);
        toast.show();
    }

    public class AsyncTaskNewsLoading extends AsyncTask<String, Void, ArrayList<ElementBase>>
    {
        ProgressBar progress;

        @Override
        protected void onPreExecute() {
            // A delayed refresh can start after the user has left; it loads nothing then.
            if (getActivity() == null) {
                // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so progress,
                // still unset at this point, is never touched.
                cancel(false);
                return;
            }
            // The old rows disappear as soon as a load begins, not when it ends.
            newsItems.clear();
            adapter.notifyDataSetChanged();

            progress = (ProgressBar)getActivity().findViewById(R.id.progressBar1);
            progress.setIndeterminate(true);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ElementBase> doInBackground(String... url) {

            ArrayList<ElementBase>  newItems = null;
            IParse _parseElement = null;
            
            if ( isRss(url[0]))
            	_parseElement = new ParseRss();
            else
            	_parseElement = new ParseTweet();
            
            // protect
            if ( _parseElement != null)
            	newItems = _parseElement.parseElements(newsUrl);

            return newItems;
        }

        @Override
        protected void onPostExecute(ArrayList<ElementBase> result)
        {
            progress.setVisibility(View.GONE);

            // A null result and an empty one end the same way, with a failure toast and an empty
            // list.
            if ( result == null) {
                showMessageWithImage ("Loading Fail", R.drawable.ic_fail);
                newsItems.clear();
                adapter.notifyDataSetChanged();
            }
            else
            {
                if (result.isEmpty()) {
                    showMessageWithImage ("Loading Fail", R.drawable.ic_fail);
                    newsItems.clear();
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // Only a load that returns items locks the address field and replaces the
                    // rows.
                    newsURLTV.setFocusable(false);
                    newsItems.clear();
                    newsItems.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    public boolean isRss(String addr)
    {
    	if ( ( addr.indexOf("http://")!=-1) ||  (addr.indexOf("https://")!=-1) || (addr.indexOf("www.")!=-1) )
    		return true;
    	else
    		return false;
    }

    /**
     * XListView interface
     */
    @Override
    public void onRefresh() {
        // Waits 2000 ms on the main-thread handler and then reloads the whole current feed. onLoad
        // runs right after the task starts, so the pull indicator stops before the new data
        // arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                        start = ++refreshCnt;
                        AsyncTaskNewsLoading mt = new AsyncTaskNewsLoading();

                        mt.execute(newsUrl);

                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more does the same as refresh. onPreExecute clears the list, so the feed is
        // reloaded from scratch rather than extended.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = ++refreshCnt;
                AsyncTaskNewsLoading mt = new AsyncTaskNewsLoading();

                mt.execute(newsUrl);

                onLoad();
            }
        }, 2000);
    }

    private void onLoad() {
        // Stops both pull indicators, whichever gesture started the load, and shows the current
        // date and time in the local format as the refresh time.
        newsListView.stopRefresh();
        newsListView.stopLoadMore();
        String currentDateTimeString = DateFormat.getDateTimeInstance()
                .format(new Date());
        newsListView.setRefreshTime(currentDateTimeString);
    }
}
