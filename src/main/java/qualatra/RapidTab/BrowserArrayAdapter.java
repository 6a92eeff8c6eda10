/*
 * Feeds a list view with loaded feed elements. Each row shows the element's text and an image
 * downloaded from its image address, with a placeholder until the download finishes. The element
 * list is held by reference, so the owner changes it in place and then calls notifyDataSetChanged.
 */
package qualatra.RapidTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import qualatra.RapidTab.element.ElementBase;

public class BrowserArrayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Set in the constructor to the very list the caller passed in, so the initial empty list is
     * discarded.
     */
    ArrayList<ElementBase> newsItems = new ArrayList<ElementBase>();

	public BrowserArrayAdapter(Context context, ArrayList<ElementBase> values) {
		this.context = context;
        this.newsItems = values;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView ;  
        
		// A recycled row is reused as it is, and both its text and its image are set again below,
		// so nothing from an earlier element stays in it.
		if ( rowView == null)
		{
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.list_item_browser, parent, false);
		}
		
		TextView textView = (TextView) rowView.findViewById(R.id.url_favorite);
		textView.setText(newsItems.get(position).toString());
		
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon_favorite);
        UrlImageViewHelper.setUseBitmapScaling(true);
        // Shows the default drawable until the download finishes. The value 60000 ms, which is one
        // minute, goes to the helper as its cache duration.
        UrlImageViewHelper.setUrlDrawable(imageView, newsItems.get(position).getImageURL(), R.drawable.defaultnewsimage, 60000l);
        
		return rowView;
	}

	@Override
	public int getCount() {
		return newsItems.size();
	}

	@Override
	public ElementBase getItem(int position) {
		return newsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Opens the address with java.net.URL and returns whatever its content handler produces. A
     * malformed address throws before any connection is made.
     */
    public Object fetch(String address) throws MalformedURLException,IOException {
    	URL url = new URL(address);
    	return url.getContent();
    }

}
